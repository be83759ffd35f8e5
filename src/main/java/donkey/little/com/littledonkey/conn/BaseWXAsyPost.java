/*
 * POST base pointing at a different path segment of the same host than the other bases, with no
 * RSA layer.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("https://server.example/index.php/interfaces/")
public class BaseWXAsyPost<T> extends AsyPost<T> {
    public BaseWXAsyPost(AsyCallBack<T> back) {
        super(back);
    }

}
