package cm.pass.sdk.utils;

import java.security.MessageDigest;

/**
 * Stand-in for the China Mobile passport SDK's account name codec (not served): the name under
 * which an account is kept, a keyed SHA-256 of it in hex.
 */
public class AccountNameCodec {

    private AccountNameCodec() {
    }

    public static String encode(String name, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key.getBytes("UTF-8"));
            byte[] hash = digest.digest(name.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
