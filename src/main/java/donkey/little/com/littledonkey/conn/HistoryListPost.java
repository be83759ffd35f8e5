/*
 * Turns a paged reply into HistoryBean groups. Each element of data.data gives one group with its
 * own create_time and a list of Commodity items taken from its goods_list. The wrapper's
 * current_page and last_page are copied onto every group. Null means a non-200 code, and a reply
 * without the inner array gives an empty list.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods/history_index")
public class HistoryListPost extends BaseAsyPost<List<HistoryBean>> {
    public int member_id;
    public int page;

    public HistoryListPost(AsyCallBack<List<HistoryBean>> back) {
        super(back);
    }

    @Override
    protected List<HistoryBean> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONObject object1 = t.optJSONObject("data");
            JSONArray arr = object1.optJSONArray("data");
            List<HistoryBean> list = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.optJSONObject(i);
                    HistoryBean bean = new HistoryBean();
                    // Paging values are read from the wrapper, so every group on a page reports
                    // the same current_page and last_page.
                    bean.setCurrent_page(object1.optInt("current_page"));
                    bean.setLast_page(object1.optInt("last_page"));
                    // create_time is stored through setCreat_time.
                    bean.setCreat_time(object.optString("create_time"));
                    List<HistoryBean.Commodity> commodities = new ArrayList<>();
                    JSONArray array = object.optJSONArray("goods_list");
                    // A group without goods_list still appears, with an empty commodity list.
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            HistoryBean.Commodity commodity = new HistoryBean.Commodity();
                            JSONObject obj1 = array.optJSONObject(j);
                            commodity.setImg(obj1.optString("picUrl"));
                            commodity.setCreate_time(obj1.optString("create_time"));
                            // price is stored through setPrize.
                            commodity.setPrize(obj1.optString("price"));
                            commodity.setTitle(obj1.optString("title"));
                            commodity.setId(obj1.optInt("id"));
                            commodities.add(commodity);
                        }
                    }
                    bean.setList(commodities);
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
