/*
 * Collects the toolkit's fixed strings: version text, status codes, negative error codes each
 * paired with a message, and service identifiers. A static initializer copies each error code and
 * its message into a private Hashtable, and getCodeDesc maps a code back to that message. It
 * returns an empty string for codes that were never registered. Two public static fields,
 * keyVersion and keyContent, start empty and are shared by every caller in the JVM. Everything is
 * reached through the class, with no instance state.
 */
package com.zenralix.b2ctoolkit.util;

import java.util.Hashtable;

/**
 * Holds only static members, so callers use it by class name. Since no constructor is declared,
 * Java supplies a public no-argument one.
 */
public class HiConstant {

	/**
	 * Maps each negative error code to its message; only the static block below writes it and only
	 * getCodeDesc reads it. Static initializers run in textual order, so this field must stay
	 * above that block: moved below it, the first put would hit a null field and class
	 * initialization would fail. Hashtable synchronizes its methods and rejects null keys and
	 * values.
	 */
	private static Hashtable<String, String> codeDesc = new Hashtable<String, String>();
	
	/**
	 * Public and not final, so any class can reassign it, and the one value is shared by every
	 * caller in the JVM; this class only sets the empty starting value.
	 */
	public static String keyVersion = "";
	/**
	 * Same rules as keyVersion: public, mutable, shared JVM-wide, starting empty.
	 */
	public static String keyContent = "";
	
	// ===============================================
	// Toolkit 版本相關
	// ===============================================
	/** 平台別 */
	public static final String TOOLKIT_PLATFORM = "Java";
	/** 版本別 */
	public static final String TOOLKIT_VERSION = "1.4.15";
	/** 版本說明 */
	public static final String TOOLKIT_VERSION_DESC = "@@ FISC FOCAS Payment ToolKit (" + TOOLKIT_PLATFORM + ") V" + TOOLKIT_VERSION + " @@";
	
