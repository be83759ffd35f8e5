/*
 * POST base whose server root stops one path segment short of the root that BaseAsyPost uses.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("https://server.example/index.php/")
public class BaseDrawAsyPost<T> extends AsyPost<T> {
    public BaseDrawAsyPost(AsyCallBack<T> back) {
        super(back);
    }

}
