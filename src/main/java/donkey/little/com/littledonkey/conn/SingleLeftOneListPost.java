/*
 * Builds a list of CarLeftBean from the reply's data array, taking each entry's id and using its
 * cat_name as the title. When code is 200 but data is missing or not an array, it returns null
 * rather than an empty list. An empty array still yields an empty list.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CarLeftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页服务单品
 */
@HttpInlet("Single/left_one")
public class SingleLeftOneListPost extends BaseAsyPost<List<CarLeftBean>>
{
    public SingleLeftOneListPost(AsyCallBack<List<CarLeftBean>> back)
    {
        super(back);
    }

    @Override
    protected List<CarLeftBean> parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {

            JSONArray ayData = joData.optJSONArray("data");

            List<CarLeftBean> lsRet = new ArrayList<>();
            if (null != ayData)
            {
                JSONObject joChild;
                CarLeftBean bean;
                for (int i = 0; i < ayData.length(); i++)
                {
                    bean = new CarLeftBean();
                    joChild = ayData.optJSONObject(i);

                    bean.setId(joChild.optInt("id"));


                    // The bean's title is filled from the cat_name key, not from a title key.
                    bean.setTitle(joChild.optString("cat_name"));
                    lsRet.add(bean);
                }

                return lsRet;
            }

        }

        return null;
    }
}
