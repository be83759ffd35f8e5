/*
 * Parses storemember/search results into a two-level list. Each search_list entry becomes a
 * SearchBean, and each entry of its two_list becomes a SearchTwo appended to that bean. Ids are
 * kept as strings at both levels. A missing search_list gives an empty list, and a missing
 * two_list leaves a parent with no children added.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.SearchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("storemember/search")
public class SelectPost extends BaseAsyPost<List<SearchBean>> {
    public SelectPost(AsyCallBack<List<SearchBean>> callBack) {
        super(callBack);
    }
    public String keyword;
    public String order_type;

    @Override
    protected List<SearchBean> parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            List<SearchBean> searchBeans=new ArrayList<>();
            JSONArray jsonArray=object.optJSONArray("search_list");
            if(null!=jsonArray){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.optJSONObject(i);
                    SearchBean oneBean=new SearchBean();
                    oneBean.setId(jsonObject.optString("id"));
                    // The setter is named setTite, but it is fed the entry's "title" key.
                    oneBean.setTite(jsonObject.optString("title"));
                    JSONArray jsonArray1=jsonObject.optJSONArray("two_list");
                    if(null!=jsonArray1){
                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                            SearchBean.SearchTwo searchTwo=new SearchBean.SearchTwo();
                            JSONObject jsonObject1=jsonArray1.optJSONObject(i1);
                            searchTwo.setTitle(jsonObject1.optString("title"));
                            searchTwo.setId(jsonObject1.optString("id"));
                            // Parent name is copied from the outer entry's title, so every child
                            // of one parent carries the same text. parent_id still comes from the
                            // child's own JSON.
                            searchTwo.setParent_name(jsonObject.optString("title"));
                            searchTwo.setParent_id(jsonObject1.optString("parent_id"));
                            // Children are added through the list that getTwo_list returns, so
                            // they land on the parent bean without any setter call.
                            oneBean.getTwo_list().add(searchTwo);
                        }
                    }
                    searchBeans.add(oneBean);
                }
            }
            return searchBeans;
        }
        return null;
    }
}
