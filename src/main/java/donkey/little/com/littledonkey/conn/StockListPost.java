/*
 * Converts the member's vehicle list reply into StockBean objects, one for each element of the
 * data array, copying each element's fields into the bean. The result is an empty list when the
 * array is missing and null when code is not 200. The parser does not read member_id.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.StockBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member/my_car_list")
public class StockListPost extends BaseAsyPost<List<StockBean>>
{

    public int member_id;

    public StockListPost(AsyCallBack<List<StockBean>> back)
    {
        super(back);
    }

    @Override
    protected List<StockBean> parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");

        final int code = joData.optInt("code");
        if (code == 200)
        {

            JSONArray ayData = joData.optJSONArray("data");

            List<StockBean> lsRet = new ArrayList<>();
            if (null != ayData)
            {
                JSONObject joChild;
                StockBean cache;
                for (int i = 0; i < ayData.length(); i++)
                {
                    cache = new StockBean();
                    joChild = ayData.optJSONObject(i);


                    cache.setId(joChild.optInt("id"));
                    // member_id is read with getInt. Unlike the opt calls around it, an entry
                    // without a numeric member_id throws a JSONException out of parser instead of
                    // defaulting to 0.
                    cache.setMember_id(joChild.getInt("member_id"));
                    cache.setCar_number(joChild.optString("car_number"));
                    cache.setCar_model(joChild.optString("car_model"));
                    cache.setCar_face(joChild.optString("car_face"));
                    cache.setCar_back(joChild.optString("car_back"));
                    // The bean's code is filled from the id_code key.
                    cache.setCode(joChild.optString("id_code"));
                    cache.setTest_time(joChild.optString("test_time"));
                    cache.setDestory_time(joChild.optString("destory_time"));
                    cache.setCreate_time(joChild.optString("create_time"));

                    // The fields from car_name to id_back are all read with optString, so numeric
                    // values arrive in their text form, and absent keys become empty strings.
                    cache.setCar_name(joChild.optString("car_name"));
                    cache.setEngine_number(joChild.optString("engine_number"));
                    cache.setBrand_number(joChild.optString("brand_number"));
                    cache.setRegister_time(joChild.optString("register_time"));
                    cache.setPhone(joChild.optString("phone"));
                    cache.setId_number(joChild.optString("id_number"));
                    cache.setCar_business_time(joChild.optString("car_business_time"));
                    cache.setId_face(joChild.optString("id_face"));
                    cache.setId_back(joChild.optString("id_back"));

                    lsRet.add(cache);
                }
            }

            return lsRet;

        }

        return null;
    }
}
