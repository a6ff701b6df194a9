/*
 * Stand-in for the payment server (FES) that the toolkit calls; the real one cannot be had here.
 * It does the crypto for real (RSA key of its own, 3DES, the merchant's SHA-256 MAC) and answers
 * each request from its content, keeping the requests it approved in memory.
 * Start: java fes.FesServer <port> <merchant public key file (X.509 DER)>
 */
package fes;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FesServer {
	private static final String KEY_VERSION = "1";
	private static final String[] QUERIES = { "API1011", "API2003", "API3003" };

	private final int port;
	private final PublicKey merchantKey;
	private final KeyPair keyPair;
	private final Map<String, JsonObject> kept = new ConcurrentHashMap<String, JsonObject>();
	private final SecureRandom random = new SecureRandom();
	private final Gson gson = new Gson();
	private HttpServer server;

	public FesServer(int port, String merchantPublicKeyFile) throws Exception {
		this.port = port;
		this.merchantKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Files.readAllBytes(Paths.get(merchantPublicKeyFile))));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		this.keyPair = generator.generateKeyPair();
	}

	public static void main(String[] args) throws Exception {
		new FesServer(Integer.parseInt(args[0]), args[1]).start();
		System.out.println("FES stand-in listening on 127.0.0.1:" + args[0]);
	}

	/** Listens on 127.0.0.1; after stop() it listens again with the same key pair. */
	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				reply(exchange, answer(readForm(exchange)));
			} catch (Exception e) {
				reply(exchange, failure("9999", "Server error: " + e));
			}
		});
		server.start();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	private JsonObject answer(Map<String, String> form) throws Exception {
		String serviceId = form.get("serviceId");
		if ("API5001".equals(serviceId)) {
			JsonObject key = new JsonObject();
			key.addProperty("keyVersion", KEY_VERSION);
			key.addProperty("pubKey",
					Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
			return key;
		}
		byte[] desKey;
		byte[] json;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			desKey = rsa.doFinal(hex(form.get("key")));
		} catch (Exception e) {
			return failure("9001", "KEY does not decrypt with the server key");
		}
		try {
			Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(desKey, "DESede"));
			json = des.doFinal(hex(form.get("cipher")));
		} catch (Exception e) {
			return failure("9002", "CIPHER does not decrypt with the KEY");
		}
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, merchantKey);
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(json);
			if (!MessageDigest.isEqual(digest, rsa.doFinal(hex(form.get("mac"))))) {
				throw new SecurityException();
			}
		} catch (Exception e) {
			return failure("9003", "MAC does not match the request");
		}
		JsonObject request = gson.fromJson(new String(json, "UTF-8"), JsonObject.class);
		String lidm = text(request, "lidm");
		for (String query : QUERIES) {
			if (query.equals(serviceId)) {
				return queryAnswer(kept.get(lidm));
			}
		}
		request.addProperty("serviceId", serviceId);
		if (lidm != null) {
			kept.put(lidm, request);
		}
		JsonObject reply = approved();
		if (serviceId.matches("API100[123]")) {
			authorise(request, reply, serviceId);
		} else if ("API1004".equals(serviceId)) {
			String page = "<html><body><form name='fm' method='post' action='http://127.0.0.1:"
					+ port + "/fes/3d'>"
					+ "<input type='hidden' name='CardNumber' value='#CardNumber#'>"
					+ "<input type='hidden' name='ExpYear' value='#ExpYear#'>"
					+ "<input type='hidden' name='ExpMonth' value='#ExpMonth#'>"
					+ "<input type='hidden' name='TotalAmount' value='" + text(request, "purchAmt")
					+ "'></form></body></html>";
			reply.addProperty("html", URLEncoder.encode(page, "UTF-8"));
		}
		return reply;
	}

	private void authorise(JsonObject request, JsonObject reply, String serviceId) {
		String amount = text(request, "purchAmt");
		String cardNo = text(request, "cardNo");
		String payType = text(request, "payType");
		String periodNum = text(request, "periodNum");
		reply.addProperty("authCode", String.format("%06d", random.nextInt(1000000)));
		reply.addProperty("authAmt", amount);
		reply.addProperty("xid", "X" + System.currentTimeMillis() + random.nextInt(1000));
		reply.addProperty("lastPan4", cardNo.substring(cardNo.length() - 4));
		StringBuilder pan = new StringBuilder(cardNo);
		for (int i = 6; i < cardNo.length() - 4; i++) {
			pan.setCharAt(i, '*');
		}
		reply.addProperty("pan", pan.toString());
		String[] brands = { "", "", "", "JCB", "VISA", "MASTER", "", "", "", "" };
		reply.addProperty("cardBrand", brands[cardNo.charAt(0) - '0']);
		reply.addProperty("authRespTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		reply.addProperty("payType", payType);
		reply.addProperty("periodNum", periodNum);
		if ("API1002".equals(serviceId)) {
			long total = Long.parseLong(amount);
			long periods = Long.parseLong(periodNum);
			long each = total / periods;
			reply.addProperty("installmentPayments", String.valueOf(each));
			reply.addProperty("downPayments", String.valueOf(total - each * (periods - 1)));
		}
	}

	private JsonObject queryAnswer(JsonObject kept) {
		if (kept == null) {
			return failure("9004", "No transaction under this lidm");
		}
		JsonObject reply = approved();
		reply.addProperty("purchAmt", text(kept, "purchAmt"));
		reply.addProperty("authAmt", text(kept, "purchAmt"));
		reply.addProperty("payType", text(kept, "payType"));
		String cardNo = text(kept, "cardNo");
		if (cardNo != null && cardNo.length() >= 4) {
			reply.addProperty("lastPan4", cardNo.substring(cardNo.length() - 4));
		}
		reply.addProperty("txstate", text(kept, "serviceId"));
		return reply;
	}

	private JsonObject approved() {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "0");
		reply.addProperty("errCode", "00");
		reply.addProperty("keyVersion", KEY_VERSION);
		return reply;
	}

	private JsonObject failure(String errCode, String errDesc) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "1");
		reply.addProperty("errCode", errCode);
		reply.addProperty("errDesc", errDesc);
		reply.addProperty("keyVersion", KEY_VERSION);
		return reply;
	}

	private static String text(JsonObject object, String name) {
		return object.has(name) ? object.get(name).getAsString() : null;
	}

	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private void reply(HttpExchange exchange, JsonObject answer) throws IOException {
		byte[] body = gson.toJson(answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
