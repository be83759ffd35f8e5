/*
 * Loads a second-level car screen from single/right_two for an id. The reply becomes one CarBean
 * holding an ad banner's picture and link, plus a list of CarRightBean items built from the data
 * array. Any code but 200 returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CarBean;
import donkey.little.com.littledonkey.beans.CarRightBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取车辆二级界面
 */
@HttpInlet("single/right_two")
public class CarRightPost extends BaseAsyPost<CarBean> {
    public CarRightPost(AsyCallBack<CarBean> back) {
        super(back);
    }

    public int id;

    @Override
    protected CarBean parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            // On code 200 ad_banner must be present, as its fields are read without a null check.
            JSONObject data2 = data.optJSONObject("ad_banner");
            CarBean bean = new CarBean();//车辆信息
            bean.setPic_url(data2.optString("pic_url"));
            bean.setJump_link(data2.optString("jump_link"));

            List<CarRightBean> beans = new ArrayList<>();//列表
            JSONArray data3s = data.optJSONArray("data");
            if (data3s != null) {
                for (int i = 0; i < data3s.length(); i++) {
                    JSONObject data3 = data3s.optJSONObject(i);
                    CarRightBean Bean = new CarRightBean();
                    // The item picture comes from pic_url and the title from cat_name.
                    Bean.setUrl(data3.optString("pic_url"));
                    Bean.setTitle(data3.optString("cat_name"));
                    Bean.setId(data3.optInt("id"));
                    Bean.setPrice(data3.optString("price"));
                    // jump_link is set only when the key exists, so items without one keep the
                    // bean's default rather than an empty string.
                    if (data3.has("jump_link"))
                        Bean.setJump_link(data3.optString("jump_link"));
                    beans.add(Bean);
                }
            }
            bean.setList(beans);
            return bean;
        }
        return null;
    }

}
