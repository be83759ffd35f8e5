/*
 * Parses one page of card usage records from data.data into UseRecordBean objects. Each bean holds
 * create_time, shop_title and service_content, plus the paging numbers of the wrapper object. A
 * missing array gives an empty list, and a code other than 200 gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.UseRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member/card_records")
public class UseRecordListPost extends BaseAsyPost<List<UseRecordBean>>
{

    public int id;
    public int page;

    public UseRecordListPost(AsyCallBack<List<UseRecordBean>> back)
    {
        super(back);
    }

    @Override
    protected List<UseRecordBean> parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {

            JSONObject data = joData.optJSONObject("data");

            JSONArray ayData = data.optJSONArray("data");

            List<UseRecordBean> lsRet = new ArrayList<>();
            if (null != ayData)
            {
                JSONObject joChild;
                UseRecordBean bean;
                for (int i = 0; i < ayData.length(); i++)
                {
                    joChild = ayData.optJSONObject(i);

                    bean = new UseRecordBean();
                    // current_page and last_page are copied from the wrapper onto every record.
                    // For example, page 2 of 5 marks each bean with 2 and 5.
                    bean.setCurrent_page(data.optInt("current_page"));
                    bean.setLast_page(data.optInt("last_page"));

                    bean.setCreate_time(joChild.optString("create_time"));
                    bean.setShop_title(joChild.optString("shop_title"));
                    bean.setService_content(joChild.optString("service_content"));

                    lsRet.add(bean);
                }
            }

            return lsRet;

        }
        return null;
    }
}
