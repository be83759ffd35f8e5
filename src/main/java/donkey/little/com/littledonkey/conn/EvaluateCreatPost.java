/*
 * Creates an evaluation for a service order, carrying text content and an image File through the
 * form-based base class; a code of 200 yields the server message.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("service_order/evaluate_create")
public class EvaluateCreatPost extends BaseAsyPostForm<String> {

    public int member_id;
    public int single_id;
    public String order_number;
    public String content;
    /**
     * A File object, unlike the other fields; this class never opens or checks it.
     */
    public File pic_url;

    public EvaluateCreatPost(AsyCallBack<String> back) {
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
