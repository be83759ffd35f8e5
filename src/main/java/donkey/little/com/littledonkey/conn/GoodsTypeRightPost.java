/*
 * Maps the data array of a goods_type/right reply to CarRightBean entries that hold id, title and
 * a picture URL. Null means the code was not 200, and a missing data array gives an empty list.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CarRightBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods_type/right")
public class GoodsTypeRightPost extends BaseAsyPost<List<CarRightBean>> {
    public int id;

    public GoodsTypeRightPost(AsyCallBack<List<CarRightBean>> back) {
        super(back);
    }

    @Override
    protected List<CarRightBean> parser(JSONObject t) throws Exception {
        // TOAST is filled before the code check, so the server message is available on both
        // outcomes.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONArray array = t.optJSONArray("data");
            List<CarRightBean> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    CarRightBean bean = new CarRightBean();
                    JSONObject object = array.optJSONObject(i);
                    bean.setId(object.optInt("id"));
                    bean.setTitle(object.optString("title"));
                    // The JSON key picUrl is stored through setUrl.
                    bean.setUrl(object.optString("picUrl"));
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
