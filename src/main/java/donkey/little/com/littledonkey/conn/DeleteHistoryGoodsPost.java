/*
 * Deletes one goods item, given by goods_id, from a member's viewing history and returns the
 * message string when the server answers with code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("goods/delete_goods_history")
public class DeleteHistoryGoodsPost extends BaseAsyPost<String> {

    public int goods_id;
    public int member_id;

    public DeleteHistoryGoodsPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        // Recorded before branching so the message is available on both success and failure.
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        return null;
    }
}
