/*
 * Form-post base with the same server root as BaseAsyPost, used by requests that carry File
 * fields, such as AddCarPost.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPostForm;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("https://server.example/index.php/index/")
public class BaseAsyPostForm<T> extends AsyPostForm<T> {
    public BaseAsyPostForm(AsyCallBack<T> back) {
        super(back);
    }

}
