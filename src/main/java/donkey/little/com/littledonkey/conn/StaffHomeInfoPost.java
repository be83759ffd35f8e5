/*
 * Parses an order list into a column-wise table for display. The left_title object supplies ten
 * header labels in a fixed order. For each label the code builds one column list that starts with
 * the label and then holds that same field from every entry of order_list. A separate title list
 * holds each entry's num. The parser does not read the public fields, including those with
 * empty-string defaults.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商店详情界面列表
 */
@HttpInlet("storemember/order_list")
public class StaffHomeInfoPost extends BaseAsyPost<StaffHomeInfoPost.Info>
{

    public String user_id;
    public String shop_id;
    public String begin_time;
    public String end_time;
    public String type = "";
    public String order_type = "";
    public String top_id = "";
    public String assignor_content = "";

    public StaffHomeInfoPost(AsyCallBack<Info> back)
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

            JSONObject data = joData.optJSONObject("data");

            Info cache = new Info();

            // order_amount is read from the top level of the reply, as are left_title and
            // order_list.
            cache.order_amount = joData.optString("order_amount");


            JSONObject listleft = joData.optJSONObject("left_title");
            // When left_title is missing, listLeft stays empty, the column loop below runs zero
            // times and tableLs stays empty. title is still filled from order_list.
            if (null != listleft)
            {
                // The order of these ten adds fixes the column index j used in the switch below: 0
                // is shop_title and 9 is sc. The adds and the switch must change together.
                cache.listLeft.add(listleft.optString("shop_title"));
                cache.listLeft.add(listleft.optString("car_number"));
                cache.listLeft.add(listleft.optString("username"));
                cache.listLeft.add(listleft.optString("league"));
                cache.listLeft.add(listleft.optString("type"));
                cache.listLeft.add(listleft.optString("assignor_price"));
                cache.listLeft.add(listleft.optString("assignor_id"));
                cache.listLeft.add(listleft.optString("assignor_content"));
                cache.listLeft.add(listleft.optString("amount"));
                cache.listLeft.add(listleft.optString("sc"));
            }


            JSONArray ayData = joData.optJSONArray("order_list");
            // The outer loop walks columns and the inner loop walks orders. For example, with 3
            // orders, tableLs.get(1) is the car_number label followed by the three orders' car
            // numbers, four items in all.
            for (int j = 0; j < cache.listLeft.size(); j++)
            {
                List<String> lsJ = new ArrayList<>();
                lsJ.add(cache.listLeft.get(j));

                for (int i = 0; i < ayData.length(); i++)
                {
                    JSONObject joChild = ayData.getJSONObject(i);
                    // A j outside 0 to 9 matches no case, so that column would hold only its
                    // label. listLeft holds at most ten entries here, so this does not happen.
                    switch (j)
                    {
                        case 0:
                            lsJ.add(joChild.optString("shop_title"));
                            break;
                        case 1:
                            lsJ.add(joChild.optString("car_number"));
                            break;
                        case 2:
                            lsJ.add(joChild.optString("username"));
                            break;
                        case 3:
                            lsJ.add(joChild.optString("league"));
                            break;
                        case 4:
                            lsJ.add(joChild.optString("type"));
                            break;
                        case 5:
                            lsJ.add(joChild.optString("assignor_price"));
                            break;
                        case 6:
                            lsJ.add(joChild.optString("assignor_id"));
                            break;
                        case 7:
                            lsJ.add(joChild.optString("assignor_content"));
                            break;
                        case 8:
                            lsJ.add(joChild.optString("amount"));
                            break;
                        case 9:
                            lsJ.add(joChild.optString("sc"));
                            break;
                    }

                }
                cache.tableLs.add(lsJ);
            }

            // title gets one num per order, in the same order as the rows inside each column, so
            // title.get(i) lines up with element i+1 of every column.
            for (int i = 0; i < ayData.length(); i++)
            {
                JSONObject joChild = ayData.getJSONObject(i);
                cache.title.add(joChild.optString("num"));
            }

            return cache;
        }
        return null;
    }


    /**
     * Holds the parsed table. Its lists are created empty, so each one is non-null on any Info
     * that parser returns.
     */
    public static class Info
    {
        public List<String> title = new ArrayList<>();

        public String order_amount;

        public List<List<String>> tableLs = new ArrayList<>();

        public List<String> listLeft = new ArrayList<>();

    }
}
