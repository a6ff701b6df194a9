/*
 * Two public entry points, one for transactions and one for the key request, build a URL-encoded
 * form body and hand it to one shared post routine. While that routine runs, it moves a stage code
 * from connect to send to receive. An IOException then reports the step that failed, while a
 * timeout always reports HI_COMM_TIMEOUT_ID and a non-200 status reports HI_COMM_SERVL_N_F_ID.
 */
package com.zenralix.b2ctoolkit.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * HTTP POST to the server: the form fields go out URL-encoded, the reply body comes back as UTF-8
 * text. Failures are HiException codes of HiConstant.
 */
public class HttpComm {
	private static HiLogUtil log = new HiLogUtil(HttpComm.class);

	/** milliseconds */
	private static final int CONNECT_TIMEOUT = 30000;
	/**
	 * Applies to each wait for data, not to the whole reply.
	 */
	private static final int READ_TIMEOUT = 60000;

	/**
	 * Sends one encrypted transaction request and returns the reply body.
	 */
	public static String connect(String ip, String port, String link, String key,
			String cipher, String mac, String serviceId) throws HiException {
		// A null value makes URLEncoder throw NullPointerException, not a HiException.
		String body = "serviceId=" + encode(serviceId) + "&key=" + encode(key) + "&cipher="
				+ encode(cipher) + "&mac=" + encode(mac);
		return post(ip, port, link, body);
	}

	/**
	 * Asks the server for its public key; params is the JSON of a ServerKey.
	 */
	public static String getKeyConnect(String ip, String port, String link, String params)
			throws HiException {
		String body = "serviceId=" + encode(HiConstant.HiGetKeyServiceId) + "&data="
				+ encode(params);
		return post(ip, port, link, body);
	}

	private static String encode(String value) throws HiException {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires this catch because UnsupportedEncodingException is checked; UTF-8 is a
			// charset every JVM must support.
			throw new HiException(HiConstant.HI_COMM_SEND_MSG_ID);
		}
	}

	private static String post(String ip, String port, String link, String body)
			throws HiException {
		String address = "http://" + ip + ":" + port + link;
		log.info("@ServerURL  \t= " + address);
		HttpURLConnection conn = null;
		byte[] request = body.getBytes(StandardCharsets.UTF_8);
		String stage = HiConstant.HI_COMM_CONNECT_SERVER_ID;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The length is counted in UTF-8 bytes, not characters, so multi-byte text still
			// matches the Content-Length.
			conn.setFixedLengthStreamingMode(request.length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.connect();

			stage = HiConstant.HI_COMM_SEND_MSG_ID;
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			stage = HiConstant.HI_COMM_RECV_MSG_ID;
			int httpStatus = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (httpStatus != HttpURLConnection.HTTP_OK) {
				log.error(HiConstant.HI_COMM_SERVL_N_F_TEXT + " HTTP " + httpStatus);
				throw new HiException(HiConstant.HI_COMM_SERVL_N_F_ID);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), StandardCharsets.UTF_8);
		} catch (SocketTimeoutException e) {
			log.error(HiConstant.HI_COMM_TIMEOUT_TEXT);
			throw new HiException(HiConstant.HI_COMM_TIMEOUT_ID);
		} catch (IOException e) {
			log.error(HiConstant.getCodeDesc(stage) + " " + e);
			throw new HiException(stage);
		} finally {
			// Runs on success and on every failure, so the connection is released either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