	// ===============================================
	// 相關錯誤代碼
	// ===============================================
	/** Toolkit本身執行成功代碼*/
	public static final String TOOLKIT_SUCCESS = "0000";
	/** Toolkit判斷訊息狀態為錯誤的Status */
	public static final String TOOLKIT_ERROR_STATUS = "13";
	/** Server回覆訊息錯誤 */
	public static final String API_SERVER_RETURN_STATUS = "14";
	/** winsock 初始化失敗 */
	public static final String HI_COMM_LINK_WINSOCK_ID = "-1";
	/**
	 * Each *_TEXT constant pairs with the *_ID just above it, and getCodeDesc can return the pair
	 * only once the static block has a matching put; for example getCodeDesc("-1") returns this
	 * string.
	 */
	public static final String HI_COMM_LINK_WINSOCK_TEXT = "<Toolkit MSG> Unable to initialize winsock dll.";
	/** init socket fail */
	public static final String HI_COMM_CREATE_SOCKET_ID = "-2";
	/**
	 * Every message here begins with the same "<Toolkit MSG> " prefix, which getCodeDesc returns
	 * along with the rest of the text.
	 */
	public static final String HI_COMM_CREATE_SOCKET_TEXT = "<Toolkit MSG> Can't create stream socket.";
	/** 網址分析錯誤 */
	public static final String HI_COMM_DOMAIN_ID = "-3";
	public static final String HI_COMM_DOMAIN_TEXT = "<Toolkit MSG> No Request Message.";
	/** 連接 fail */
	public static final String HI_COMM_CONNECT_SERVER_ID = "-4";
	public static final String HI_COMM_CONNECT_SERVER_TEXT = "<Toolkit MSG> Can't connect to server.";
	/** 送出資料fail */
	public static final String HI_COMM_SEND_MSG_ID = "-5";
	public static final String HI_COMM_SEND_MSG_TEXT = "<Toolkit MSG> Send socket error.";
	/** 接收資料fail */
	public static final String HI_COMM_RECV_MSG_ID = "-6";
	public static final String HI_COMM_RECV_MSG_TEXT = "<Toolkit MSG> Couldn't receive data.";
	/** 接收訊包有問題 */
	public static final String HI_COMM_RECV_BROKEN_ID = "-7";
	public static final String HI_COMM_RECV_BROKEN_TEXT = "<Toolkit MSG> Receive Broken message.";
	/** Toolkit init fail */
	public static final String HI_COMM_INITIAL_ID = "-8";
	/**
	 * The name HiB2CPHS.conf appears only in the message text; nothing in this class reads that
	 * file.
	 */
	public static final String HI_COMM_INITIAL_TEXT = "<Toolkit MSG> Unable to initialize Envirnment( HiB2CPHS.conf File Error ).";
	/** Server RSA Key 讀不出來 */
	public static final String HI_COMM_OPEN_S_RSA_ID = "-9";
	public static final String HI_COMM_OPEN_S_RSA_TEXT = "<Toolkit MSG> Can't Read Server RSA File.";
	/** Client RSA Key 讀不出來 */
	public static final String HI_COMM_OPEN_C_RSA_ID = "-10";
	public static final String HI_COMM_OPEN_C_RSA_TEXT = "<Toolkit MSG> Can't Read Client RSA File.";
	/** Web Server 錯誤 */
	public static final String HI_COMM_SERVL_N_F_ID = "-11";
	public static final String HI_COMM_SERVL_N_F_TEXT = "<Toolkit MSG> Web Server error.";
	/** 接收訊息種類有問題 */
	public static final String HI_COMM_RECV_MSG_TYPE_ID = "-12";
	public static final String HI_COMM_RECV_MSG_TYPE_TEXT = "<Toolkit MSG> Receive Message type error.";
	/** 沒有要求訊息 */
	public static final String HI_COMM_MSG_EMPTY_ID = "-13";
	public static final String HI_COMM_MSG_EMPTY_TEXT = "<Toolkit MSG> No Request Message.";
	/** 沒有回覆內容 */
	public static final String HI_COMM_RESPONSE_N_C_ID = "-14";
	public static final String HI_COMM_RESPONSE_N_C_TEXT = "<Toolkit MSG> No Response Content.";
	/** 連線逾時 */
	public static final String HI_COMM_TIMEOUT_ID = "-15";
	/**
	 * Codes -1 through -15 carry communication messages; -16 and -17, which follow, cover
	 * encrypting and decrypting data.
	 */
	public static final String HI_COMM_TIMEOUT_TEXT = "<Toolkit MSG> Connection timeout.";
	/** Encrypt 失敗 */
	public static final String HI_SECURITY_ENCRYPT_E_ID = "-16";
	public static final String HI_SECURITY_ENCRYPT_E_TEXT = "<Toolkit MSG> Encrypt Data Fail.";
	/** 解密失敗 */
	public static final String HI_SECURITY_DECRYPT_E_ID = "-17";
	public static final String HI_SECURITY_DECRYPT_E_TEXT = "<Toolkit MSG> Decrypt Data Fail.";
	/** merUpdateURL 找不到 */
	public static final String HI_MERCHANT_UPDATE_URL_E_ID = "-18";
	public static final String HI_MERCHANT_UPDATE_URL_E_TEXT = "<Toolkit MSG> Merchant Update URL not found.";
	/** Server URL not found Domain or IP */
	public static final String HI_SERVER_URL_E_ID = "-19";
	public static final String HI_SERVER_URL_E_TEXT = "<Toolkit MSG> Server URL not find Domain or IP.";
	/** Server URL only can fill http or https */
	public static final String HI_SERVER_URL_PORT_E_ID = "-20";
	public static final String HI_SERVER_URL_PORT_E_TEXT = "<Toolkit MSG> Server URL only can fill http or https.";
	/** Server Config File open error */
	public static final String HI_SERVER_CONF_O_E_ID = "-21";
	public static final String HI_SERVER_CONF_O_E_TEXT = "<Toolkit MSG> Server Config File open error.";
	/** Server RSA Key File open error */
	public static final String HI_SERVER_RSA_O_E_ID = "-22";
	/**
	 * The _O_E_, _R_E_ and _S_E_ parts of these names match the message wording "open error",
	 * "read error" and "have some errors". The same pattern repeats for the merchant codes -25 to
	 * -28.
	 */
	public static final String HI_SERVER_RSA_O_E_TEXT = "<Toolkit MSG> Server RSA Key File open error.";
	/** Server RSA Key File read error */
	public static final String HI_SERVER_RSA_R_E_ID = "-23";
	public static final String HI_SERVER_RSA_R_E_TEXT = "<Toolkit MSG> Server RSA Key File read error.";
	/** Server Config File have some errors, Please to check it */
	public static final String HI_SERVER_CONF_S_E_ID = "-24";
	public static final String HI_SERVER_CONF_S_E_TEXT = "<Toolkit MSG> Server Config File have some errors, Please to check it.";
	/** Merchant Config File open error */
	public static final String HI_MERCHANT_CONF_O_E_ID = "-25";
	/**
	 * HiMerchant's constructor raises -25 for any failure while loading its .conf resource other
	 * than its own HiException, including a resource that cannot be found.
	 */
	public static final String HI_MERCHANT_CONF_O_E_TEXT = "<Toolkit MSG> Merchant Config File open error.";
	/** Merchant RSA Key File open error */
	public static final String HI_MERCHANT_RSA_O_E_ID = "-26";
	/**
	 * Raised by HiMerchant.getRSAName when the configured RSA file path does not exist on disk.
	 */
	public static final String HI_MERCHANT_RSA_O_E_TEXT = "<Toolkit MSG> Merchant RSA Key File open error.";
	/** Merchant RSA Key File read error */
	public static final String HI_MERCHANT_RSA_R_E_ID = "-27";
	public static final String HI_MERCHANT_RSA_R_E_TEXT = "<Toolkit MSG> Merchant RSA Key File read error.";
	/** Merchant Config File have some errors, Please to check it */
	public static final String HI_MERCHANT_CONF_S_E_ID = "-28";
	/**
	 * Raised by HiMerchant when any of RSAName, KEYName, merID, MerchantID or TerminalID is
	 * missing from the merchant file; the catch there keeps this code instead of replacing it with
	 * -25.
	 */
	public static final String HI_MERCHANT_CONF_S_E_TEXT = "<Toolkit MSG> Merchant Config File have some errors, Please to check it.";
	/** Server Type unknown */
	public static final String HI_EXC_SERVERTYPE_ID = "-29";
	public static final String HI_EXC_SERVERTYPE_TEXT = "<Toolkit MSG> Server Type is unknown.";
	/** Comm Type is unknown */
	public static final String HI_EXC_COMMTYPE_ID = "-30";
	public static final String HI_EXC_COMMTYPE_TEXT = "<Toolkit MSG> Comm Type is unknown.";
	/** 沒有傳LIDM */
	public static final String HI_EXC_PARA_LIDM_ID = "-31";
	/**
	 * Codes -31 to -44 report a required input that is null or empty, one code per field, with the
	 * field name in square brackets in the message.
	 */
	public static final String HI_EXC_PARA_LIDM_TEXT = "<Toolkit MSG> Input Parameter [LIDM] is null or empty.";
	/** 沒有傳PAN */
	public static final String HI_EXC_PARA_PAN_ID = "-32";
	public static final String HI_EXC_PARA_PAN_TEXT = "<Toolkit MSG> Input Parameter [PAN] is null or empty.";
	/** 沒有傳EXPIRY */
	public static final String HI_EXC_PARA_EXPIRY_ID = "-33";
	public static final String HI_EXC_PARA_EXPIRY_TEXT = "<Toolkit MSG> Input Parameter [EXPIRY] is null or empty.";
	/** 沒有傳CURRENCY */
	public static final String HI_EXC_PARA_CURRENCY_ID = "-34";
	public static final String HI_EXC_PARA_CURRENCY_TEXT = "<Toolkit MSG> Input Parameter [CURRENCY] is null or empty.";
	/** 沒有傳PURCHAMT */
	public static final String HI_EXC_PARA_PURCHAMT_ID = "-35";
	public static final String HI_EXC_PARA_PURCHAMT_TEXT = "<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.";
	/** 沒有傳RESURL */
	public static final String HI_EXC_PARA_RESURL_ID = "-36";
	public static final String HI_EXC_PARA_RESURL_TEXT = "<Toolkit MSG> Input Parameter [RESURL] is null or empty.";
	/** 沒有傳AUTHRESURL */
	public static final String HI_EXC_PARA_AUTHRESURL_ID = "-37";
	public static final String HI_EXC_PARA_AUTHRESURL_TEXT = "<Toolkit MSG> Input Parameter [AUTHRESURL] is null or empty.";
	/** 沒有傳AUTOCAP */
	public static final String HI_EXC_PARA_AUTOCAP_ID = "-38";
	public static final String HI_EXC_PARA_AUTOCAP_TEXT = "<Toolkit MSG> Input Parameter [AUTOCAP] is null or empty.";
	/** 沒有傳CVV */
	public static final String HI_EXC_PARA_CVV_ID = "-39";
	public static final String HI_EXC_PARA_CVV_TEXT = "<Toolkit MSG> Input Parameter [CVV] is null or empty.";
	/** 沒有傳SERVERURL */
	public static final String HI_EXC_PARA_SERVERURL_ID = "-40";
	public static final String HI_EXC_PARA_SERVERURL_TEXT = "<Toolkit MSG> [SERVERURL] is null or empty.";
	/** 沒有傳MERUPDATEURL */
	public static final String HI_EXC_PARA_MERUPDATEURL_ID = "-41";
	public static final String HI_EXC_PARA_MERUPDATEURL_TEXT = "<Toolkit MSG> Input Parameter [MERUPDATEURL] is null or empty.";
	/** 沒有傳KEY */
	public static final String HI_EXC_PARA_KEY_ID = "-42";
	public static final String HI_EXC_PARA_KEY_TEXT = "<Toolkit MSG> Input Parameter [KEY] is null or empty.";
	/** 沒有傳MAC */
	public static final String HI_EXC_PARA_MAC_ID = "-43";
	public static final String HI_EXC_PARA_MAC_TEXT = "<Toolkit MSG> Input Parameter [MAC] is null or empty.";
	/** 沒有傳CIPHER */
	public static final String HI_EXC_PARA_CIPHER_ID = "-44";
	public static final String HI_EXC_PARA_CIPHER_TEXT = "<Toolkit MSG> Input Parameter [CIPHER] is null or empty.";
	/** 交易種類有問題 */
	public static final String HI_EXC_PARA_TRXTYPE_ERROR_ID = "-45";
	public static final String HI_EXC_PARA_TRXTYPE_ERROR_TEXT = "<Toolkit MSG> Input Parameter [TrxType] is wrong.";
	/** MerUpdateURL 格式有問題 */
	public static final String HI_EXC_PARA_MERUPDATEURL_ERROR_ID = "-46";
	/**
	 * -46 is for a MerUpdateURL that is present but malformed; an empty one has its own code, -41.
	 */
	public static final String HI_EXC_PARA_MERUPDATEURL_ERROR_TEXT = "<Toolkit MSG> MerUpdateURL format error.";
	/** log 設定檔有問題 */
	public static final String HI_MERCHANT_LOG_XML_O_E_ID = "-47";
	public static final String HI_MERCHANT_LOG_XML_O_E_TEXT = "<Toolkit MSG> Log Config File Open Error.";
	/** Get ServerKey 失敗 */
	public static final String HI_GET_SERVERKEY_FAIL_ID = "-48";
	public static final String HI_GET_SERVERKEY_FAIL_TEXT = "<Toolkit MSG> GET SERVERKEY FAIL.";
	/** 沒有傳PERIODNUM */
	public static final String HI_EXC_PARA_PERIODNUM_ID = "-49";
	/**
	 * -49 covers an empty PERIODNUM, while -56 at the end covers one that is present but not a
	 * number.
	 */
	public static final String HI_EXC_PARA_PERIODNUM_TEXT = "<Toolkit MSG> Input Parameter [PERIODNUM] is null or empty.";
	/** 沒有傳MERCHANTNAME */
	public static final String HI_EXC_PARA_MERCHANTNAME_ID = "-50";
	public static final String HI_EXC_PARA_MERCHANTNAME_TEXT = "<Toolkit MSG> Input Parameter [MERCHANTNAME] is null or empty.";
	/** Merchant Key File open error */
	public static final String HI_MERCHANT_KEY_O_E_ID = "-51";
	/**
	 * Raised by HiMerchant.getKEYName when the configured key file path does not exist.
	 */
	public static final String HI_MERCHANT_KEY_O_E_TEXT = "<Toolkit MSG> Merchant Key File open error.";
	/** Merchant Key File read error */
	public static final String HI_MERCHANT_KEY_R_E_ID = "-52";
	public static final String HI_MERCHANT_KEY_R_E_TEXT = "<Toolkit MSG> Merchant Key File read error.";
	/** Key_Version is empty error */
	public static final String HI_SERVER_KEYVERSION_ID = "-53";
	/**
	 * The KEYVERSION and KEYCONTENT messages share names with the keyVersion and keyContent fields
	 * above; this class itself never tests those fields.
	 */
	public static final String HI_SERVER_KEYVERSION_TEXT = "<Toolkit MSG> KEYVERSION is null or empty.";
	/** Key_Content is empty error */
	public static final String HI_SERVER_KEYCONTENT_ID = "-54";
	public static final String HI_SERVER_KEYCONTENT_TEXT = "<Toolkit MSG> KEY CONTENT is null or empty.";
	/** Key 解碼失敗 */
	public static final String HI_DECODEBASE64_ERROR_ID = "-55";
	public static final String HI_DECODEBASE64_ERROR_TEXT = "<Toolkit MSG> KEY DECODE FAIL.";
	/** PERIODNUM 為非數字 */
	public static final String HI_EXC_PARA_PERIODNUM_NOTNUM_ID = "-56";
	/**
	 * Codes run from -1 to -56 with no gaps, and each must stay unique: a second put with the same
	 * key in the static block would silently replace the earlier message.
	 */
	public static final String HI_EXC_PARA_PERIODNUM_NOTNUM_TEXT = "<Toolkit MSG> Input Parameter [PERIODNUM] is not a number.";
	
