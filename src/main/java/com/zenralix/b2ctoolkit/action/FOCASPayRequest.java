/*
 * Runs one payment request from start to end on this object. It first waits for the server key
 * fetch, using static flags that HiBaseTrx sets from another thread. It then picks a handler by
 * the numeric API transaction type and passes it this request and a new ApiTrxDatas. Every
 * Exception thrown along the way is caught here. The caught exception becomes a status, an error
 * code and a description set on this request, so the caller reads the outcome from the object
 * after transaction() returns.
 */
package com.zenralix.b2ctoolkit.action;

import com.zenralix.b2ctoolkit.b2cpay.HiBaseTrx;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditAPIAuth;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditAPISettle;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditAuth;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditAuthRe;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditCapture;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditCaptureRe;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditQuery;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditRefund;
import com.zenralix.b2ctoolkit.b2cpay.HiCreditRefundRe;
import com.zenralix.b2ctoolkit.b2cpay.HiSmartPay;
import com.zenralix.b2ctoolkit.b2cpay.HiSmartPayQuery;
import com.zenralix.b2ctoolkit.b2cpay.HiSmartPayRe;
import com.zenralix.b2ctoolkit.b2cpay.HiSmartPayRefund;
import com.zenralix.b2ctoolkit.b2cpay.HiUPOPAuth;
import com.zenralix.b2ctoolkit.b2cpay.HiUPOPAuthRe;
import com.zenralix.b2ctoolkit.b2cpay.HiUPOPQuery;
import com.zenralix.b2ctoolkit.b2cpay.HiUPOPRefund;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;

/**
 * <p>
 * Class Description: 使用者請求Request物件
 */
public class FOCASPayRequest extends BaseRequest {
	private static HiLogUtil log = new HiLogUtil(FOCASPayRequest.class);

	/**
	 * 執行Transaction Start
	 */
	public void transaction() {
		// The wait loop blocks until the key fetch has either succeeded or failed. If it has
		// failed, the loop clears the failure flag, starts a new fetch for the callers still
		// waiting and rethrows the stored result code.
		try {
			log.info(HiConstant.TOOLKIT_VERSION_DESC);
			log.info("----- New Transaction Start  -----");
			// wait until the initial server key fetch is done
			while (!HiBaseTrx.isInitGetKeySuccess) {
				// The two flags are volatile statics written by HiBaseTrx.getServerPubKey, which
				// may run on a background GetKeyThreads thread, so each pass of the loop sees
				// their latest values.
				if (HiBaseTrx.isServerConnFail) {
					HiBaseTrx.isServerConnFail = false;
					new HiBaseTrx().getNewKey();
					throw new HiException(HiBaseTrx.connFailResult);
				} else {
					// The success flag is read again here because the fetch thread may set it
					// after the while test, and this check skips a needless 500 ms sleep.
					if (HiBaseTrx.isInitGetKeySuccess) {
						break;
					} else {
						// An InterruptedException thrown by the sleep is not a HiException, so the
						// generic catch below handles it and sets an empty error code.
						Thread.sleep(500);
					}
				}
			}
			// A fresh ApiTrxDatas is made for each call, so no transaction data carries over
			// between requests handled by the same object.
			ApiTrxDatas apiTrx = new ApiTrxDatas();
			switch (this.getAPITransType()) {
			// Types 1, 2 and 3 share the one HiCreditAPIAuth handler.
			case 1:
			case 2:
			case 3:
				HiCreditAPIAuth apiAuth = new HiCreditAPIAuth();
				apiAuth.process(this, apiTrx);
				break;
			case 4:
				HiCreditAuth auth = new HiCreditAuth();
				auth.process(this, apiTrx);
				break;
			case 5:
				HiCreditAuthRe authRe = new HiCreditAuthRe();
				authRe.process(this, apiTrx);
				break;
			case 6:
				HiCreditCapture capture = new HiCreditCapture();
				capture.process(this, apiTrx);
				break;
			case 7:
				HiCreditCaptureRe captureRe = new HiCreditCaptureRe();
				captureRe.process(this, apiTrx);
				break;
			case 8:
				HiCreditRefund refund = new HiCreditRefund();
				refund.process(this, apiTrx);
				break;
			case 9:
				HiCreditRefundRe refundRe = new HiCreditRefundRe();
				refundRe.process(this, apiTrx);
				break;
			case 10:
				HiSmartPay smartpay = new HiSmartPay();
				smartpay.process(this, apiTrx);
				break;
			case 11:
				HiSmartPayRe smartpayRe = new HiSmartPayRe();
				smartpayRe.process(this, apiTrx);
				break;
			case 12:
				HiSmartPayRefund smartpayRefund = new HiSmartPayRefund();
				smartpayRefund.process(this, apiTrx);
				break;
			case 13:
				HiUPOPAuth upopAuth = new HiUPOPAuth();
				upopAuth.process(this, apiTrx);
				break;
			case 14:
				HiUPOPAuthRe upopAuthRe = new HiUPOPAuthRe();
				upopAuthRe.process(this, apiTrx);
				break;
			case 15:
				HiUPOPRefund upopRefund = new HiUPOPRefund();
				upopRefund.process(this, apiTrx);
				break;
			case 16:
				HiCreditQuery creditQuery = new HiCreditQuery();
				creditQuery.process(this, apiTrx);
				break;
			case 17:
				HiUPOPQuery upopQuery = new HiUPOPQuery();
				upopQuery.process(this, apiTrx);
				break;
			case 18:
				HiSmartPayQuery smartpayQuery = new HiSmartPayQuery();
				smartpayQuery.process(this, apiTrx);
				break;
			case 19:
				HiCreditAPISettle settle = new HiCreditAPISettle();
				settle.process(this, apiTrx);
				break;
			// Any value not listed, for example 0 or 20, ends here and becomes a TrxType error
			// through the HiException catch below.
			default:
				log.info("<Toolkit MSG> Input Parameter [TrxType] is wrong.");
				throw new HiException(HiConstant.HI_EXC_PARA_TRXTYPE_ERROR_ID);
			}

		} catch (HiException e) {

			// The message of a HiException is a HiConstant error id, which getCodeDesc maps to its
			// text.
			String errorCode = e.getMessage();
			this.setStatus(HiConstant.TOOLKIT_ERROR_STATUS);
			this.setErrCode(errorCode);
			this.setErrDesc(HiConstant.getCodeDesc(errorCode));
			log.info("@ReturnCode= " + this.getStatus());
			log.info("@ErrorCode = " + this.getErrCode());
			log.info("@ErrorDesc = " + this.getErrDesc());

		} catch (Exception e) {
			// Errors that are not HiException have no toolkit code, so the error code is empty and
			// the description is the exception's toString, such as
			// "java.lang.InterruptedException".
			e.printStackTrace();
			this.setStatus(HiConstant.TOOLKIT_ERROR_STATUS);
			this.setErrCode("");
			this.setErrDesc(e.toString());
		} finally {
			// The end marker is logged on success and on both failure paths.
			log.info("----- New Transaction End  -----\n");
		}
	}
	
}
