/*
 * Turns the data array of service_order/type into a list of SafeBean entries, each carrying only
 * an id and a title, on code 200.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.SafeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("service_order/type")
public class SafeTypePost extends BaseAsyPost<List<SafeBean>>{

    public SafeTypePost(AsyCallBack<List<SafeBean>> callBack) {
        super(callBack);
    }

    @Override
    protected List<SafeBean> parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // getJSONArray throws a JSONException when data is absent or not an array. Such a
            // response ends parser with an exception rather than an empty list, unlike the
            // optJSONArray reads elsewhere.
            JSONArray jsonArray= object.getJSONArray("data");
            List<SafeBean> Beans=new ArrayList<>();
            if(null!=jsonArray){
                for (int i = 0; i < jsonArray.length(); i++) {
                    SafeBean safeBean=new SafeBean();
                    JSONObject jsonObject=jsonArray.optJSONObject(i);
                    safeBean.setId(jsonObject.optInt("id"));
                    safeBean.setTitle(jsonObject.optString("title"));
                    Beans.add(safeBean);
                }
            }
            return Beans;
        }
        return null;
    }
}
