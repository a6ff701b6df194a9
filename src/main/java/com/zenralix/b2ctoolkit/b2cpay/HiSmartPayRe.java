/*
 * Runs one HiSmartPayRe transaction: it checks the caller's FOCASPayRequest, turns it into an
 * ApiTrxDatas message, sends it to the transaction URL and copies the server's reply back onto the
 * same request object. process calls the inherited HiBaseTrx steps in a fixed order: merchant
 * lookup, validation, conversion, message building, sending, reading the parsed reply and a
 * key-version check. The private methods hold only what is specific to this type: the trans type
 * and LIDM check, and the mapping and logging of reply fields. The request object is the shared
 * state; it gets the trans type before sending and the reply fields after.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiSmartPayRe extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiSmartPayRe.class);

	/** Executive Point
	 * @param request 		R message
	 * @param apiTrx 		P message
	 */
	public void process(FOCASPayRequest request, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiSmartPayRe");
		// Merchant lookup runs before validation, so if it fails the LIDM check is never reached.
		getHiMerchant(request);
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, apiTrx);
		organizeMessage(apiTrx);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());
		log.info("Receive Response [ ok ].");
		// From here on apiTrx is the parsed server reply, not the message that was sent, so later
		// reads see response values only.
		apiTrx = this.getJsonResult();
		converToTK(request, apiTrx);
		showLogInfo(request);
		// The key version is checked only after the reply has been copied and logged, so if this
		// call throws, the request already holds the reply's status and error fields.
		checkKeyVersion(apiTrx.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// The transaction type is fixed here before convertTrxData, which copies it into apiTrx;
		// connectToServer then sends under this code.
		request.setTransType(HiConstant.HiSmartPayRe);
		log.info("[P]TransType       = " + request.getTransType());		
		// An empty LIDM stops the call with HiException before any message is built or sent.
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
	}
	
	private void showLogInfo(FOCASPayRequest request) {
		log.info("@status             = " + request.getStatus());
		log.info("@errCode            = " + request.getErrCode());
		log.info("@errDesc            = " + request.getErrDesc());
		log.info("@keyExpiryDate      = " + request.getKeyExpiryDate());
		log.info("@merKeyVersion      = " + request.getMerKeyVersion());
	}

	private void converToTK(FOCASPayRequest req, ApiTrxDatas apiTrx) {
		// Missing reply fields become empty strings, except status, which falls back to
		// HiConstant.API_SERVER_RETURN_STATUS; for example, a reply with errCode null leaves
		// errCode "" on the request.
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
