/*
 * Each test builds requests with the StandIn helpers against the FES server on the port named in
 * HiB2CPHS.conf, runs transaction(), and checks the fields it reads back. All tests share that one
 * server, the static flags of HiBaseTrx and the key held in HiConstant. Tests that stop the server
 * or change key state restore both in finally blocks before asserting. Follow-ups and queries
 * first need a fresh approved authorisation whose Lidm they reuse.
 */
package com.zenralix.b2ctoolkit.action;

import static com.zenralix.b2ctoolkit.StandIn.cardRequest;
import static com.zenralix.b2ctoolkit.StandIn.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import com.zenralix.b2ctoolkit.StandIn;
import com.zenralix.b2ctoolkit.b2cpay.HiBaseTrx;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiServer;

/** One test a job: a request for the sample merchant, transaction(), the fields read back. */
class FOCASPayRequestTest {

	private static void assertApproved(FOCASPayRequest request) {
		// The message shows errCode and errDesc when an expected approval fails.
		assertEquals("0", request.getStatus(), request.getErrCode() + " " + request.getErrDesc());
		assertEquals("00", request.getErrCode());
	}

	private static void assertError(String code, FOCASPayRequest request) {
		// Toolkit errors always pair status "13" with the code's own HiConstant description.
		assertEquals("13", request.getStatus());
		assertEquals(code, request.getErrCode());
		assertEquals(HiConstant.getCodeDesc(code), request.getErrDesc());
	}

	private static FOCASPayRequest authorised() {
		FOCASPayRequest auth = cardRequest(1);
		auth.transaction();
		assertApproved(auth);
		return auth;
	}

	@Test
	void creditAuthorisationIsApprovedWithTheServersMaskedPan() {
		FOCASPayRequest request = cardRequest(1);
		request.transaction();
		assertApproved(request);
		assertEquals("API1001", request.getTransType());
		assertEquals("1000", request.getAuthAmt());
		assertEquals("4444", request.getLastPan4());
		assertEquals("411122******4444", request.getPan());
		assertEquals(6, request.getAuthCode().length());
	}

	@Test
	void installmentsNeedANumericPeriodNum() {
		FOCASPayRequest request = cardRequest(2);
		request.transaction();
		assertError("-49", request);

		request = cardRequest(2);
		request.setPeriodNum("3a");
		request.transaction();
		assertError("-56", request);

		request = cardRequest(2);
		request.setPeriodNum("3");
		request.transaction();
		assertApproved(request);
		assertEquals("1", request.getPayType());
		assertEquals("3", request.getPeriodNum());
		// For 1000 over 3 periods, the down payment takes the remainder: 334 + 333 + 333.
		assertEquals("333", request.getInstallmentPayments());
		assertEquals("334", request.getDownPayments());
	}

	@Test
	void bonusAuthorisationIsApproved() {
		FOCASPayRequest request = cardRequest(3);
		request.transaction();
		assertApproved(request);
		assertEquals("API1003", request.getTransType());
	}

