/*
 * POST base on the main server root whose requests and responses pass through RSA, with the secret
 * parameter named param.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.secret.SecretRSA;

/**
 * 请求与响应均使用RSA加解密
 */
@HttpSecret(key = "param")
@HttpServer("https://server.example/index.php/index/")
public class BaseSecretAsyPost<T> extends AsyPost<T> {
    public BaseSecretAsyPost(AsyCallBack<T> back) {
        super(back);
        // One SecretRSA instance, built from a public key file and a PKCS#8 private key file,
        // serves both directions.
        SECRET_REQUEST = SECRET_RESPONSE = new SecretRSA(
                "rsa_public_key.pem",
                "pkcs8_rsa_private_key.pem");
    }

}
