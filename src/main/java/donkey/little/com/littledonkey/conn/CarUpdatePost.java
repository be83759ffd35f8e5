/*
 * Updates an existing car, picked by id, through member/my_car_update1, using the same text and
 * File fields as AddCarPost. It also carries four url strings beside the four files. The server
 * message is returned on code 200 and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 修改车辆
 */
@HttpInlet("member/my_car_update1")
public class CarUpdatePost extends BaseAsyPostForm<String> {
    public CarUpdatePost(AsyCallBack<String> back) {
        super(back);
    }

    public int id;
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
    public String car_face_url;
    public String car_back_url;
    public String id_face_url;
    public String id_back_url;
    public File car_face;
    public File car_back;
    public File id_face;
    public File id_back;

    @Override
    protected String parser(JSONObject data) throws Exception {
        // TOAST holds the message on both outcomes.
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            return data.optString("message");
        }
        return null;
    }

}
