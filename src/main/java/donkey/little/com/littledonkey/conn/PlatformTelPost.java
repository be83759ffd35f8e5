/*
 * Reads the two phone numbers from config/platform_tel into a ServicePhoneBean on code 200, else
 * null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("config/platform_tel")
public class PlatformTelPost extends BaseAsyPost<ServicePhoneBean> {
    public PlatformTelPost(AsyCallBack<ServicePhoneBean> callBack) {
        super(callBack);
    }

    @Override
    protected ServicePhoneBean parser(JSONObject object) throws Exception {
        TOAST=object.optString("message");
        if (object.optInt("code") == 200) {
            ServicePhoneBean servicePhoneBean=new ServicePhoneBean();
            // Both numbers sit at the top level of the response, not under data; missing ones
            // become empty strings.
            servicePhoneBean.setService_tel(object.optString("service_tel"));
            servicePhoneBean.setReport_tel(object.optString("report_tel"));
            return servicePhoneBean;
        }
        return null;
    }
}
