/*
 * Fetches the list of refund reasons from order/refund_reason and maps each entry's id and title
 * into a BackReasonBean. The list is returned on code 200 and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.BackReasonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退款原因
 */
@HttpInlet("order/refund_reason")
public class BackReasonPost extends BaseAsyPost<List<BackReasonBean>> {
    public BackReasonPost(AsyCallBack<List<BackReasonBean>> back) {
        super(back);
    }
    public String password;
    public String username;

   @Override
    protected List<BackReasonBean> parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {

            // The reasons sit directly in a top-level data array; if it is missing, the result is
            // an empty list, not null.
            JSONArray data2s = data.optJSONArray("data");
            List<BackReasonBean> Bs = new ArrayList<>();
            if (data2s != null) {
                for (int i = 0; i < data2s.length(); i++) {
                    JSONObject dataB = data2s.optJSONObject(i);
                    BackReasonBean B = new BackReasonBean();
                    B.setId(dataB.optInt("id"));
                    // The title goes in through setTite.
                    B.setTite(dataB.optString("title"));
                    Bs.add(B);
                }
            }
            return Bs;
        }
        return null;
    }

}
