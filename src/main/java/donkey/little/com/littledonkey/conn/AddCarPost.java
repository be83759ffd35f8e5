/*
 * Registers a car for a member through member/my_car_create. It sends text fields plus four File
 * fields through the form-post base. The reply's message is returned on code 200 and null
 * otherwise, and it is kept in TOAST either way.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 添加车辆
 */
@HttpInlet("member/my_car_create")
public class AddCarPost extends BaseAsyPostForm<String> {
    public AddCarPost(AsyCallBack<String> back) {
        super(back);
    }

    public String brand_number;
    public String car_business_time;
    public String car_model;
    public String car_name;
    public String car_number;
    public String destory_time;
    public String id_code;
    public String id_number;
    public int member_id;
    public String phone;
    public String register_time;
    public String test_time;
    public String engine_number;
    /**
     * Image files for the car and the ID card, front and back, sent beside the text fields.
     */
    public File car_face;
    public File car_back;
    public File id_face;
    public File id_back;

    @Override
    protected String parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            return data.optString("message");
        }
        return null;
    }
}
