/*
 * Parses the paged tyre record reply. Items come from data.data and become TyreBean objects, each
 * given the wrapper's page numbers plus its own fields and picture list. An absent item array
 * gives an empty list, and a code other than 200 gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.TyreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member/tyre")
public class TyrePost extends BaseAsyPost<List<TyreBean>>
{

    public int member_id;
    public int page;

    public TyrePost(AsyCallBack<List<TyreBean>> back)
    {
        super(back);
    }

    @Override
    protected List<TyreBean> parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {

            JSONObject data = joData.optJSONObject("data");

            JSONArray ayData = data.optJSONArray("data");

            List<TyreBean> lsRet = new ArrayList<>();
            if (null != ayData)
            {
                JSONObject joChild;
                TyreBean cache;
                for (int i = 0; i < ayData.length(); i++)
                {
                    cache = new TyreBean();
                    joChild = ayData.optJSONObject(i);

                    // The paging values come from the wrapper data object, so all beans from one
                    // reply share the same current_page and last_page.
                    cache.setCurrent_page(data.optInt("current_page"));
                    cache.setLast_page(data.optInt("last_page"));

                    cache.setId(joChild.optInt("id"));
                    cache.setRemark(joChild.optString("remark"));
                    cache.setOrder_number(joChild.optString("order_number"));
                    cache.setStart_time(joChild.optString("start_time"));
                    cache.setEnd_time(joChild.optString("end_time"));
                    // take_tyre is read as an integer and take_tyre_time as a string. A missing
                    // take_tyre reads as 0.
                    cache.setTake_tyre(joChild.optInt("take_tyre"));
                    cache.setTake_tyre_time(joChild.optString("take_tyre_time"));


                    // Each bean gets its own picture list, which is empty when multi_pic is
                    // absent, so setMulti_pic is never given null.
                    List<String> lsPic = new ArrayList<>();
                    JSONArray ayPic = joChild.optJSONArray("multi_pic");
                    if (null != ayPic)
                    {
                        for (int j = 0;j < ayPic.length();j++)
                        {
                            // optString turns each array element into text; for example, the
                            // number 5 becomes "5".
                            lsPic.add(ayPic.optString(j));
                        }
                    }

                    cache.setMulti_pic(lsPic);

                    lsRet.add(cache);
                }
            }

            return lsRet;

        }

        return null;
    }
}
