/*
 * Builds a two-level category tree from the data array. Each element becomes a ClassifyOneBean,
 * and each entry of its son array becomes a ClassifyTwoBean attached through addSubItem. The beans
 * are returned as a list of MultiItemEntity from the BaseRecyclerViewAdapterHelper library. Null
 * is returned only for a non-200 code, and a missing data array yields an empty list.
 */
package donkey.little.com.littledonkey.conn;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.ClassifyOneBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("goods_type/left")
public class GoodsTypeLeftPost extends BaseAsyPost<List<MultiItemEntity>> {
    public GoodsTypeLeftPost(AsyCallBack<List<MultiItemEntity>> back) {
        super(back);
    }

    @Override
    protected List<MultiItemEntity> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            JSONArray arr = t.optJSONArray("data");
            List<MultiItemEntity> list = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.optJSONObject(i);
                    ClassifyOneBean classifyOneBean = new ClassifyOneBean();
                    classifyOneBean.setTitle(object.optString("title"));
                    classifyOneBean.setId(object.optInt("id"));
                    // A category without a son array keeps no sub-items but is still added to the
                    // list.
                    JSONArray arr2 = object.optJSONArray("son");
                    if (arr2 != null) {
                        for (int j = 0; j < arr2.length(); j++) {
                            ClassifyOneBean.ClassifyTwoBean classifyTwoBean = new ClassifyOneBean.ClassifyTwoBean();
                            JSONObject obj = arr2.optJSONObject(j);
                            classifyTwoBean.setId(obj.optInt("id"));
                            classifyTwoBean.setTitle(obj.optString("title"));
                            // Children are attached in the order of the son array.
                            classifyOneBean.addSubItem(classifyTwoBean);
                        }
                    }
                    list.add(classifyOneBean);
                }
            }
            return list;
        }
        return null;
    }
}
