/*
 * Unlike the other parsers here, this one extends BaseDrawAsyPost. On code 200 it fills a
 * LotteryBean with count and draw from the top level, and with phone, id_card and name when an
 * apply_info object is present. Without apply_info those three stay unset, and any other code
 * gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import donkey.little.com.littledonkey.beans.LotteryBean;

import org.json.JSONObject;

/**
 * 抽奖信息
 */
@HttpInlet("draw/draw/count")
public class LotteryPost extends BaseDrawAsyPost<LotteryBean> {
    public int member_id;

    public LotteryPost(AsyCallBack<LotteryBean> back) {
        super(back);
    }

    @Override
    protected LotteryBean parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            LotteryBean bean = new LotteryBean();
            bean.setCount(t.optInt("count"));
            bean.setDraw(t.optString("draw"));
            JSONObject object = t.optJSONObject("apply_info");
            // apply_info is optional, so the null check keeps a reply without it from failing the
            // parse.
            if (object != null) {
                bean.setPhone(object.optString("phone"));
                bean.setId_card(object.optString("id_card"));
                bean.setName(object.optString("name"));
            }
            return bean;
        }
        return null;
    }
}
