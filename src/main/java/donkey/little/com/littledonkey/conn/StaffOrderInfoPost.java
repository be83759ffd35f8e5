/*
 * Parses an order's detail reply into two lists of name/value pairs, one from order_content and
 * one from order_product, both taken from the top level of the response. The two arrays go through
 * identical loops into separate lists of Info. A missing array leaves its list empty, so a
 * code-200 reply returns an Info, while any other code returns null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.StaffOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商店详情界面列表
 */
@HttpInlet("storemember/order_content")
public class StaffOrderInfoPost extends BaseAsyPost<StaffOrderInfoPost.Info>
{

    public String id;
    public String shop_id;
    public String pici;
    public String user_id;

    public StaffOrderInfoPost(AsyCallBack<StaffOrderInfoPost.Info> back)
    {
        super(back);
    }

    @Override
    protected Info parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {
            Info cache = new Info();

            JSONArray ayData = joData.optJSONArray("order_content");
            if (null != ayData)
            {
                JSONObject joChild;
                // The length is read once before the loop; the array is not changed inside it.
                final int size = ayData.length();

                StaffOrderInfo bean;
                for (int i = 0; i < size; i++)
                {
                    bean = new StaffOrderInfo();
                    joChild = ayData.optJSONObject(i);

                    bean.name = joChild.optString("name");
                    bean.value = joChild.optString("value");
                    cache.order_content.add(bean);
                }
            }

            // ayData is reused for the second array. The joChild and size in this block are new
            // locals scoped to it.
            ayData = joData.optJSONArray("order_product");
            if (null != ayData)
            {
                JSONObject joChild;
                final int size = ayData.length();

                StaffOrderInfo bean;
                for (int i = 0; i < size; i++)
                {
                    bean = new StaffOrderInfo();
                    joChild = ayData.optJSONObject(i);

                    bean.name = joChild.optString("name");
                    bean.value = joChild.optString("value");
                    cache.order_product.add(bean);
                }
            }

            return cache;
        }
        return null;
    }


    public static class Info
    {
        /**
         * Both lists start empty, grow only in parser and keep the server's array order.
         */
        public List<StaffOrderInfo> order_content = new ArrayList<>();
        public List<StaffOrderInfo> order_product = new ArrayList<>();
    }
}
