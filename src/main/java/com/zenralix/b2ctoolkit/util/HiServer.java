package com.zenralix.b2ctoolkit.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Server settings loaded from HiB2CPHS.conf on the classpath root, read anew on every call.
 */
public class HiServer {
	private static HiLogUtil log = new HiLogUtil(HiServer.class);

	public static String getIP() throws HiException {
		return getRequired("IP");
	}

	public static String getPort() throws HiException {
		return getRequired("Port");
	}

	public static String getTrxUrl() throws HiException {
		return getRequired("TrxUrl");
	}

	public static String getKeyUrl() throws HiException {
		return getRequired("KeyUrl");
	}

	/**
	 * May return null when SmartPayUrl is absent from the file.
	 */
	public static String getSmartPayUrl() throws HiException {
		return load().getProperty("SmartPayUrl");
	}

	/**
	 * May return null when UPOPUrl is absent from the file.
	 */
	public static String getUPOPUrl() throws HiException {
		return load().getProperty("UPOPUrl");
	}

	/**
	 * A missing or empty property gives HI_SERVER_CONF_S_E_ID.
	 */
	private static String getRequired(String name) throws HiException {
		String value = load().getProperty(name);
		// An empty value is refused like a missing one, but " " passes because checkEmpty treats
		// blanks as content.
		if (StringUtil.checkEmpty(value)) {
			log.error(HiConstant.HI_SERVER_CONF_S_E_TEXT + " [" + name + "]");
			throw new HiException(HiConstant.HI_SERVER_CONF_S_E_ID);
		}
		return value;
	}

	/**
	 * A missing or unreadable file gives HI_SERVER_CONF_O_E_ID.
	 */
	private static Properties load() throws HiException {
		Properties pro = new Properties();
		// Opened afresh on every call, so edits to the file count from the next getter call, at
		// the cost of one read per call.
		InputStream is = HiServer.class.getClassLoader().getResourceAsStream("HiB2CPHS.conf");
		if (is == null) {
			log.error(HiConstant.HI_SERVER_CONF_O_E_TEXT);
			throw new HiException(HiConstant.HI_SERVER_CONF_O_E_ID);
		}
		try {
			pro.load(is);
			return pro;
		} catch (IOException e) {
			log.error(HiConstant.HI_SERVER_CONF_O_E_TEXT);
			throw new HiException(HiConstant.HI_SERVER_CONF_O_E_ID);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				log.error(e);
			}
		}
	}
}
