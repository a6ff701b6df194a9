/*
 * Sends a HiUPOPAuthRe transaction for a given LIDM and maps the server's reply back onto the
 * caller's FOCASPayRequest. process follows the same fixed sequence of inherited HiBaseTrx calls
 * as the other server-bound transactions: merchant lookup, validation, conversion, message
 * building, sending, reading the parsed reply and a key-version check. The request object carries
 * the input in and the reply's status, error, key and remark fields out.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiUPOPAuthRe extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiUPOPAuthRe.class);

	/** Executive Point
	 * @param request 		R message
	 * @param apiTrx 		P message
	 */
	public void process(FOCASPayRequest request, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiUPOPAuthRe");
		// Merchant lookup comes first, so a failed lookup is reported before any input problem.
		getHiMerchant(request);
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, apiTrx);
		organizeMessage(apiTrx);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());
		log.info("Receive Response [ ok ].");
		// apiTrx now refers to the reply parsed from the server; the outgoing message is no longer
		// reachable through it.
		apiTrx = this.getJsonResult();
		converToTK(request, apiTrx);
		showLogInfo(request);
		// This runs last, after the reply is already on the request, so a failure here still
		// leaves status and error values for the caller to inspect.
		checkKeyVersion(apiTrx.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// The type must be set before convertTrxData, since apiTrx.getTransType() later chooses how the
		// message is sent.
		request.setTransType(HiConstant.HiUPOPAuthRe);
		log.info("[P]TransType       = " + request.getTransType());		
		// LIDM is the only required input. If it is empty, HiException with HI_EXC_PARA_LIDM_ID
		// ends the call before anything is sent.
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
	}
	
	private void showLogInfo(FOCASPayRequest request) {
		// Prints the values converToTK just wrote, so these lines show the mapped values,
		// including the empty-string and status defaults, rather than the raw reply.
		log.info("@status             = " + request.getStatus());
		log.info("@errCode            = " + request.getErrCode());
		log.info("@errDesc            = " + request.getErrDesc());
		log.info("@keyExpiryDate      = " + request.getKeyExpiryDate());
		log.info("@merKeyVersion      = " + request.getMerKeyVersion());
	}

	private void converToTK(FOCASPayRequest req, ApiTrxDatas apiTrx) {
		// Status falls back to HiConstant.API_SERVER_RETURN_STATUS when the reply has none. The
		// other nine fields fall back to "", so a reply carrying only status leaves errCode,
		// errDesc, the key fields and remark1 to remark5 empty.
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