	@Test
	void threeDAuthorisationFillsTheCardIntoTheDecodedPage() {
		FOCASPayRequest request = cardRequest(4);
		request.transaction();
		assertApproved(request);
		// Derives the century from the current year, so the expected ExpYear is those two digits
		// followed by the "29" of expiry "2912".
		String century = new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2);
		String html = request.getHTML();
		assertTrue(html.contains("name='CardNumber' value='4111222233334444'"), html);
		assertTrue(html.contains("name='ExpYear' value='" + century + "29'"), html);
		assertTrue(html.contains("name='ExpMonth' value='12'"), html);
		assertTrue(html.contains("name='TotalAmount' value='1000'"), html);
	}

	@Test
	void followUpsOfAnAuthorisationAreApproved() {
		// Each type gets its own authorisation, so no follow-up acts on a Lidm already used by
		// another.
		for (int type : new int[] { 5, 6, 7, 8, 9, 11, 12, 14, 15, 19 }) {
			FOCASPayRequest auth = authorised();
			FOCASPayRequest request = request("TEST01", type);
			request.setLidm(auth.getLidm());
			request.transaction();
			assertApproved(request);
		}
	}

	@Test
	void smartPayAndUpopBuildAFormToTheirUrls() {
		// The form actions come from HiServer.getSmartPayUrl and getUPOPUrl, so these must match
		// the test HiB2CPHS.conf.
		String[][] cases = { { "10", "http://127.0.0.1:18080/fes/smartpay" },
				{ "13", "http://127.0.0.1:18080/fes/upop" } };
		for (String[] c : cases) {
			FOCASPayRequest request = request("TEST01", Integer.parseInt(c[0]));
			request.setMerchantName("Shop");
			request.transaction();
			assertEquals("13", request.getStatus());
			// Here "13" with "0000" means the form was built, not that an error occurred.
			assertEquals("0000", request.getErrCode());
			String html = request.getHTML();
			assertTrue(html.contains("action='" + c[1] + "'"), html);
			assertTrue(html.contains("value='" + request.getLidm() + "'"), html);
			assertTrue(html.contains("name='purchAmt' \tvalue='1000'"), html);

			// Without merchantName, the same type gives -50.
			request = request("TEST01", Integer.parseInt(c[0]));
			request.transaction();
			assertError("-50", request);
		}
	}

	@Test
	void queriesReturnWhatTheServerHoldsForTheLidm() {
		for (int type : new int[] { 16, 17, 18 }) {
			FOCASPayRequest auth = authorised();
			FOCASPayRequest request = request("TEST01", type);
			request.setLidm(auth.getLidm());
			// Queries go out without an amount; type 16 reports it as authAmt, and types 17 and 18
			// report it as purchAmt.
			request.setPurchAmt(null);
			request.transaction();
			assertApproved(request);
			assertEquals("API1001", request.getTxstate());
			assertEquals("1000", type == 16 ? request.getAuthAmt() : request.getPurchAmt());

			request = request("TEST01", type);
			// A fresh Lidm the server does not hold gives status "1" with the server's own
			// description, not a toolkit code.
			request.transaction();
			assertEquals("1", request.getStatus());
			assertTrue(request.getErrDesc().length() > 0);
		}
	}

	@Test
	void anotherTypeIsRefused() {
		// 0 and 20 lie just outside the types 1 to 19 that other tests use.
		for (int type : new int[] { 0, 20 }) {
			FOCASPayRequest request = request("TEST01", type);
			request.transaction();
			assertError("-45", request);
		}
	}

	@Test
	void aMissingLidmIsRefused() {
		FOCASPayRequest request = request("TEST01", 6);
		request.setLidm("");
		request.transaction();
		assertError("-31", request);
	}

	@Test
	void anAuthorisationWithoutPayTypeEndsInAToolkitError() {
		FOCASPayRequest request = cardRequest(1);
		request.setPayType(null);
		request.transaction();
		assertEquals("13", request.getStatus());
		assertTrue(request.getErrDesc().contains("NullPointerException"), request.getErrDesc());
	}

	@Test
	void autoCapAndAuthResUrlFallBackToTheMerchantsSettings() {
		FOCASPayRequest request = cardRequest(1);
		request.transaction();
		assertApproved(request);
		assertEquals("1", request.getAutoCap());

		request = request("TEST01", 13);
		request.setMerchantName("Shop");
		request.transaction();
		assertTrue(request.getHTML().contains("http://127.0.0.1:8080/shop/authres"));

		request = cardRequest(1);
		// TEST02 lacks the settings the fallback needs: a card authorisation gives -38 and a UPOP
		// form gives -37.
		request.setMerchantID("TEST02");
		request.transaction();
		assertError("-38", request);

		request = request("TEST02", 13);
		request.setMerchantName("Shop");
		request.transaction();
		assertError("-37", request);
	}

	@Test
	void anUnknownMerchantIsRefused() {
		FOCASPayRequest request = request("NOSUCH", 5);
		request.transaction();
		assertError("-25", request);
	}

	@Test
	void aStoppedServerGivesMinus4AndTheNextRequestAfterItIsBackIsApproved() throws Exception {
		FOCASPayRequest auth = authorised();
		StandIn.FES.stop();
		FOCASPayRequest request = request("TEST01", 5);
		try {
			request.setLidm(auth.getLidm());
			request.transaction();
		} finally {
			// Restarts the shared server even if transaction() throws, so later tests still have
			// it.
			StandIn.FES.start();
		}
		// -4 is the result when the server is unreachable; the next request after the restart is
		// approved without further setup.
		assertError("-4", request);

		request = request("TEST01", 5);
		request.setLidm(auth.getLidm());
		request.transaction();
		assertApproved(request);
	}

	@Test
	void aKeyReplyThatDoesNotParseGivesMinus48AndTheNextRequestFetchesTheKeyAgain() throws Exception {
		authorised();
		StandIn.FES.stop();
		// Binds the port FES just released and answers every path with the two-byte body "{}",
		// which cannot be parsed as a key.
		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(HiServer.getPort())), 0);
		garbage.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes("UTF-8"));
			exchange.close();
		});
		garbage.start();
		FOCASPayRequest request;
		try {
			// Clearing the flag forces the next request to fetch the key. The preemptive 10-second
			// limit fails the test instead of letting it hang.
			HiBaseTrx.isInitGetKeySuccess = false;
			request = request("TEST01", 16);
			assertTimeoutPreemptively(Duration.ofSeconds(10), request::transaction);
			// the fetch that the failed request started for the next one fails the same way
			for (int i = 0; i < 100 && !HiBaseTrx.isServerConnFail; i++) {
				Thread.sleep(100);
			}
		} finally {
			garbage.stop(0);
			StandIn.FES.start();
		}
		// -48 with isServerConnFail set shows that the unparseable key reply was reported, and the
		// final authorised() shows a new fetch succeeds once FES is back.
		assertError("-48", request);
		assertTrue(HiBaseTrx.isServerConnFail);
		authorised();
	}

	@Test
	void aReplyNamingAnotherKeyVersionRefreshesTheKey() throws Exception {
		authorised();
		String key = HiConstant.keyContent;
		// A version other than the server's makes the next reply trigger a refetch. The loop polls
		// for up to 10 seconds (100 × 100 ms) for the version to return to "1", and the key
		// content must then match the one saved before.
		HiConstant.keyVersion = "0";
		authorised();
		for (int i = 0; i < 100 && !"1".equals(HiConstant.keyVersion); i++) {
			Thread.sleep(100);
		}
		assertEquals("1", HiConstant.keyVersion);
		assertEquals(key, HiConstant.keyContent);
	}
}
