/*
 * Tests that Crypto output is fixed for a key, decrypts back, changes with the key and contains no
 * quote, comma or newline, and that null input, or decryption under the wrong key, gives null.
 */
package encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the stored ciphertext rests on: look-ups match it in SQL and label lists split it on commas. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	@Test
	public void sameTextAndKeyGiveTheSameTextThatDecryptsBack() {
		// The sample holds a quote, a comma and a newline on purpose, so the check below can show
		// that none of them reaches the ciphertext.
		String text = "0601001001/IF/1234, 'quoted'\nline";
		String once = new Crypto("10101").encrypt(text);
		assertEquals(once, new Crypto("10101").encrypt(text));
		assertFalse(once.contains("'") || once.contains(",") || once.contains("\n"));
		assertEquals(text, new Crypto("10101").decrypt(once));
		assertNotEquals(once, new Crypto("other").encrypt(text));
	}

	@Test
	public void nullPassesThroughAndAWrongKeyGivesNull() {
		assertNull(new Crypto("10101").encrypt(null));
		assertNull(new Crypto("10101").decrypt(null));
		assertNull(new Crypto("other").decrypt(new Crypto("10101").encrypt("x")));
	}
}
