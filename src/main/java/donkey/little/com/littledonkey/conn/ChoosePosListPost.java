/*
 * Loads the stations for one shop_id as ChoosePosBean items, copying id, titles, status and sort
 * from each entry of the data array. The first station comes back already selected, so a chooser
 * has a default.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.ChoosePosBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SERVICE_ORDER_STATION)
public class ChoosePosListPost extends BaseAsyPost<List<ChoosePosBean>> {

    public String shop_id;

    public ChoosePosListPost(AsyCallBack<List<ChoosePosBean>> callBack) {
        super(callBack);
    }

    @Override
    protected List<ChoosePosBean> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            // The list is built before the null check, so code 200 with no data array returns an
            // empty list, while any other code returns null.
            List<ChoosePosBean> list = new ArrayList<>();
            JSONArray data = obj.optJSONArray("data");
            if (data!=null){
                for (int i=0;i<data.length();i++){
                    JSONObject one = data.optJSONObject(i);
                    ChoosePosBean currentItem = new ChoosePosBean();
                    currentItem.setId(one.optString("id"));
                    currentItem.setTitle(one.optString("title"));
                    currentItem.setShop_id(one.optString("shop_id"));
                    currentItem.setTitle1(one.optString("title1"));
                    currentItem.setTitle2(one.optString("title2"));
                    currentItem.setStatus(one.optInt("status"));
                    currentItem.setSort(one.optInt("sort"));
                    // Only index 0 is marked; with three stations the first is selected and the
                    // other two keep whatever select value the bean starts with.
                    if(i==0){
                        currentItem.setSelect(true);
                    }
                    list.add(currentItem);
                }
            }
            return list;
        }
        return null;
    }
}
