// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stands in for the app's backend: the RSA of the secret requests (order/create). The request
 * field arrives encrypted with the public key and is read with the private key; the reply is
 * encrypted with the public key. RSA/ECB/PKCS1Padding, 245-byte plaintext chunks, 256-byte blocks,
 * standard Base64. The key pair is the app's own, read from src/main/assets.
 */
public class Rsa {
    private static final String DIR = "src/main/assets/";

    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    public Rsa() throws Exception {
        KeyFactory f = KeyFactory.getInstance("RSA");
        publicKey = f.generatePublic(new X509EncodedKeySpec(pem("rsa_public_key.pem")));
        privateKey = f.generatePrivate(new PKCS8EncodedKeySpec(pem("pkcs8_rsa_private_key.pem")));
    }

    private static byte[] pem(String name) throws Exception {
        String text = new String(Files.readAllBytes(new File(DIR + name).toPath()), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
    }

    /** Encrypts the text with the public key and gives the Base64 of the blocks. */
    public String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, publicKey,
                text.getBytes(StandardCharsets.UTF_8), 245));
    }

    /** Decrypts Base64 blocks made with the public key. */
    public String decrypt(String base64) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, privateKey, Base64.getMimeDecoder().decode(base64), 256),
                StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, Key key, byte[] in, int chunk) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int at = 0; at < in.length; at += chunk) {
            c.init(mode, key);
            out.write(c.doFinal(in, at, Math.min(chunk, in.length - at)));
        }
        return out.toByteArray();
    }
}
