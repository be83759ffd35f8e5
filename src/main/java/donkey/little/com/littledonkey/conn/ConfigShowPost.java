/*
 * Asks whether parts of the staff home page are shown; on code 200 the data field is returned as a
 * string, so an object or number there comes back in text form, otherwise null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 店员首页的 用户额度 和维修记录接口 是否显示
 *
 */
@HttpInlet(Conn.CONFIG_IS_SHOW)
public class ConfigShowPost extends BaseAsyPost<String> {

    public ConfigShowPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            String data = obj.optString("data");
            return data;
        }
        return null;
    }
}