	/**
	 * Service identifiers API1001 to API1011 for the credit calls; none is a key in codeDesc, so
	 * getCodeDesc returns an empty string for every one of them.
	 */
	public static final String HiCreditAPIAuth = "API1001";
	public static final String HiCreditAPIAuthInstallments = "API1002";
	public static final String HiCreditAPIAuthBonus = "API1003";
	public static final String HiCreditAuth = "API1004";
	public static final String HiCreditAuthRe = "API1005";
	public static final String HiCreditCapture = "API1006";
	public static final String HiCreditCaptureRe = "API1007";
	public static final String HiCreditRefund = "API1008";
	public static final String HiCreditRefundRe = "API1009";
	public static final String HiCreditSettle = "API1010";
	public static final String HiCreditQuery = "API1011";
	
	
	/**
	 * Unlike the entries after it, this value is a plain word rather than an API-prefixed
	 * identifier.
	 */
	public static final String HiSmartPay = "SmartPay";
	public static final String HiSmartPayRe = "API2001";
	public static final String HiSmartPayRefund = "API2002";
	public static final String HiSmartPayQuery = "API2003";
	
	
	/**
	 * Same form as HiSmartPay: a plain word, followed by three API3xxx identifiers.
	 */
	public static final String HiUPOPAuth = "UPOPAuth";
	public static final String HiUPOPAuthRe = "API3001";
	public static final String HiUPOPRefund = "API3002";
	public static final String HiUPOPQuery = "API3003";
	
