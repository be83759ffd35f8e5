/*
 * Parses one page of order/records into UseRecordBean items. The response's data object is a page
 * wrapper whose own data array holds the records. The wrapper's page numbers are copied onto every
 * record, so each item carries the paging state.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.UseRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/records")
public class OrderRecordListPost extends BaseAsyPost<List<UseRecordBean>> {
    public OrderRecordListPost(AsyCallBack<List<UseRecordBean>> callBack) {
        super(callBack);
    }
    public String shop_order_number;
    public int page;


    @Override
    protected List<UseRecordBean> parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            // The outer data object is required; without it the next line throws. Only its inner
            // array is optional.
            JSONObject jsonObject=object.optJSONObject("data");
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            List<UseRecordBean> list=new ArrayList<>();
            if(null!=jsonArray){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1=jsonArray.optJSONObject(i);
                    UseRecordBean useRecordBean=new UseRecordBean();
                    // The page numbers come from the wrapper, not the record. For example,
                    // current_page 2 and last_page 5 put 2 and 5 on each record of that page.
                    useRecordBean.setCurrent_page(jsonObject.optInt("current_page"));
                    useRecordBean.setLast_page(jsonObject.optInt("last_page"));
                    useRecordBean.setCreate_time(jsonObject1.optString("create_time"));
                    useRecordBean.setShop_title(jsonObject1.optString("shop_title"));
                    // The record's "name" key fills service_content.
                    useRecordBean.setService_content(jsonObject1.optString("name"));
                    list.add(useRecordBean);
                }
            }
            // An empty or missing array gives an empty list, not null.
            return list;
        }
        return null;
    }
}
