package com.zenralix.b2ctoolkit.util;

public class ByteUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Two upper-case hex digits a byte, for example {0x0A, (byte) 0xFF} gives "0AFF".
	 */
	public static String bytes2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Bytes are signed, so (byte) 0xFF >> 4 is -1; the mask turns it into 15, keeping the
			// index in 0 to 15.
			sb.append(HEX[(b >> 4) & 0x0F]);
			sb.append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}
}