	/**
	 * Sits alone in the API5xxx range, apart from the credit, SmartPay and UPOP groups.
	 */
	public static final String HiGetKeyServiceId = "API5001";
	
	
	/**
	 * A one-character string, so it must be compared with equals against text such as "1", not
	 * with the int 1.
	 */
	public static final String InstallmentsPay = "1";
	
	
	static{
		// Runs once, when the class is first initialized and after codeDesc exists. It registers
		// all 56 codes from -1 to -56, with one put each. TOOLKIT_SUCCESS, TOOLKIT_ERROR_STATUS
		// and API_SERVER_RETURN_STATUS are left out, so "0000", "13" and "14" get no description
		// here.
		codeDesc.put(HI_COMM_LINK_WINSOCK_ID, HI_COMM_LINK_WINSOCK_TEXT);
		codeDesc.put(HI_COMM_CREATE_SOCKET_ID, HI_COMM_CREATE_SOCKET_TEXT);
		codeDesc.put(HI_COMM_DOMAIN_ID, HI_COMM_DOMAIN_TEXT);
		codeDesc.put(HI_COMM_CONNECT_SERVER_ID, HI_COMM_CONNECT_SERVER_TEXT);
		codeDesc.put(HI_COMM_SEND_MSG_ID, HI_COMM_SEND_MSG_TEXT);
		codeDesc.put(HI_COMM_RECV_MSG_ID, HI_COMM_RECV_MSG_TEXT);
		codeDesc.put(HI_COMM_RECV_BROKEN_ID, HI_COMM_RECV_BROKEN_TEXT);
		codeDesc.put(HI_COMM_INITIAL_ID, HI_COMM_INITIAL_TEXT);
		codeDesc.put(HI_COMM_OPEN_S_RSA_ID, HI_COMM_OPEN_S_RSA_TEXT);
		codeDesc.put(HI_COMM_OPEN_C_RSA_ID, HI_COMM_OPEN_C_RSA_TEXT);
		codeDesc.put(HI_COMM_SERVL_N_F_ID, HI_COMM_SERVL_N_F_TEXT);
		codeDesc.put(HI_COMM_RECV_MSG_TYPE_ID, HI_COMM_RECV_MSG_TYPE_TEXT);
		codeDesc.put(HI_COMM_MSG_EMPTY_ID, HI_COMM_MSG_EMPTY_TEXT);
		codeDesc.put(HI_COMM_RESPONSE_N_C_ID, HI_COMM_RESPONSE_N_C_TEXT);
		codeDesc.put(HI_COMM_TIMEOUT_ID, HI_COMM_TIMEOUT_TEXT);
		codeDesc.put(HI_SECURITY_ENCRYPT_E_ID, HI_SECURITY_ENCRYPT_E_TEXT);
		codeDesc.put(HI_SECURITY_DECRYPT_E_ID, HI_SECURITY_DECRYPT_E_TEXT);
		codeDesc.put(HI_MERCHANT_UPDATE_URL_E_ID, HI_MERCHANT_UPDATE_URL_E_TEXT);
		codeDesc.put(HI_SERVER_URL_E_ID, HI_SERVER_URL_E_TEXT);
		codeDesc.put(HI_SERVER_URL_PORT_E_ID, HI_SERVER_URL_PORT_E_TEXT);
		codeDesc.put(HI_SERVER_CONF_O_E_ID, HI_SERVER_CONF_O_E_TEXT);
		codeDesc.put(HI_SERVER_RSA_O_E_ID, HI_SERVER_RSA_O_E_TEXT);
		codeDesc.put(HI_SERVER_RSA_R_E_ID, HI_SERVER_RSA_R_E_TEXT);
		codeDesc.put(HI_SERVER_CONF_S_E_ID, HI_SERVER_CONF_S_E_TEXT);
		codeDesc.put(HI_MERCHANT_CONF_O_E_ID, HI_MERCHANT_CONF_O_E_TEXT);
		codeDesc.put(HI_MERCHANT_RSA_O_E_ID, HI_MERCHANT_RSA_O_E_TEXT);
		codeDesc.put(HI_MERCHANT_RSA_R_E_ID, HI_MERCHANT_RSA_R_E_TEXT);
		codeDesc.put(HI_MERCHANT_CONF_S_E_ID, HI_MERCHANT_CONF_S_E_TEXT);
		codeDesc.put(HI_EXC_SERVERTYPE_ID, HI_EXC_SERVERTYPE_TEXT);
		codeDesc.put(HI_EXC_COMMTYPE_ID, HI_EXC_COMMTYPE_TEXT);
		codeDesc.put(HI_EXC_PARA_LIDM_ID, HI_EXC_PARA_LIDM_TEXT);
		codeDesc.put(HI_EXC_PARA_PAN_ID, HI_EXC_PARA_PAN_TEXT);
		codeDesc.put(HI_EXC_PARA_EXPIRY_ID, HI_EXC_PARA_EXPIRY_TEXT);
		codeDesc.put(HI_EXC_PARA_CURRENCY_ID, HI_EXC_PARA_CURRENCY_TEXT);
		codeDesc.put(HI_EXC_PARA_PURCHAMT_ID, HI_EXC_PARA_PURCHAMT_TEXT);
		codeDesc.put(HI_EXC_PARA_RESURL_ID, HI_EXC_PARA_RESURL_TEXT);
		codeDesc.put(HI_EXC_PARA_AUTHRESURL_ID, HI_EXC_PARA_AUTHRESURL_TEXT);
		codeDesc.put(HI_EXC_PARA_AUTOCAP_ID, HI_EXC_PARA_AUTOCAP_TEXT);
		codeDesc.put(HI_EXC_PARA_CVV_ID, HI_EXC_PARA_CVV_TEXT);
		codeDesc.put(HI_EXC_PARA_SERVERURL_ID, HI_EXC_PARA_SERVERURL_TEXT);
		codeDesc.put(HI_EXC_PARA_MERUPDATEURL_ID, HI_EXC_PARA_MERUPDATEURL_TEXT);
		codeDesc.put(HI_EXC_PARA_KEY_ID, HI_EXC_PARA_KEY_TEXT);
		codeDesc.put(HI_EXC_PARA_MAC_ID, HI_EXC_PARA_MAC_TEXT);
		codeDesc.put(HI_EXC_PARA_CIPHER_ID, HI_EXC_PARA_CIPHER_TEXT);
		codeDesc.put(HI_EXC_PARA_TRXTYPE_ERROR_ID, HI_EXC_PARA_TRXTYPE_ERROR_TEXT);
		codeDesc.put(HI_EXC_PARA_MERUPDATEURL_ERROR_ID, HI_EXC_PARA_MERUPDATEURL_ERROR_TEXT);
		codeDesc.put(HI_MERCHANT_LOG_XML_O_E_ID, HI_MERCHANT_LOG_XML_O_E_TEXT);
		codeDesc.put(HI_GET_SERVERKEY_FAIL_ID, HI_GET_SERVERKEY_FAIL_TEXT);
		codeDesc.put(HI_EXC_PARA_PERIODNUM_ID, HI_EXC_PARA_PERIODNUM_TEXT);
		codeDesc.put(HI_EXC_PARA_MERCHANTNAME_ID, HI_EXC_PARA_MERCHANTNAME_TEXT);
		codeDesc.put(HI_MERCHANT_KEY_O_E_ID, HI_MERCHANT_KEY_O_E_TEXT);
		codeDesc.put(HI_MERCHANT_KEY_R_E_ID, HI_MERCHANT_KEY_R_E_TEXT);
		codeDesc.put(HI_SERVER_KEYVERSION_ID, HI_SERVER_KEYVERSION_TEXT);
		codeDesc.put(HI_SERVER_KEYCONTENT_ID, HI_SERVER_KEYCONTENT_TEXT);
		codeDesc.put(HI_DECODEBASE64_ERROR_ID, HI_DECODEBASE64_ERROR_TEXT);
		codeDesc.put(HI_EXC_PARA_PERIODNUM_NOTNUM_ID, HI_EXC_PARA_PERIODNUM_NOTNUM_TEXT);
	}
	
	/**
	 * Returns the registered message for an exact key match and otherwise an empty string, never
	 * null for a non-null code. Keys include the minus sign: getCodeDesc("-15") gives the timeout
	 * message while getCodeDesc("15") gives "". A null code makes Hashtable.get throw
	 * NullPointerException instead of returning "".
	 */
	public static String getCodeDesc(String code){
		// Because put rejects null values, a null result here can only mean the code was never
		// registered; the else path then reads the same entry a second time.
		if(codeDesc.get(code) == null){
			return "";
		}else{
			return codeDesc.get(code);
		}
	}
}
