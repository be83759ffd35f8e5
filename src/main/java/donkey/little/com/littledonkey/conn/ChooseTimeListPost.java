/*
 * Fetches the time slots for a shop, station and service_date as ChooseTimeBean items with id,
 * title and an is_show flag. Code 200 with no data array gives an empty list; any other code gives
 * null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.ChooseTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SERVICE_ORDER_TIME)
public class ChooseTimeListPost extends BaseAsyPost<List<ChooseTimeBean>> {

    public String shop_id;
    public String station_id;
    public String service_date;

    public ChooseTimeListPost(AsyCallBack<List<ChooseTimeBean>> callBack) {
        super(callBack);
    }

    @Override
    protected List<ChooseTimeBean> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            List<ChooseTimeBean> list = new ArrayList<>();
            JSONArray data = obj.optJSONArray("data");
            if (data!=null){
                for (int i=0;i<data.length();i++){
                    JSONObject one = data.optJSONObject(i);
                    ChooseTimeBean currentItem = new ChooseTimeBean();
                    currentItem.setId(one.optString("id"));
                    currentItem.setTitle(one.optString("title"));
                    // is_show is kept as the raw int, so a missing key reads as 0 and any check on
                    // it is left to the caller.
                    currentItem.setIs_show(one.optInt("is_show"));
                    list.add(currentItem);
                }
            }
            return list;
        }
        return null;
    }
}
