/*
 * Turns the appointment detail reply into one AppointmentBean filled from the data object. The
 * parser does not read service_id. Null comes back both when code is not 200 and when data is
 * absent, so the result alone does not tell a caller which of the two happened.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.AppointmentBean;

import org.json.JSONObject;

/**
 * @function:获取预约详情接口
 */
@HttpInlet("service_order/yuyuelist")
public class ShowAppointMentPost extends BaseAsyPost<AppointmentBean>
{

    public String service_id;

    public ShowAppointMentPost(AsyCallBack<AppointmentBean> back)
    {
        super(back);
    }

    @Override
    protected AppointmentBean parser(JSONObject joData) throws Exception
    {
        TOAST = joData.optString("message");
        final int code = joData.optInt("code");

        if (code == 200)
        {

            AppointmentBean bean = new AppointmentBean();
            JSONObject data = joData.optJSONObject("data");
            if (null != data)
            {

                bean.setShop_name(data.optString("shop_name"));
                bean.setCat_name(data.optString("cat_name"));
                bean.setStation_name(data.optString("station_name"));
                bean.setService_date(data.optString("service_date"));
                bean.setService_time(data.optString("service_time"));
                // Status is kept as the server's text, while status_id is its numeric form. A
                // missing status_id reads as 0.
                bean.setStatus(data.optString("status"));
                bean.setStatus_id(data.optInt("status_id"));

                return bean;
            }

        }
        return null;
    }
}
