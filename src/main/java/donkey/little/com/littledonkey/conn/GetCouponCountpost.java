/*
 * Reads a member's coupon counts in three states and packs them into one CouponCountBean; a reply
 * whose code is not 200 gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.CouponCountBean;

import org.json.JSONObject;

@HttpInlet("member_coupon/count")
public class GetCouponCountpost extends BaseAsyPost<CouponCountBean> {

    public int member_id;

    public GetCouponCountpost(AsyCallBack<CouponCountBean> back) {
        super(back);
    }

    @Override
    protected CouponCountBean parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if (jb.optInt("code") == 200) {
            CouponCountBean ccb = new CouponCountBean();
            // The three counts sit at the top level of the reply, not under data, and are read by
            // the exact key names shown; any missing key gives 0.
            ccb.setNot_use_count(jb.optInt("status_1"));
            ccb.setUsed_count(jb.optInt("status_2"));
            ccb.setOver_time_count(jb.optInt("status3"));
            return ccb;
        }
        return null;
    }
}
