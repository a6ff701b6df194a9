package com.zenralix.b2ctoolkit.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Loads the merchant's and the server's RSA keys. Errors are HiException codes of HiConstant.
 */
public class SecurityUtil {
	private static HiLogUtil log = new HiLogUtil(SecurityUtil.class);

	/**
	 * The bytes of the merchant's KEY file, which holds the password of the private-key file.
	 */
	public static byte[] loadPasswordKEY(String keyFile) throws HiException {
		// The bytes are returned unchecked; an empty file gives an empty array.
		return readFile(keyFile, HiConstant.HI_MERCHANT_KEY_R_E_ID);
	}

	/**
	 * The RSA private key from a password-encrypted PKCS#8 DER file (EncryptedPrivateKeyInfo).
	 */
	public static PrivateKey loadPKCS8DERPrivKey(String privKeyFile, String password)
			throws HiException {
		// A file that cannot be read gives the _O_E code. Content that cannot be decrypted or
		// parsed gives the _R_E code.
		byte[] der = readFile(privKeyFile, HiConstant.HI_MERCHANT_RSA_O_E_ID);
		try {
			EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
			// The PBE algorithm named inside the file selects both the key factory and the cipher.
			SecretKeyFactory factory = SecretKeyFactory.getInstance(info.getAlgName());
			Cipher cipher = Cipher.getInstance(info.getAlgName());
			// A null password throws inside the try block, so it too ends as
			// HI_MERCHANT_RSA_R_E_ID.
			cipher.init(Cipher.DECRYPT_MODE,
					factory.generateSecret(new PBEKeySpec(password.toCharArray())),
					info.getAlgParameters());
			return KeyFactory.getInstance("RSA").generatePrivate(info.getKeySpec(cipher));
		} catch (Exception e) {
			log.error(e);
			throw new HiException(HiConstant.HI_MERCHANT_RSA_R_E_ID);
		}
	}

	/**
	 * The RSA private key from a plain PKCS#8 DER file.
	 */
	public static PrivateKey loadPKCS8DERPrivKey(String privKeyFile) throws HiException {
		byte[] der = readFile(privKeyFile, HiConstant.HI_MERCHANT_RSA_O_E_ID);
		try {
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		} catch (Exception e) {
			log.error(e);
			throw new HiException(HiConstant.HI_MERCHANT_RSA_R_E_ID);
		}
	}

	/**
	 * An RSA public key from an X.509 DER file.
	 */
	public static PublicKey loadX509DERPublicKey(String pubKeyFile) throws HiException {
		byte[] der = readFile(pubKeyFile, HiConstant.HI_SERVER_RSA_O_E_ID);
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (Exception e) {
			log.error(e);
			throw new HiException(HiConstant.HI_SERVER_RSA_R_E_ID);
		}
	}

	/**
	 * The server key as fetched: base64 of its X.509 DER form.
	 */
	public static PublicKey loadX509DERServerPublicKey(String keyContent) throws HiException {
		// Empty content is refused before decoding, with its own code.
		if (StringUtil.checkEmpty(keyContent)) {
			log.error(HiConstant.HI_SERVER_KEYCONTENT_TEXT);
			throw new HiException(HiConstant.HI_SERVER_KEYCONTENT_ID);
		}
		try {
			// The basic Base64 decoder rejects line breaks, so the key must come as one unbroken
			// line. Bad base64 and a bad key both give HI_DECODEBASE64_ERROR_ID.
			return KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(keyContent)));
		} catch (Exception e) {
			log.error(HiConstant.HI_DECODEBASE64_ERROR_TEXT);
			throw new HiException(HiConstant.HI_DECODEBASE64_ERROR_ID);
		}
	}

	private static byte[] readFile(String fileName, String errorCode) throws HiException {
		try {
			// A relative name resolves against the working directory, not the classpath that
			// HiServer reads.
			return Files.readAllBytes(new File(fileName).toPath());
		} catch (IOException e) {
			log.error(e);
			throw new HiException(errorCode);
		}
	}
}
