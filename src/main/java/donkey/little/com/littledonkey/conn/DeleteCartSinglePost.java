/*
 * Removes a single cart entry by cart_id rather than the whole cart; success yields the server
 * message, anything else null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cart/destory")
public class DeleteCartSinglePost extends BaseAsyPost<String> {

    /**
     * The only input for this request; nothing in this class reads it.
     */
    public int cart_id;

    public DeleteCartSinglePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            return jb.optString("message");
        }
        return null;
    }
}
