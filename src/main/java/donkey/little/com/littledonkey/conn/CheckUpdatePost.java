/*
 * Sends the int versions value to the update-check path; on code 200 the parser returns the
 * response message rather than any data field, otherwise null, with TOAST set to the message
 * either way.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 检查升级
 *
 */
@HttpInlet(Conn.CONFIG_CHECK_UPDATE)
public class CheckUpdatePost extends BaseAsyPost<String> {

    public int versions;

    public CheckUpdatePost(AsyCallBack<String> callBack) {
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
