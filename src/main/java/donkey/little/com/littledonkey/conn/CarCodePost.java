/*
 * Fetches a member's car QR code record from member/get_car_qrcode. It copies the id, user names,
 * avatar, car number and image url from the data object into a CarCodeBean. Any code but 200
 * returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CarCodeBean;

import org.json.JSONObject;

/**
 * 获取车辆二维码
 */
@HttpInlet("member/get_car_qrcode")
public class CarCodePost extends BaseAsyPost<CarCodeBean> {
    public CarCodePost(AsyCallBack<CarCodeBean> back) {
        super(back);
    }

    public int member_id;

    @Override
    protected CarCodeBean parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {

            CarCodeBean bean = new CarCodeBean();//车辆信息

            JSONObject datas = data.optJSONObject("data");
            // The id is read with optString, so a numeric id such as 12 arrives as the string
            // "12".
            bean.setId(datas.optString("id"));
            bean.setUsername(datas.optString("username"));
            bean.setAvatar(datas.optString("avatar"));
            bean.setNickname(datas.optString("nickname"));
            bean.setCar_number(datas.optString("car_number"));
            bean.setImage_url(datas.optString("image_url"));
            return bean;
        }
        return null;
    }

}
