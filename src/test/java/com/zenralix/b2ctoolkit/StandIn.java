package com.zenralix.b2ctoolkit;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.HiServer;

import fes.FesServer;

/**
 * The server stand-in, started once for the whole run on the port that HiB2CPHS.conf names, and
 * requests for the sample merchants.
 */
public class StandIn {
	public static final String MERCHANT_PUBLIC_KEY = "src/test/resources/merchant/TEST01.pub.der";
	/**
	 * Starts on first use of the class, so all tests share one server. A failed start surfaces as
	 * ExceptionInInitializerError.
	 */
	public static final FesServer FES = start();
	private static int count;

	private static FesServer start() {
		try {
			// The port is read from HiB2CPHS.conf, the same one the client posts to.
			FesServer fes = new FesServer(Integer.parseInt(HiServer.getPort()), MERCHANT_PUBLIC_KEY);
			fes.start();
			return fes;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The counter keeps two calls in the same millisecond apart, for example "T<millis>-1" and
	 * "T<millis>-2".
	 */
	public static synchronized String newLidm() {
		return "T" + System.currentTimeMillis() + "-" + (++count);
	}

	/** A request of the type with a new Lidm and PurchAmt "1000". */
	public static FOCASPayRequest request(String merchantID, int type) {
		FOCASPayRequest request = new FOCASPayRequest();
		request.setMerchantID(merchantID);
		request.setAPITransType(type);
		request.setLidm(newLidm());
		request.setPurchAmt("1000");
		return request;
	}

	/** A type-1 request for TEST01 with a card. */
	public static FOCASPayRequest cardRequest(int type) {
		FOCASPayRequest request = request("TEST01", type);
		request.setPayType("0");
		request.setPan("4111222233334444");
		request.setExpiry("2912");
		request.setCvv("123");
		return request;
	}
}
