/*
 * Sends a HiSmartPayRefund transaction and reports the server's answer on the caller's
 * FOCASPayRequest. process goes through the inherited HiBaseTrx steps in order: merchant lookup,
 * validation, conversion into ApiTrxDatas, message building, sending to HiServer.getTrxUrl(), and
 * a key-version check on the reply. Only LIDM is checked here; this class checks no amount. The
 * reply fields reach the caller through converToTK, which writes them onto the request.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiSmartPayRefund extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiSmartPayRefund.class);

	/** Executive Point
	 * @param request 		R message
	 * @param apiTrx 		P message
	 */
	public void process(FOCASPayRequest request, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiSmartPayRefund");
		getHiMerchant(request);
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, apiTrx);
		organizeMessage(apiTrx);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		// The send reads the trans type back from apiTrx. checkInputParameters put
		// HiSmartPayRefund on the request before convertTrxData ran, so reordering those steps
		// changes what is sent.
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());
		log.info("Receive Response [ ok ].");
		// The local apiTrx is replaced by the parsed reply; the ApiTrxDatas passed in is not read after
		// this point.
		apiTrx = this.getJsonResult();
		converToTK(request, apiTrx);
		showLogInfo(request);
		checkKeyVersion(apiTrx.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// Any trans type the caller set is overwritten, so this class always sends as
		// HiSmartPayRefund.
		request.setTransType(HiConstant.HiSmartPayRefund);
		log.info("[P]TransType       = " + request.getTransType());		
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
	}
	
	private void showLogInfo(FOCASPayRequest request) {
		// Logs only the status, error and key fields; converToTK also copies remark1 to remark5,
		// but they are not logged.
		log.info("@status             = " + request.getStatus());
		log.info("@errCode            = " + request.getErrCode());
		log.info("@errDesc            = " + request.getErrDesc());
		log.info("@keyExpiryDate      = " + request.getKeyExpiryDate());
		log.info("@merKeyVersion      = " + request.getMerKeyVersion());
	}

	private void converToTK(FOCASPayRequest req, ApiTrxDatas apiTrx) {
		// Each of the ten reply fields is copied with a null guard: status falls back to
		// HiConstant.API_SERVER_RETURN_STATUS and the other nine to "", so a field missing from
		// the reply is written as a value, not as null.
		req.setStatus(apiTrx.getStatus() != null ? apiTrx.getStatus() : HiConstant.API_SERVER_RETURN_STATUS);
		req.setErrCode(apiTrx.getErrCode() != null ? apiTrx.getErrCode() : "");
		req.setErrDesc(apiTrx.getErrDesc() != null ? apiTrx.getErrDesc() : "");
		req.setKeyExpiryDate(apiTrx.getKeyExpiryDate() != null ? apiTrx.getKeyExpiryDate() : "");
		req.setMerKeyVersion(apiTrx.getMerKeyVersion() != null ? apiTrx.getMerKeyVersion() : "");
		req.setRemark1(apiTrx.getRemark1() != null ? apiTrx.getRemark1() : "");
		req.setRemark2(apiTrx.getRemark2() != null ? apiTrx.getRemark2() : "");
		req.setRemark3(apiTrx.getRemark3() != null ? apiTrx.getRemark3() : "");
		req.setRemark4(apiTrx.getRemark4() != null ? apiTrx.getRemark4() : "");
		req.setRemark5(apiTrx.getRemark5() != null ? apiTrx.getRemark5() : "");
	}

}
