/*
 * Turns the hot-search reply into a list of words. The base request posts to the configured
 * endpoint, parser reads the JSON, and the callback receives the list. The server message goes
 * into TOAST before the code is checked, so a failure still has text to show.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门搜索: the hot search words, in the order the server gives them. An empty list when "data" is
 * missing, null when code is not 200.
 */
@HttpInlet(Conn.CONFIG_HOT_SEARCH)
public class HotSearchPost extends BaseAsyPost<List<String>> {

    public HotSearchPost(AsyCallBack<List<String>> back) {
        super(back);
    }

    @Override
    protected List<String> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            List<String> list = new ArrayList<>();
            JSONArray data = obj.optJSONArray("data");
            if (data != null) {
                // Example: data ["洗车", "  ", " 保养 "] gives ["洗车", "保养"], because each word is
                // trimmed before the blank check.
                for (int i = 0; i < data.length(); i++) {
                    // Blank words are skipped so no empty chip is shown.
                    String word = data.optString(i).trim();
                    if (word.length() > 0) list.add(word);
                }
            }
            return list;
        }
        return null;
    }
}
