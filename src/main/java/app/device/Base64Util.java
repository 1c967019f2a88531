package app.device;

import android.util.Base64;

/**
 * Base64 for the RSA keys and signatures.
 */
public class Base64Util {

    /** Decodes Base64 text; line breaks and spaces (as in PEM keys) are skipped. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Encodes on one line, without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
