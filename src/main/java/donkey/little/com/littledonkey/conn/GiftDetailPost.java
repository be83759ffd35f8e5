/*
 * Loads one gift's detail page and builds a single GiftBean from two parts of the reply: the data
 * object for the gift itself and the top-level evaluate_list for a page of evaluations. Phone
 * numbers and the evaluation count are read from the top level, beside data, not inside it.
 * Multi-picture URLs and evaluations become lists on the bean, each empty when its array is
 * absent. A non-200 code returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.GiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("gift/detail")
public class GiftDetailPost extends BaseAsyPost<GiftBean> {

    /**
     * The parser reads none of these four fields.
     */
    public int member_id;
    public int t_type;
    public int page;
    public int id;

    public GiftDetailPost(AsyCallBack<GiftBean> back) {
        super(back);
    }

    @Override
    protected GiftBean parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            GiftBean gb = new GiftBean();
            JSONObject obj = jb.optJSONObject("data");
            gb.setId(obj.optInt("id"));
            gb.setTitle(obj.optString("title"));
            gb.setSale_price(obj.optString("sale_price"));
            gb.setOrigin_price(obj.optString("origin_price"));
            gb.setSingle_pic(obj.optString("single_pic"));
            gb.setStart_time(obj.optString("start_time"));
            gb.setEnd_time(obj.optString("end_time"));
            gb.setSale_number(obj.optInt("sale_number"));
            gb.setSycs(obj.optString("sycs"));
            // jb here is the whole reply, so a phone1 nested inside data would not be picked up.
            gb.setPhone1(jb.optString("phone1"));
            gb.setPhone2(jb.optString("phone2"));
            gb.setEvaluate_count(jb.optInt("evaluate_count"));
            JSONArray array = obj.optJSONArray("multi_pic");
            List<String> lists = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optString turns each element into text, so non-string entries are kept as
                    // their string form.
                    lists.add(array.optString(i));
                }
            }
            gb.setMulti_pic(lists);
            JSONObject eobj = jb.optJSONObject("evaluate_list");
            JSONArray earray = eobj.optJSONArray("data");
            List<EvaluateBean> list = new ArrayList<>();
            if (earray != null) {
                for (int i = 0; i < earray.length(); i++) {
                    EvaluateBean eb = new EvaluateBean();
                    JSONObject obj1 = earray.optJSONObject(i);
                    // Pagination from evaluate_list is copied onto every evaluation, so for
                    // example total 25, current_page 1, last_page 3 appears identically on each
                    // bean in the list.
                    eb.setTotal(eobj.optInt("total"));
                    eb.setCurrent_page(eobj.optInt("current_page"));
                    eb.setLast_page(eobj.optInt("last_page"));
                    eb.setId(obj1.optInt("id"));
                    eb.setMember_id(obj1.optInt("member_id"));
                    eb.setSingle_id(obj1.optInt("single_id"));
                    eb.setOrder_number(obj1.optString("order_number"));
                    eb.setTitle(obj1.optString("title"));
                    eb.setContent(obj1.optString("content"));
                    eb.setCreate_time(obj1.optString("create_time"));
                    eb.setPic_url(obj1.optString("pic_url"));
                    eb.setHead_pic(obj1.optString("head_pic"));
                    eb.setUsername(obj1.optString("username"));
                    list.add(eb);
                }
            }
            // The bean gets a list even when there are no evaluations, in which case it is empty.
            gb.setList(list);
            return gb;
        }
        return null;
    }
}
