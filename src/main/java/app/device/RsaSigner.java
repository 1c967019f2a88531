/*
 * Signs a UTF-8 string with an RSA private key given as Base64 PKCS#8 and returns a Base64
 * signature, using SHA-256 when rsa2 is true and SHA-1 otherwise.
 */
package app.device;

import android.os.Build;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
        public static String getSignAlgorithm(boolean rsa2) {
            return rsa2 ? "SHA256WithRSA" : "SHA1WithRSA";
        }
  public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Util.decode(privateKey));
            KeyFactory keyf;
                // Android 9.0适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                keyf = KeyFactory.getInstance("RSA");
            } else {
                // Below Android 9, the key factory is requested from the "BC" provider by name.
                keyf = KeyFactory.getInstance("RSA", "BC");
            }
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature
                    .getInstance(getSignAlgorithm(rsa2));
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Util.encode(signed);
        } catch (Exception e) {
            // Any failure, such as a malformed key, is printed and turns into a null return.
            e.printStackTrace();
        }
        return null;
    }
}
