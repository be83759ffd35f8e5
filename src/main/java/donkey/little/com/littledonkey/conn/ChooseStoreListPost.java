/*
 * Requests a page of stores near the given latitude, longitude and area_name and keeps just each
 * store's id and shop_title. On code 200 the result is a list, empty if the inner array is absent;
 * otherwise null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.ChooseStoreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SHOP_INDEX2)
public class ChooseStoreListPost extends BaseAsyPost<List<ChooseStoreBean>> {

    public String latitude, longitude, area_name;
    public int page;

    public ChooseStoreListPost(AsyCallBack<List<ChooseStoreBean>> callBack) {
        super(callBack);
    }

    @Override
    protected List<ChooseStoreBean> parser(final JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200){
            // Here data is an object wrapping the page, and the stores sit one level deeper in its
            // own data array, unlike the other list posts that read data as the array itself.
            JSONObject data = obj.optJSONObject("data");
            List<ChooseStoreBean> list = new ArrayList<>();
            JSONArray data1 = data.optJSONArray("data");
            if (data1!=null){
                for (int i=0;i<data1.length();i++){
                    JSONObject one = data1.optJSONObject(i);
                    ChooseStoreBean currentItem = new ChooseStoreBean();
                    currentItem.setId(one.optString("id"));
                    // The store name is read from shop_title and stored as title.
                    currentItem.setTitle(one.optString("shop_title"));
                    list.add(currentItem);
                }
            }
            return list;
        }
        return null;
    }
}
