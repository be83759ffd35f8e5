/*
 * Extends BaseAsyPostForm rather than BaseAsyPost and carries a File in head_pic. On code 200 it
 * returns the top-level head_pic string from the reply; any other code gives null.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 头像上传
 */
@HttpInlet("member/head_pic")
public class HeadPicUpPost extends BaseAsyPostForm<String> {
    public int member_id;
    public File head_pic;

    public HeadPicUpPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200) {
            return t.optString("head_pic");
        }
        return null;
    }
}
