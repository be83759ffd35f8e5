/*
 * Fetches the service categories from the SINGLE_LEFT_ONE2 path as ChooseServiceBean items holding
 * only an id and a title. On code 200 a missing data array yields an empty list; any other code
 * yields null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.ChooseServiceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.SINGLE_LEFT_ONE2)
public class ChooseServiceListPost extends BaseAsyPost<List<ChooseServiceBean>> {

    public ChooseServiceListPost(AsyCallBack<List<ChooseServiceBean>> callBack) {
        super(callBack);
    }

    @Override
    protected List<ChooseServiceBean> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            List<ChooseServiceBean> list = new ArrayList<>();
            JSONArray data = obj.optJSONArray("data");
            if (data!=null){
                for (int i=0;i<data.length();i++){
                    JSONObject one = data.optJSONObject(i);
                    ChooseServiceBean currentItem = new ChooseServiceBean();
                    currentItem.setId(one.optString("id"));
                    // The category name arrives as cat_name and is stored as the bean's title.
                    currentItem.setTitle(one.optString("cat_name"));
                    list.add(currentItem);
                }
            }
            return list;
        }
        return null;
    }
}
