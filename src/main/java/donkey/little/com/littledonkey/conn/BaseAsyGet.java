/*
 * Base for GET requests; its server annotation sets the root that its subclasses share.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("https://server.example/index.php/index/")
public class BaseAsyGet<T> extends AsyGet<T> {
    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }
}
