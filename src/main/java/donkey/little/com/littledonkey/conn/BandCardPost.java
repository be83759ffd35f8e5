/*
 * Binds a card to a member through member/bind_member_card, using the card number and password.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 支购卡
 */
@HttpInlet("member/bind_member_card")
public class BandCardPost extends BaseAsyPost<Integer>{
    public BandCardPost(AsyCallBack<Integer> back) {
        super(back);
    }
    public int member_id;
    public String card_num;
    public String card_password;


    @Override
    protected Integer parser(JSONObject data) throws Exception {
        TOAST=data.optString("message");
        // Codes 200 and 401 are returned as the result; any other code, say 500, gives null.
        return (data.optInt("code")==200||data.optInt("code")==401)?data.optInt("code"):null;
    }
}
