/*
 * Parses the member/my response into one PersonInfoBean. Profile, identity, vehicle and contact
 * fields come from the data object. The order counters and versions come from the top-level object
 * beside it. Absent numbers become 0 and absent text becomes an empty string. Any code other than
 * 200 returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/my")
public class PersonInfoPost extends BaseAsyPost<PersonInfoBean> {
    public PersonInfoPost(AsyCallBack<PersonInfoBean> callBack) {
        super(callBack);
    }
    public int member_id;


    @Override
    protected PersonInfoBean parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            PersonInfoBean personInfoBean=new PersonInfoBean();
            // data is dereferenced without a null check, so a 200 response lacking it makes parser
            // throw.
            JSONObject jsonObject=object.optJSONObject("data");
            personInfoBean.setId(jsonObject.optInt("id"));
            personInfoBean.setLevel(jsonObject.optInt("level"));
            personInfoBean.setSex(jsonObject.optInt("sex"));
            personInfoBean.setIs_certification(jsonObject.optInt("is_certification"));
            personInfoBean.setUsername(jsonObject.optString("username"));
            personInfoBean.setPassword(jsonObject.optString("password"));
            personInfoBean.setNickname(jsonObject.optString("nickname"));
            personInfoBean.setHead_pic(jsonObject.optString("head_pic"));
            personInfoBean.setAvatar(jsonObject.optString("avatar"));
            personInfoBean.setReal_name(jsonObject.optString("real_name"));
            personInfoBean.setId_number(jsonObject.optString("id_number"));
            personInfoBean.setId_face(jsonObject.optString("id_face"));
            personInfoBean.setId_back(jsonObject.optString("id_back"));
            personInfoBean.setCar_name(jsonObject.optString("car_name"));
            personInfoBean.setEngine_number(jsonObject.optString("engine_number"));
            personInfoBean.setBrand_number(jsonObject.optString("brand_number"));
            personInfoBean.setRegister_time(jsonObject.optString("register_time"));
            personInfoBean.setPhone(jsonObject.optString("phone"));
            personInfoBean.setCar_number(jsonObject.optString("car_number"));
            personInfoBean.setCar_model(jsonObject.optString("car_model"));
            personInfoBean.setCar_face(jsonObject.optString("car_face"));
            personInfoBean.setCar_back(jsonObject.optString("car_back"));
            personInfoBean.setTest_time(jsonObject.optString("test_time"));
            personInfoBean.setDestory_time(jsonObject.optString("destory_time"));
            personInfoBean.setId_code(jsonObject.optString("id_code"));
            personInfoBean.setCar_create_time(jsonObject.optString("car_create_time"));
            personInfoBean.setCar_business_time(jsonObject.optString("car_business_time"));
            personInfoBean.setYwy_name(jsonObject.optString("ywy_name"));
            personInfoBean.setYwy_tel(jsonObject.optString("ywy_tel"));
            personInfoBean.setErweima(jsonObject.optString("erweima"));
            // These counters and versions are read from the top-level object, not from data. A
            // counter the server omits therefore shows as 0, not as missing.
            personInfoBean.setOrder_no_pay(object.optInt("order_no_pay"));
            personInfoBean.setOrder_pay(object.optInt("order_pay"));
            personInfoBean.setOrder_evaluate(object.optInt("order_evaluate"));
            personInfoBean.setOrder_refund(object.optInt("order_refund"));
            personInfoBean.setOrder_service_6(object.optInt("order_service_6"));
            personInfoBean.setVersions(object.optInt("versions"));
            return personInfoBean;
        }
        return null;
    }
}
