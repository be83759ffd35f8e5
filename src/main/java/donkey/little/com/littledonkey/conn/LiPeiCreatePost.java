/*
 * For the lipei/create call, a code of 200 returns the server message itself as the result. Any
 * other code yields null, with the same message still held in TOAST.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 理赔创建
 */
@HttpInlet("lipei/create")
public class LiPeiCreatePost extends BaseAsyPost<String> {
    public int member_id;
    public String tel;
    /**
     * Dates such as register_time and insurance_expiration_time are plain strings; no format is
     * checked here.
     */
    public String register_time;
    public String car_number;
    public String car_name;
    public String engine_number;
    public String car_code;
    public String brand_type;
    public String insurance_expiration_time;
    public String protect_name;
    public String tb_city;

    public LiPeiCreatePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return TOAST;
        }
        return null;
    }
}
