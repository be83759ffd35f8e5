/*
 * Parses shop/view into one StoreBean. Shop details come from the data object, and picArr becomes
 * a list of image strings. The nested list.data page holds the reviews, each turned into an
 * EvaluateBean. Every review copies the page numbers of its page. Any code other than 200 returns
 * null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.StoreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("shop/view")
public class ShopDetailPost extends BaseAsyPost<StoreBean> {
    public ShopDetailPost(AsyCallBack<StoreBean> callBack) {
        super(callBack);
    }
    public int member_id;
    public int id;
    public int page;
    public String longitude; //经度
    public String latitude;//纬度

    @Override
    protected StoreBean parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // data is dereferenced directly, so a 200 response must include it or parser throws.
            JSONObject jsonObject=object.optJSONObject("data");
            StoreBean storeBean=new StoreBean();
            storeBean.setId(jsonObject.optInt("id"));
            // The explicit default means a missing or non-numeric distance becomes 0.0.
            storeBean.setDistance(jsonObject.optDouble("distance", 0));
            storeBean.setEvaluate_count(jsonObject.optInt("evaluate_count"));
            storeBean.setShop_title(jsonObject.optString("shop_title"));
            storeBean.setShop_address(jsonObject.optString("shop_address"));
            storeBean.setShop_phone(jsonObject.optString("shop_phone"));
            storeBean.setLongitude(jsonObject.optString("longitude"));
            storeBean.setLatitude(jsonObject.optString("latitude"));
            storeBean.setContent(jsonObject.optString("content"));
            List<String> stringList=new ArrayList<>();
            // A missing picArr leaves an empty list, and non-string entries are turned into their
            // text by optString.
            JSONArray jsonArray=jsonObject.optJSONArray("picArr");
            if(null!=jsonArray){
                for (int i = 0; i < jsonArray.length(); i++) {
                    stringList.add(jsonArray.optString(i));
                }
            }
            storeBean.setPicArr(stringList);
            // list is required as well: without it the next line throws. Its inner data array may
            // be absent and then yields no reviews.
            JSONObject jsonObject1=jsonObject.optJSONObject("list");
            JSONArray jsonArray1=jsonObject1.optJSONArray("data");
            List<EvaluateBean> beans=new ArrayList<>();
            if(null!=jsonArray1){
                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                    EvaluateBean evaluateBean=new EvaluateBean();
                    JSONObject jsonObject2=jsonArray1.optJSONObject(i1);
                    // Paging comes from the list wrapper, so every review on one page shares the
                    // same current_page and last_page.
                    evaluateBean.setCurrent_page(jsonObject1.optInt("current_page"));
                    evaluateBean.setLast_page(jsonObject1.optInt("last_page"));
                    // The reviewer's nickname key fills the username field.
                    evaluateBean.setUsername(jsonObject2.optString("nickname"));
                    evaluateBean.setContent(jsonObject2.optString("content"));
                    evaluateBean.setCreate_time(jsonObject2.optString("create_time"));
                    evaluateBean.setPic_url(jsonObject2.optString("pic_url"));
                    evaluateBean.setHead_pic(jsonObject2.optString("head_pic"));
                    beans.add(evaluateBean);
                }
            }
            storeBean.setList(beans);
            return storeBean;
        }
        return null;
    }
}
