package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * Form post to "service_order/year_check". It has the same fields as SafeCreatPost minus
 * type_id_str, and returns the created "order_number" or null.
 */
@HttpInlet("service_order/year_check")
public class SafeYearCreatPost extends BaseAsyPostForm<String> {
    public SafeYearCreatPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    public int member_id;// 用户id   是     int  用户id

    public int shop_id;// 	门店id     是  int  门店id

    public int single_id;// 单品id     是  int  单品id

    public String plat_code;// 车牌号代码     是   string    车牌号代码（字典表）

    public String plat_name;//  车牌号，汉字     是  string    车牌号，汉字

    public String plat_number;// 车牌号，数字部分     是       string    车牌号，数字部分

    public String engine_number;// 发动机号     是    string    发动机号

    public String brand_number;// 车架号     是   string   车架号

    public String protecteder;// 被保险人姓名     是     string  被保险人姓名

    public String phone;// 电话号码     是 string  电话号码

    public String register_time;// 注册时间     是    string   注册时间

    public File car_face;// 车辆证件正面照     是 file 车辆证件正面照

    public File car_back;// 车辆证件反面照     是  file  车辆证件反面照

    public File protecter_face;//   被保险人身份证正面     是    file  被保险人身份证正面

    public File protecter_back;// 被保险人身份证反面     是   file  	被保险人身份证反面

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // An empty string comes back when "order_number" is absent on a 200 reply.
            return object.optString("order_number");
        }
        return null;
    }
}
