package tw.com.pelvanex.android.utils;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC of the stored password and SNS ids under a random key of this install (newKey, Base64).
 * Each cipher text is Base64 of a fresh random IV followed by the encrypted bytes.
 */
public class CryptoUtils {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String newKey() {
		return Base64.encodeToString(randomBytes(), Base64.NO_WRAP);
	}

	public static String encrypt(String key, String text) throws Exception {
		byte[] iv = randomBytes();
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
		byte[] ivAndOut = Arrays.copyOf(iv, iv.length + out.length);
		System.arraycopy(out, 0, ivAndOut, iv.length, out.length);
		return Base64.encodeToString(ivAndOut, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		byte[] out = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
		return new String(out, "UTF-8");
	}

	private static byte[] randomBytes() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
