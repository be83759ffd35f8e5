/*
 * Parses the nearby-shop listing reply into a list of StoreBean objects, one for each element of
 * data.data, and returns null when code is not 200. The parser does not read any of the public
 * fields. The paging numbers from the outer data object are copied onto every bean, so a caller
 * can read the current and last page from any element.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.StoreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近实体店
 */
@HttpInlet("shop/index")
public class ShopListPost extends BaseAsyPost<List<StoreBean>>
{
    public int page;

    public String area_name;
    public String longitude; // 经纬度
    public String latitude;

    public ShopListPost(AsyCallBack<List<StoreBean>> back)
    {
        super(back);
    }

    @Override
    protected List<StoreBean> parser(JSONObject joData) throws Exception
    {
        // The message is stored in TOAST before the code check, so it is set on failure as well as
        // on success.
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {

            JSONObject data = joData.optJSONObject("data");

            List<StoreBean> lsRet = new ArrayList<>();
            JSONArray ayData = data.optJSONArray("data");
            if (null != ayData)
            {
                JSONObject joChild;
                StoreBean bean;
                for (int i = 0; i < ayData.length(); i++)
                {
                    joChild = ayData.optJSONObject(i);

                    bean = new StoreBean();
                    // current_page and last_page come from the wrapper object, not from the item,
                    // so every bean in one page carries the same pair. An empty page yields an
                    // empty list and so carries no paging values.
                    bean.setCurrent_page(data.optInt("current_page"));
                    bean.setLast_page(data.optInt("last_page"));

                    bean.setId(joChild.optInt("id"));
                    bean.setSale_number(joChild.optInt("sale_number"));
                    bean.setEvaluate_count(joChild.optInt("evaluate_count"));
                    // The same distance key is read twice: optInt truncates a value such as 2.7 to
                    // 2 for Distance, while optString keeps "2.7" for Interval.
                    bean.setDistance(joChild.optInt("distance"));
                    bean.setInterval(joChild.optString("distance"));
                    bean.setLatitude(joChild.optString("latitude"));
                    bean.setLongitude(joChild.optString("longitude"));

                    bean.setThumbnail(joChild.optString("thumbnail"));
                    bean.setShop_address(joChild.optString("shop_address"));
                    bean.setShop_title(joChild.optString("shop_title"));

                    lsRet.add(bean);
                }
            }

            return lsRet;

        }

        return null;
    }
}
