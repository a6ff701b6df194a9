package com.zenralix.b2ctoolkit.util;

/**
 * Server 公鑰：取 Key 的請求 (fiscKeyVersion) 與回覆 (keyVersion, pubKey)，以 Gson 轉換
 */
public class ServerKey {
	/**
	 * Only fiscKeyVersion is sent. keyVersion and pubKey are only filled from the reply.
	 */
	private String fiscKeyVersion;
	private String keyVersion;
	private String pubKey;

	public void setFiscKeyVersion(String fiscKeyVersion) {
		this.fiscKeyVersion = fiscKeyVersion;
	}

	public String getKeyVersion() {
		return keyVersion;
	}

	public String getPubKey() {
		return pubKey;
	}
}
