/*
 * Extends BaseSecretAsyPost rather than BaseAsyPost, and holds its input as a single JSONObject
 * param. On code 200 parser returns the top-level "order_number" string, otherwise null, and
 * "message" is kept in TOAST either way.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/create")
public class OrderCreatPost extends BaseSecretAsyPost<String> {
    public OrderCreatPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    public JSONObject param;

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            return object.optString("order_number");
        }
        return null;
    }
}
