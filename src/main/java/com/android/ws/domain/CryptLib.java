/*
 * Provides AES-CBC string encryption and decryption with Base64 text, plus hex MD5 and SHA-256
 * digests and a random hex-string generator. encrypt and decrypt both go through encryptDecrypt,
 * which loads the caller's key and IV strings into fixed 16-byte buffers and initializes the
 * shared Cipher before each operation. The Cipher and buffers are instance fields rewritten on
 * every call, so overlapping calls on one instance must not happen. The static helpers hold no
 * state.
 */
package com.android.ws.domain;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib
{
    /**
     * Chooses the branch in encryptDecrypt; it is set only by the public encrypt and decrypt
     * wrappers.
     */
    private enum EncryptMode
    {
        ENCRYPT, DECRYPT;
    }

    Cipher _cx;
    byte[] _key;
    byte[] _iv;

    public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        _cx = Cipher.getInstance("AES/CBC/PKCS5Padding");
        _key = new byte[16];
        _iv = new byte[16];
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or an
     * empty string if MD5 is unavailable.
     */
    public final static String md5(final String s)
    {
        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
            {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values: the byte 0x0a gives "a", which is written as "0a", so
                // every byte takes two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    private String encryptDecrypt(String value, String key, EncryptMode encryptMode, String iv)
            throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException
    {
        String return_val = "";
        int key_len = key.getBytes("UTF-8").length;
        int key_len2 = key.getBytes("UTF-8").length;
        // Copies at most 16 bytes: a 20-byte key uses its first 16, and a 10-byte key is copied
        // whole while the rest of the buffer keeps the fill below.
        int key_len3 = key_len2 > _key.length ? _key.length : key_len;
        int iv_len = iv.getBytes("UTF-8").length;
        int iv_len2 = iv.getBytes("UTF-8").length;
        int iv_len3 = iv_len2 > _iv.length ? _iv.length : iv_len;

        // Clearing first stops bytes left over from an earlier, longer key or IV from staying in
        // this call's shorter one.
        Arrays.fill(_key, (byte) 0);
        Arrays.fill(_iv, (byte) 0);
        System.arraycopy(key.getBytes("UTF-8"), 0, _key, 0, key_len3);
        System.arraycopy(iv.getBytes("UTF-8"), 0, _iv, 0, iv_len3);

        SecretKeySpec keySpec = new SecretKeySpec(_key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(_iv);

        if (encryptMode.equals(EncryptMode.ENCRYPT))
        {
            _cx.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] results = _cx.doFinal(value.getBytes("UTF-8"));
            // Base64.DEFAULT wraps the output into lines and ends it with a newline; the decode
            // call below accepts that form.
            return_val = Base64.encodeToString(results, Base64.DEFAULT);
        }
        if (encryptMode.equals(EncryptMode.DECRYPT))
        {
            _cx.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Decodes the Base64 text and then decrypts it; a wrong key or IV can surface as a
            // BadPaddingException from doFinal.
            byte[] decodedValue = Base64.decode(value.getBytes(), Base64.DEFAULT);
            byte[] decryptedVal = _cx.doFinal(decodedValue);
            return_val = new String(decryptedVal);
        }

        return return_val;
    }

    /**
     * Returns the 64-character SHA-256 hex digest, cut to length when length is at most 64: length
     * 32 keeps the first 32 characters, and length 100 returns all 64.
     */
    public static String SHA256(String text, int length) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        String resultString;

        MessageDigest md = MessageDigest.getInstance("SHA-256");

        md.update(text.getBytes("UTF-8"));

        byte[] digest = md.digest();


        StringBuffer result = new StringBuffer();
        for (byte b : digest){
            result.append(String.format("%02x", b)); //convert to hex
        }

        if (length > result.toString().length())
        {
            resultString = result.toString();
        }
        else
        {
            //truncate
            resultString = result.toString().substring(0, length);
        }
        return resultString;

    }


    public String encrypt(String value, String key, String iv)
            throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException
    {
        return encryptDecrypt(value, key, EncryptMode.ENCRYPT, iv);
    }

    public String decrypt(String value, String key, String iv)
            throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException
    {
        return encryptDecrypt(value, key, EncryptMode.DECRYPT, iv);
    }

    /**
     * Draws 16 random bytes, which make 32 hex characters, then trims as SHA256 does; length 16
     * gives 16 hex characters, whose UTF-8 bytes exactly fill the 16-byte IV buffer.
     */
    public static String generateRandomIV(int length)
    {
        SecureRandom ranGen = new SecureRandom();
        byte[] aesKey = new byte[16];
        ranGen.nextBytes(aesKey);
        StringBuffer result = new StringBuffer();
        for (byte b : aesKey)
        {
            result.append(String.format("%02x", b)); //convert to hex
        }
        if (length > result.toString().length())
        {
            return result.toString();
        }
        else
        {
            return result.toString().substring(0, length);
        }
    }
}
