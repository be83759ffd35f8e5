/*
 * Deletes the address with the given id; on code 200 the parser returns the server message,
 * otherwise null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADDRESS_DESTROY)
public class DeleteAddressPost extends BaseAsyPost<String> {

    public int id;

    public DeleteAddressPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            String data = obj.optString("message");
            return data;
        }
        return null;
    }
}
