/*
 * Deletes one saved car of a member, keyed by id and member_id, and returns the server message
 * only when code equals 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/my_car_destory")
public class DeleteCarPost extends BaseAsyPost<String> {

    public int id;
    public int member_id;

    public DeleteCarPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        // TOAST is set before the code check, so failure replies still carry their message.
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        return null;
    }
}
