/*
 * Undoes BCEncryptData's outputs with the JDK. getKEY's hex text must RSA-decrypt under the PKCS#8
 * private key to a DESede key that opens getCIPHER's hex text. getMAC's hex text must RSA-decrypt
 * under the X.509 public key to the SHA-256 digest of the same UTF-8 JSON.
 */
package com.zenralix.b2ctoolkit.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import com.zenralix.b2ctoolkit.StandIn;

/** BCEncryptData's file-based calls give values that the matching key opens. */
class BCEncryptDataTest {
	private static final String PLAIN_PRIVATE_KEY = "src/test/resources/merchant/TEST01.plain.der";

	@Test
	void keyFromAPublicKeyFileOpensWithThePrivateKey() throws Exception {
		// One instance serves both calls because the test expects the DESede key behind
		// getCIPHER's output to be the same key that getKEY encrypts.
		BCEncryptData data = new BCEncryptData();
		String cipherText = data.getCIPHER("{\"lidm\":\"A1\"}", 168);
		String key = data.getKEY(StandIn.MERCHANT_PUBLIC_KEY);

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey());
		byte[] desKey = rsa.doFinal(hex(key));

		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(desKey, "DESede"));
		byte[] plain = des.doFinal(hex(cipherText));
		assertEquals("{\"lidm\":\"A1\"}", new String(plain, "UTF-8"));
	}

	@Test
	void macFromAPlainPrivateKeyFileOpensWithThePublicKey() throws Exception {
		String mac = new BCEncryptData().getMAC("{\"lidm\":\"A1\"}", PLAIN_PRIVATE_KEY);

		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Files.readAllBytes(Paths.get(StandIn.MERCHANT_PUBLIC_KEY))));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, publicKey);
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("{\"lidm\":\"A1\"}".getBytes("UTF-8")),
				rsa.doFinal(hex(mac)));
	}

	/**
	 * Turns an even-length hex string into bytes while keeping its leading zeros, which BigInteger
	 * alone would drop. A 01 byte is put in front and then cut off, so "00ff" becomes 0x0100ff,
	 * bytes {01,00,ff}, and the result is {00,ff}.
	 */
	private static byte[] hex(String text) {
		byte[] bytes = new BigInteger("01" + text, 16).toByteArray();
		return Arrays.copyOfRange(bytes, 1, bytes.length);
	}

	private static PrivateKey privateKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(PLAIN_PRIVATE_KEY))));
	}
}
