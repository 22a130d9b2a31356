package mm.purchasesdk.fingerprint;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdentifyApp {
    /** Signs a result: HMAC-SHA256 of the session token and the result, keyed with the SDK's key, in hex. */
    public static String IdTokenService(byte[] token, String key, String result) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            mac.update(token);
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(result.getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
