package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * Form post to "service_order/protect", which uses BaseAsyPostForm because the four File fields
 * are uploaded. Returns the created "order_number", or null unless the code is 200.
 */
@HttpInlet("service_order/protect")
public class SafeCreatPost extends BaseAsyPostForm<String> {

    public SafeCreatPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    public int member_id;// 用户id   是     int  用户id

    public int shop_id;// 	门店id     是  int  门店id

    public int single_id;// 单品id     是  int  单品id

    public String plat_code;// 车牌号代码     是   string    车牌号代码（字典表）

    /**
     * Several package ids are joined with ';', per the field note, e.g. "3;7".
     */
    public String type_id_str;// 套餐id，多个用;隔开     是 string    套餐id，多个用;隔开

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
            // If the key is absent, optString gives an empty string, so a 200 reply without
            // "order_number" still counts as success.
            return object.optString("order_number");
        }
        return null;
    }
}
