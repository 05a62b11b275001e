package cm.pass.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the China Mobile passport SDK's account store cipher (not served): AES-CBC with a
 * key made from this app's device id and an IV made from the time the data is written, so the
 * store can only be read back on this device with the time kept beside it.
 */
public class AuthEncryptUtil {

    private final Context context;

    private AuthEncryptUtil(Context context) {
        this.context = context;
    }

    public static AuthEncryptUtil getInstance(Context context) {
        return new AuthEncryptUtil(context.getApplicationContext());
    }

    /** mode 0 encrypts, any other decrypts. */
    public byte[] aesCrypt(byte[] data, long time, int mode) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] key = Arrays.copyOf(sha.digest(DeviceIdUtil.getDeviceId(context).getBytes("UTF-8")), 16);
        byte[] iv = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(String.valueOf(time).getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
