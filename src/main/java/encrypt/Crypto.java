package encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC with a key and IV derived from the key string, so the same text under the same key
 * always gives the same Base64 (NO_WRAP) text: stored values can be matched in SQL. Null passes
 * through as null; a text that cannot be decrypted gives null.
 */
public class Crypto {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final SecretKeySpec secretKey;
	private final IvParameterSpec iv;

	public Crypto(String key) {
		byte[] digest = sha256(String.valueOf(key).getBytes(UTF8));
		secretKey = new SecretKeySpec(digest, "AES");
		iv = new IvParameterSpec(Arrays.copyOf(sha256(digest), 16));
	}

	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] sha256(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
