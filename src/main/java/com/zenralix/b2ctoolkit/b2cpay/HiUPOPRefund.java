/*
 * Sends a HiUPOPRefund transaction and copies the server's answer onto the caller's
 * FOCASPayRequest. process follows the fixed sequence of inherited HiBaseTrx steps: merchant
 * lookup, validation, conversion into ApiTrxDatas, message building, sending to
 * HiServer.getTrxUrl(), reading the parsed reply and a key-version check. Unlike the other
 * server-bound classes shown, this one requires a purchase amount as well as LIDM. The reply is
 * mapped back as status, error, key and remark fields only, so the request's PurchAmt keeps the
 * value the caller sent.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiUPOPRefund extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiUPOPRefund.class);

	public void process(FOCASPayRequest request, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiUPOPRefund");
		getHiMerchant(request);
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, apiTrx);
		organizeMessage(apiTrx);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		// The send uses the trans type that reached apiTrx through convertTrxData, so
		// checkInputParameters must run before conversion.
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());
		log.info("Receive Response [ ok ].");
		// apiTrx is now the reply; keyVersion below is read from the server's response, not from the
		// request.
		apiTrx = this.getJsonResult();
		converToTK(request, apiTrx);
		showLogInfo(request);
		checkKeyVersion(apiTrx.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// Any trans type the caller set is overwritten, so this class always sends as
		// HiUPOPRefund.
		request.setTransType(HiConstant.HiUPOPRefund);
		log.info("[P]TransType       = " + request.getTransType());		
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
		// PurchAmt is checked only after LIDM, so when both are empty the caller sees
		// HI_EXC_PARA_LIDM_ID. Only emptiness is tested; the amount's format is not checked here.
		if(StringUtil.checkEmpty(request.getPurchAmt())) {
			log.error("<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_PURCHAMT_ID);
		}
		log.info("[P]PurchAmt        = " + request.getPurchAmt());
	}
	
	private void showLogInfo(FOCASPayRequest request) {
		log.info("@status             = " + request.getStatus());
		log.info("@errCode            = " + request.getErrCode());
		log.info("@errDesc            = " + request.getErrDesc());
		log.info("@keyExpiryDate      = " + request.getKeyExpiryDate());
		log.info("@merKeyVersion      = " + request.getMerKeyVersion());
	}

	private void converToTK(FOCASPayRequest req, ApiTrxDatas apiTrx) {
		// Status falls back to HiConstant.API_SERVER_RETURN_STATUS and the other nine fields to
		// "". PurchAmt is not among the copied fields, so the amount on the request stays as
		// entered.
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
