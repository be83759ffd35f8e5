/*
 * Encrypts request text with one RSA key and decrypts replies with another. Each key is parsed
 * from an asset file on first use and then cached in the instance. Both directions go through
 * crypt, which splits the input into blocks, because one RSA operation takes at most one block,
 * and joins the results. encrypt needs only the public key file and decrypt only the private one.
 */
package com.fenrilio.helper.secret;

import android.util.Base64;

import com.fenrilio.helper.app.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with the keys of two PEM files in the app's assets: encrypts with the
 * public key (X.509) in blocks of key size - 11 bytes, decrypts with the PKCS#8 private key; the
 * cipher text is Base64 without line breaks. The files are read at first use.
 */
public class SecretRSA implements Secret {
    private final String publicKeyFile;
    private final String privateKeyFile;
    private Key publicKey;
    private Key privateKey;

    public SecretRSA(String publicKeyFile, String privateKeyFile) {
        this.publicKeyFile = publicKeyFile;
        this.privateKeyFile = privateKeyFile;
    }

    @Override
    public String encrypt(String text) throws Exception {
        synchronized (this) {
            // Loading under the lock means concurrent first calls parse the file only once.
            if (publicKey == null) {
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem(publicKeyFile)));
            }
        }
        byte[] data = text.getBytes("UTF-8");
        // Example: a 2048-bit key has 256-byte blocks, so 600 bytes of text are sent as 245, 245
        // and 110 bytes and become 768 bytes of cipher text.
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, publicKey, data, block(publicKey) - 11), Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String text) throws Exception {
        synchronized (this) {
            if (privateKey == null) {
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pem(privateKeyFile)));
            }
        }
        // Each cipher block is exactly the key size, so the decoded input must be a whole number
        // of blocks.
        byte[] data = crypt(Cipher.DECRYPT_MODE, privateKey, Base64.decode(text, Base64.DEFAULT), block(privateKey));
        return new String(data, "UTF-8");
    }

    private static int block(Key key) {
        // Modulus bits rounded up to whole bytes: 2048 bits give 256.
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] crypt(int mode, Key key, byte[] data, int chunk) throws Exception {
        // A new Cipher is made per call, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += chunk) {
            out.write(cipher.doFinal(data, i, Math.min(chunk, data.length - i)));
        }
        return out.toByteArray();
    }

    /**
     * The Base64 body of a PEM file, without its BEGIN/END lines.
     */
    private static byte[] pem(String file) throws Exception {
        // Needs AppApplication.INSTANCE, so the first encrypt or decrypt must come after the
        // application's onCreate.
        InputStream in = AppApplication.INSTANCE.getAssets().open(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        // The regex removes every dash-delimited marker and all whitespace, including line breaks
        // inside the body.
        String text = out.toString("UTF-8").replaceAll("-----[^-]*-----|\\s", "");
        return Base64.decode(text, Base64.DEFAULT);
    }
}
