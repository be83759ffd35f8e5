/*
 * Fetches one page of a member's delivery addresses from member_address/index and turns the paged
 * reply into a list of AddressBean. The rows sit in data.data, and the paging counters sit on the
 * outer data object.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.AddressBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取收货地址列表
 */
@HttpInlet("member_address/index")
public class AddressListPost extends BaseAsyPost<List<AddressBean>> {
    public AddressListPost(AsyCallBack<List<AddressBean>> back) {
        super(back);
    }
    public int member_id;
    public int page;

    @Override
    protected List<AddressBean> parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        if (data.optInt("code") == 200) {
            // On code 200 the data object must be present, as its array is read without a null
            // check.
            JSONObject data2 = data.optJSONObject("data");
            JSONArray data2s = data2.optJSONArray("data");
            List<AddressBean> Bs = new ArrayList<>();
            if (data2s != null) {
                for (int i = 0; i < data2s.length(); i++) {
                    AddressBean B = new AddressBean();
                    JSONObject dataB = data2s.optJSONObject(i);
                    // The paging counters go onto every row: with current_page 2 and last_page 5,
                    // each bean reports page 2 of 5.
                    B.setCurrent_page(data2.optInt("current_page"));
                    B.setLast_page(data2.optInt("last_page"));
                    B.setId(dataB.optInt("id"));
                    B.setName(dataB.optString("name"));
                    B.setPhone(dataB.optString("phone"));
                    B.setArea_id(dataB.optString("area_id"));
                    B.setArea_info(dataB.optString("area_info"));
                    B.setAddress(dataB.optString("address"));
                    B.setStatus(dataB.optInt("status"));
                    Bs.add(B);
                }
                // An absent row array falls through to return null even on code 200, while an
                // empty array gives an empty list.
                return Bs;
            }
        }
        return null;
    }

}
