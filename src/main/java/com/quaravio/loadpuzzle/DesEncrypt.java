/*
 * Encrypts and decrypts strings with the JCE DES cipher under the key object built in the
 * constructor, passing cipher bytes through Base64.encode and Base64.decode.
 */
package com.quaravio.loadpuzzle;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

class DesEncrypt {
	Key _key;

	public DesEncrypt() {
		SecretKey key = new SecretKey() {

			@Override
			public String getFormat() {
				return "RAW";
			}

			@Override
			public byte[] getEncoded() {
				return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
			}

			@Override
			public String getAlgorithm() {
				return "DES";
			}
		};
		_key = key;
	}

	public String getEncString(String plainText) {
		// Stays null if any step throws, because the catch only prints the stack trace; callers
		// must handle a null result.
		String s = null;
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, _key);
			byte[] cipherBytes = cipher.doFinal(plainText.getBytes());
			s = new String(Base64.encode(cipherBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Reverses getEncString; the decrypted bytes become a String in the platform default charset,
	 * the same charset getBytes used when encrypting.
	 */
	public String getDesString(String cipherText) {
		String s = null;
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, _key);
			byte[] cipherBytes = Base64.decode(cipherText.getBytes());
			s = new String(cipher.doFinal(cipherBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
