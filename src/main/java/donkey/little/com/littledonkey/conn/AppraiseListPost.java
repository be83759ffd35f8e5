/*
 * Loads one page of reviews from gift/evaluate_index and maps each into an EvaluateBean. The
 * request carries the page, id, order type and member id. The rows sit in evaluate_list.data, with
 * the paging counters beside them. The list is returned on code 200 and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.EvaluateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("gift/evaluate_index")
public class AppraiseListPost extends BaseAsyPost<List<EvaluateBean>>{
    public AppraiseListPost(AsyCallBack<List<EvaluateBean>> back) {
        super(back);
    }

    public int page;
    public int id;
    public int order_type;
    public int member_id;


    @Override
    protected List<EvaluateBean> parser(JSONObject data) throws Exception {

        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {

            // On code 200 evaluate_list must be present, since its array is read straight away.
            JSONObject modulesObject = data.optJSONObject("evaluate_list");
            JSONArray evaluate_arr = modulesObject.optJSONArray("data");
            List<EvaluateBean> modules = new ArrayList<>();
            if (evaluate_arr != null) {
                for (int i = 0; i < evaluate_arr.length(); i++) {
                    JSONObject modulesItem = evaluate_arr.optJSONObject(i);
                    EvaluateBean bean = new EvaluateBean();
                    // Every bean carries the page counters, so current_page and last_page can be
                    // read from any row, such as the last one.
                    bean.setCurrent_page(modulesObject.optInt("current_page"));
                    bean.setLast_page(modulesObject.optInt("last_page"));
                    bean.setId(modulesItem.optInt("id"));
                    bean.setTitle(modulesItem.optString("title"));
                    bean.setTitle(modulesItem.optString("title"));
                    bean.setContent(modulesItem.optString("content"));
                    bean.setCreate_time(modulesItem.optString("create_time"));
                    bean.setUsername(modulesItem.optString("username"));
                    bean.setPic_url(modulesItem.optString("pic_url"));
                    bean.setHead_pic(modulesItem.optString("head_pic"));
                    modules.add(bean);
                }
            }
            // A missing array yields an empty list rather than null, so null here means only a
            // non-200 code.
            return modules;
        }
        return null;
    }
}
