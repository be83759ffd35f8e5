/*
 * Sends an owner certification request of identity, vehicle and date text fields plus image files
 * through the form variant of the base post. The parser keeps the message in TOAST and, on code
 * 200, also returns that same message; any other code gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 车主认证
 *
 */
@HttpInlet(Conn.CERTIFICATION)
public class CertificationPost extends BaseAsyPostForm<String> {

    public int member_id;
    public String real_name;
    public String phone;
    public String id_number;
    /**
     * id_face, id_back, car_face and car_back are the only File fields; everything else is a
     * String apart from the int member_id.
     */
    public File id_face;
    public File id_back;
    public String car_number;
    public String engine_number;
    public String brand_number;
    public String car_model;
    public File car_face;
    public File car_back;
    public String car_business_time;
    public String register_time;
    public String destory_time;
    public String test_time;
    public String id_code;

    public CertificationPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            String array = obj.optString("message");
            return array;
        }
        return null;
    }
}
