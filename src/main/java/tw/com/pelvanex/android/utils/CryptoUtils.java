package tw.com.pelvanex.android.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC of the stored password and SNS ids; the first 16 bytes of the key (zero padded)
 * are both key and IV. Cipher text is Base64.
 */
public class CryptoUtils {

	public static String encrypt(String key, String text) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		// NO_WRAP matches encrypt's output, which has no line breaks.
		byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// The key is cut or zero padded to 16 UTF-8 bytes. A 20-byte key keeps its first 16 bytes;
		// a 5-byte key gets 11 zero bytes.
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is the same 16 bytes as the key, so decrypt only needs the key string.
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
		return cipher;
	}
}
