package com.app.storage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class contains methods which generates Hash Code.
 * 
 */
public class HashUtil {

	/**
	 * Generates a md5 hash code of the string passed.
	 * 
	 * @param input
	 * @return String
	 */
	public static String md5(final String input)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return digest(input, "MD5");
	}

	/**
	 * @param input
	 * @param algorithm
	 * @return String
	 */
	private static String digest(String input, String algorithm)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Hashes the UTF-8 bytes. The result is lowercase hex, 32 characters for MD5.
		return toHexString(MessageDigest.getInstance(algorithm).digest(
				input.getBytes("UTF-8")));
	}

	private static String toHexString(byte[] bytes) {
		StringBuilder hexString = new StringBuilder();
		for (byte aByte : bytes) {
			// Adding 0x100 forces three digits, so substring(1) keeps a leading zero: 0x0A gives
			// "10a", then "0a".
			hexString.append(Integer.toString((aByte & 0xff) + 0x100, 16)
					.substring(1));
		}
		return hexString.toString();
	}
}
