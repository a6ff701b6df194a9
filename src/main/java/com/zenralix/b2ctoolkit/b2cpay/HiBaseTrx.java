/*
 * Holds the steps that payment handlers share. It looks up the merchant, copies request fields
 * into ApiTrxDatas, serialises the request to JSON, sends it encrypted and MAC-signed to the
 * server, parses the JSON reply and builds an auto-submitting HTML form for types 10 and 13. A
 * handler has to call getHiMerchant before connectToServer, because connectToServer reads
 * hiMerchant, and setRequestMessage or organizeMessage must also come before it. getJsonResult
 * then reads what connectToServer stored. The class also fetches the server public key into the
 * static HiConstant.keyVersion and keyContent fields. It reports the result through static
 * volatile flags that FOCASPayRequest.transaction polls, and checkKeyVersion starts a background
 * refetch when the version reported by the server does not match.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.security.BCEncryptData;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiMerchant;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.HttpComm;
import com.zenralix.b2ctoolkit.util.SecurityUtil;
import com.zenralix.b2ctoolkit.util.ServerKey;
import com.zenralix.b2ctoolkit.util.StringUtil;
import com.google.gson.Gson;

public class HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiBaseTrx.class);

	/**
	 * Raw reply of the last key fetch made through this instance.
	 */
	public String keyResponseMessage;
	// to check whether getKey is done
	public static volatile boolean isInitGetKeySuccess = false;
	/**
	 * Set to true only when getServerPubKey catches a HiException; cleared by getNewKey and by the
	 * waiting transaction.
	 */
	public static volatile boolean isServerConnFail = false;
	/**
	 * Error code of the most recent failed key fetch; a later success does not clear it.
	 */
	public static volatile String connFailResult = null;

	/**
	 * Stays null until getHiMerchant runs; connectToServer dereferences it straight away.
	 */
	protected HiMerchant hiMerchant;

	public String requestMessage;

	public String responseMessage;

	public void getHiMerchant(
			FOCASPayRequest focasPayRequest)
			throws HiException {
		// MerID and TerminalID are always overwritten from merchant settings, but AuthResURL is
		// only filled when blank, so a value given by the caller wins.
		this.hiMerchant = new HiMerchant(focasPayRequest.getMerchantID());

		focasPayRequest.setMerID(hiMerchant.getMerID());
		focasPayRequest.setTerminalID(hiMerchant.getTerminalID());

		// AuthResURL if null or empty set from merchant settings
		if (StringUtil.checkEmpty(focasPayRequest.getAuthResURL())) {
			focasPayRequest.setAuthResURL(hiMerchant.getAuthResURL());
		}

		log.info("[C]MerID      \t= " + focasPayRequest.getMerID());
		log.info("[C]MerchantID      = " + focasPayRequest.getMerchantID());
		log.info("[C]TerminalID      = " + focasPayRequest.getTerminalID());
	}

	/**
	 * 將業務請求資料轉換成ApiTrxDatas(交易資料)，其交易共通項目如下
	 * 
	 * @param apiTrx
	 *            交易共通相關資料ApiTrxDatas物件
	 */
	public void convertTrxData(FOCASPayRequest focasPayRequest,
			ApiTrxDatas apiTrx) {
		// Copies only the seven fields common to every transaction; convertToAuth copies these
		// plus the card, payment and display fields.
		apiTrx.setMerID(focasPayRequest.getMerID());
		apiTrx.setMerchantID(focasPayRequest.getMerchantID());
		apiTrx.setTerminalID(focasPayRequest.getTerminalID());
		apiTrx.setLidm(focasPayRequest.getLidm());
		apiTrx.setPurchAmt(focasPayRequest.getPurchAmt());
		apiTrx.setTransType(focasPayRequest.getTransType());
		apiTrx.setExtend(focasPayRequest.getExtend());
	}

	public void convertToAuth(FOCASPayRequest focasPayRequest,
			ApiTrxDatas apiTrx) {
		apiTrx.setMerID(focasPayRequest.getMerID());
		apiTrx.setMerchantID(focasPayRequest.getMerchantID());
		apiTrx.setTerminalID(focasPayRequest.getTerminalID());
		apiTrx.setMerchantName(focasPayRequest.getMerchantName());
		apiTrx.setCustomize(focasPayRequest.getCustomize());
		apiTrx.setLidm(focasPayRequest.getLidm());
		apiTrx.setPurchAmt(focasPayRequest.getPurchAmt());
		apiTrx.setCurrencyNote(focasPayRequest.getCurrencyNote());
		apiTrx.setAutoCap(focasPayRequest.getAutoCap());
		// The request's Pan is stored under the CardNo field of ApiTrxDatas.
		apiTrx.setCardNo(focasPayRequest.getPan());
		apiTrx.setExpiry(focasPayRequest.getExpiry());
		apiTrx.setCvv(focasPayRequest.getCvv());
		apiTrx.setAuthResURL(focasPayRequest.getAuthResURL());
		apiTrx.setPayType(focasPayRequest.getPayType());
		apiTrx.setPeriodNum(focasPayRequest.getPeriodNum());
		apiTrx.setTransType(focasPayRequest.getTransType());
		apiTrx.setExtend(focasPayRequest.getExtend());
	}

	/**
	 * 與FES連線取得回覆資料
	 * 
	 * @param serverLink
	 *            連線Server URL
	 * @param serviceId
	 *            連線Server 服務編號
	 * @throws HiException
	 * @throws Exception
	 */
	public void connectToServer(String serverLink, String serviceId)
			throws HiException, Exception {
		String cipher;
		String key;
		String mac;

		String keyname = "";
		if (hiMerchant.getKEYName() != null) {
			keyname = hiMerchant.getKEYName();
		}
		// With no key name configured, an empty name is passed to loadPasswordKEY; new
		// String(byte[]) decodes the bytes with the platform default charset.
		String decPassword = new String(
				SecurityUtil.loadPasswordKEY(keyname));
		// check if password is null or empty
		if (StringUtil.checkEmpty(decPassword)) {
			log.error("<Toolkit MSG> Merchant Key File read error.");
			throw new HiException(HiConstant.HI_MERCHANT_KEY_R_E_ID);
		}

		BCEncryptData encryptData = new BCEncryptData();

		cipher = encryptData.getCIPHER(getRequestMessage(), 168);
		// Built from the server public key that getKeyResult stored, so a key fetch must have
		// succeeded before any transaction reaches this point.
		key = encryptData.getKEYContent(HiConstant.keyContent);
		mac = encryptData.getMAC(getRequestMessage(), hiMerchant.getRSAName(),
				decPassword);

		if (StringUtil.checkEmpty(cipher)) {
			log.error("<Toolkit MSG> Input Parameter [CIPHER] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_CIPHER_ID);
		}
		if (StringUtil.checkEmpty(key)) {
			log.error("<Toolkit MSG> Input Parameter [KEY] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_KEY_ID);
		}
		if (StringUtil.checkEmpty(mac)) {
			log.error("<Toolkit MSG> Input Parameter [MAC] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_MAC_ID);
		}

		log.info("cipher \t\t= " + cipher);
		log.info("key    \t\t= " + key);
		log.info("mac    \t\t= " + mac);

		log.info("serviceId    \t= " + serviceId);
		log.info("keyVersion  \t= " + HiConstant.keyVersion);

		String resMessage;
		// Only the error code of the original HiException is kept in the new one.
		try {// HttpComm internal exception
			resMessage = HttpComm.connect(HiServer.getIP(), HiServer.getPort(),
					serverLink, key, cipher, mac, serviceId);
		} catch (HiException e) {
			throw new HiException(e.getMessage());
		}

		if (StringUtil.checkEmpty(resMessage)) {
			log.error("<Toolkit MSG> Couldn't receive data.");
			throw new HiException(HiConstant.HI_COMM_RECV_MSG_ID);
		}
		// retry up to two more times if errCode is "6905"
		if (resMessage.indexOf("\"errCode\":\"6905\"") >= 0) {
			for (int i = 0; i < 2; i++) {
				// Logs the attempt number, 2 and then 3.
				log.info("XXXXXXXXXXXX=" + (i + 2));
				try {// HttpComm internal exception
					resMessage = HttpComm.connect(HiServer.getIP(),
							HiServer.getPort(), serverLink, key, cipher, mac,
							serviceId);
				} catch (HiException e) {
					throw new HiException(e.getMessage());
				}
				if (StringUtil.checkEmpty(resMessage)) {
					log.error("<Toolkit MSG> Couldn't receive data.");
					throw new HiException(HiConstant.HI_COMM_RECV_MSG_ID);
				}
				if (resMessage.indexOf("\"errCode\":\"6905\"") < 0) {
					break;
				}
			}
		}
		// Stored for getJsonResult, which parses this reply.
		setResponseMessage(resMessage);
		log.info("@respDatas  \t= " + getResponseMessage());
	}

	public void setRequestMessage(String requestMessage) {
		this.requestMessage = requestMessage;
	}

	public String getRequestMessage() {
		return requestMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	/**
	 * 組織信用卡交易的訊息
	 * 
	 * @param apiTrx
	 *            格化好的ApiTrxDatas(交易資料Folder)
	 */
	public void organizeMessage(ApiTrxDatas apiTrx) {
		Gson gsonObj = new Gson();
		// Gson leaves null fields out of the JSON by default, so fields the converter did not set
		// are not sent.
		String jsonStr = gsonObj.toJson(apiTrx);
		setRequestMessage(jsonStr);
	}

	/**
	 * Every failure, whether a null result or a JSON syntax error, ends up as the same BROKEN id,
	 * because the catch also catches the HiException thrown inside the try.
	 */
	public ApiTrxDatas getJsonResult() throws HiException {
		try {
			Gson gsonObj = new Gson();
			ApiTrxDatas api = gsonObj.fromJson(getResponseMessage(),
					ApiTrxDatas.class);
			if (api == null) {
				throw new HiException(HiConstant.HI_COMM_RECV_BROKEN_ID);
			}

			return api;
		} catch (Exception e) {
			throw new HiException(HiConstant.HI_COMM_RECV_BROKEN_ID);
		}
	}

	/**
	 * SmartPay,UPOP組成HTML元素
	 * 
	 * @throws HiException
	 */
	public void createHTML(FOCASPayRequest focasPayRequest) throws HiException {
		String serverURL = "";

		// 依產生不同交易類型HTML跳Pay
		switch (focasPayRequest.getAPITransType()) {
		case 10:
			serverURL = HiServer.getSmartPayUrl();
			break;
		case 13:
			serverURL = HiServer.getUPOPUrl();
			break;
		}
		if (StringUtil.checkEmpty(serverURL)) {
			log.error("<Toolkit MSG> [SERVERURL] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_SERVERURL_ID);
		}

		// The page holds one form named fm with hidden inputs, and its inline script posts the
		// form on load, so the browser goes straight to the server URL.
		StringBuffer sb = new StringBuffer();
		sb.append("<html><head><title>" + focasPayRequest.getAPITransType()
				+ "</title></head>");
		sb.append("<body>");
		sb.append("<form name='fm' method='post' action='" + htmlAttr(serverURL) + "'/>");
		getHiddenParams(sb, focasPayRequest);
		sb.append("</form>");
		sb.append("<script Language=JavaScript>");
		sb.append("this.fm.submit();");
		sb.append("</script>");
		sb.append("</body> </html>");

		focasPayRequest.setHTML(sb.toString());
		focasPayRequest.setStatus(HiConstant.TOOLKIT_ERROR_STATUS);
		focasPayRequest.setErrCode(HiConstant.TOOLKIT_SUCCESS);
	}

	/**
	 * 附加隱藏參數
	 * 
	 * @param sb
	 */
	private void getHiddenParams(StringBuffer sb,
			FOCASPayRequest focasPayRequest) {
		// Each value goes through htmlAttr, so quotes or angle brackets in request data cannot end
		// the single-quoted attribute; a null field is sent as the text "null".
		sb.append("<input type='hidden' name='merID' \t\tvalue='"
				+ htmlAttr(focasPayRequest.getMerID()) + "'\t\t\t/>");
		sb.append("<input type='hidden' name='MerchantID' \tvalue='"
				+ htmlAttr(focasPayRequest.getMerchantID()) + "' \t/>");
		sb.append("<input type='hidden' name='TerminalID' \tvalue='"
				+ htmlAttr(focasPayRequest.getTerminalID()) + "' \t/>");
		sb.append("<input type='hidden' name='MerchantName' value='"
				+ htmlAttr(focasPayRequest.getMerchantName()) + "' \t/>");
		sb.append("<input type='hidden' name='lidm' \t\tvalue='"
				+ htmlAttr(focasPayRequest.getLidm()) + "' \t\t\t/>");
		sb.append("<input type='hidden' name='purchAmt' \tvalue='"
				+ htmlAttr(focasPayRequest.getPurchAmt()) + "' \t\t/>");
		sb.append("<input type='hidden' name='AuthResURL' \tvalue='"
				+ htmlAttr(focasPayRequest.getAuthResURL()) + "' \t/>");
	}

	/**
	 * A null value becomes the text "null". Only & < > " ' are escaped. For example, a'b becomes
	 * a&#39;b.
	 */
	private static String htmlAttr(Object value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	// fetch a new server key in the background
	public void getNewKey() {
		// The failure flag is cleared before the thread starts, so pollers do not act on a stale
		// failure. isInitGetKeySuccess is not reset, so once a key has been fetched, transactions
		// go on without waiting for the refetch, which runs asynchronously.
		isServerConnFail = false;
		GetKeyThreads getkey = new GetKeyThreads();
		getkey.start();
	}

	public static String createGetKeyParams() {
		// The key request body is a ServerKey with only its FISC key version set, serialised by
		// Gson.
		ServerKey sk = new ServerKey();
		sk.setFiscKeyVersion("");
		Gson gsonObj = new Gson();
		return gsonObj.toJson(sk);
	}

	/**
	 * A connection or parse failure sets isServerConnFail, after connFailResult, so waiting
	 * transactions stop polling.
	 */
	public void getServerPubKey() {
		try {
			try {
				this.keyResponseMessage = HttpComm.getKeyConnect(
						HiServer.getIP(), HiServer.getPort(),
						HiServer.getKeyUrl(), createGetKeyParams());
			} catch (HiException e) {
				throw new HiException(e.getMessage());
			}
			// isInitGetKeySuccess is set only after getKeyResult has stored both key fields, so a
			// transaction released by the flag finds the new key in HiConstant.
			getKeyResult(this.keyResponseMessage);
			isInitGetKeySuccess = true;
		} catch (HiException e) {
			String errorCode = e.getMessage();
			connFailResult = errorCode;
			isServerConnFail = true;

			log.error("@ReturnCode= " + HiConstant.TOOLKIT_ERROR_STATUS);
			log.error("@ErrorCode = " + errorCode);
			log.error("@ErrorDesc = " + HiConstant.getCodeDesc(errorCode));
			log.error("<Toolkit MSG> GET SERVERKEY FAIL.");
		} catch (Exception e) {
			log.error(e.toString());
		}

		// Logs the key values currently in HiConstant, whether this fetch succeeded or not.
		log.info("[K]KeyVersion      = " + HiConstant.keyVersion);
		log.info("[K]KeyContent      = " + HiConstant.keyContent);
	}

	/**
	 * An inner, non-static thread class, so run calls getServerPubKey on the enclosing HiBaseTrx
	 * instance; getNewKey starts a new thread on each call.
	 */
	public class GetKeyThreads extends Thread {
		public void run() {
			log.info("=============== To Get New Key Start ===============");
			getServerPubKey();
			log.info("=============== To Get New Key End ===============");
		}
	}

	/**
	 * Unlike getNewKey, this fetches on the caller's thread and returns only when the fetch has
	 * finished.
	 */
	public void initToGetKey() {
		log.info("=============== init To Get Key Start ===============");
		getServerPubKey();
		log.info("=============== init To Get Key End ===============");
	}

	/**
	 * Both the key version and the public key must be present; on any failure HiConstant keeps its
	 * previous values.
	 */
	public void getKeyResult(String keyResponseMessage) throws HiException {
		try {
			Gson gsonObj = new Gson();
			ServerKey sk = gsonObj.fromJson(keyResponseMessage,
					ServerKey.class);

			if (sk == null) {
				throw new HiException(HiConstant.HI_GET_SERVERKEY_FAIL_ID);
			}
			if(sk.getKeyVersion() == null || sk.getPubKey() == null){
				throw new HiException(HiConstant.HI_GET_SERVERKEY_FAIL_ID);
			}
			
			HiConstant.keyVersion = sk.getKeyVersion();
			HiConstant.keyContent = sk.getPubKey();
		} catch (Exception e) {
			throw new HiException(HiConstant.HI_GET_SERVERKEY_FAIL_ID);
		}
	}
	
	/**
	 * Starts a refetch when the server version is null, when no key is stored, when the stored
	 * version is empty or when the two differ. For example, stored "2" against reported "3"
	 * refetches, while stored "3" against reported "3" does nothing.
	 */
	public void checkKeyVersion(String version) {
		log.info("@ServerKeyVersion         = " + (version != null ? version : ""));
		if (version != null) {
			if (HiConstant.keyVersion == null
					|| !HiConstant.keyVersion.equals(version)
					|| ((HiConstant.keyVersion).equals(""))) {
				getNewKey();
			}
		} else {
			getNewKey();
		}
	}
}
