/*
 * Sends a HiUPOPQuery transaction for one LIDM and fills the caller's FOCASPayRequest with the
 * transaction details the server returns. process uses the same inherited HiBaseTrx order as the
 * other server-bound types: merchant lookup, validation, conversion, message building, sending,
 * reading the parsed reply and a key-version check. Unlike the refund and reversal classes,
 * converToTK here also copies payment details such as pay type, amount, qid, tx status and state,
 * response code and trx type, and showLogInfo prints them. Only LIDM is needed as input.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiUPOPQuery extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiUPOPQuery.class);

	public void process(FOCASPayRequest request, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiUPOPQuery");
		getHiMerchant(request);
		// Only LIDM is validated, so a query can be sent without PurchAmt, which is later filled
		// from the reply.
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, apiTrx);
		organizeMessage(apiTrx);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());
		log.info("Receive Response [ ok ].");
		// apiTrx is reassigned to the reply, so converToTK reads response values such as purchAmt, not
		// the ones that were sent.
		apiTrx = this.getJsonResult();
		converToTK(request, apiTrx);
		showLogInfo(request);
		// The key version comes from the reply, and it is checked only after every reply field has
		// been written to the request and logged.
		checkKeyVersion(apiTrx.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// Any trans type the caller set is overwritten with HiUPOPQuery; this is separate from
		// trxType, which converToTK later takes from the reply.
		request.setTransType(HiConstant.HiUPOPQuery);
		log.info("[P]TransType       = " + request.getTransType());		
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
	}
	
	private void showLogInfo(FOCASPayRequest request) {	
		// The order of these lines differs from the order of converToTK: trxType is logged first
		// and errDesc near the end. The remark fields are copied but not logged.
		log.info("@trxType            = " + request.getTrxType());
		log.info("@status             = " + request.getStatus());
		log.info("@errCode            = " + request.getErrCode());
		log.info("@PayType            = " + request.getPayType());
		log.info("@purchAmt           = " + request.getPurchAmt());
		log.info("@txstatus           = " + request.getTxstatus());
		log.info("@qid                = " + request.getQid());
		log.info("@txstate            = " + request.getTxstate());
		log.info("@rescode            = " + request.getRescode());
		log.info("@errDesc            = " + request.getErrDesc());
		log.info("@keyExpiryDate      = " + request.getKeyExpiryDate());
		log.info("@merKeyVersion      = " + request.getMerKeyVersion());
	}

	private void converToTK(FOCASPayRequest req, ApiTrxDatas apiTrx) {
		// Except for status, every field defaults to "" when it is missing from the reply. Status
		// falls back to HiConstant.API_SERVER_RETURN_STATUS.
		req.setStatus(apiTrx.getStatus() != null ? apiTrx.getStatus() : HiConstant.API_SERVER_RETURN_STATUS);
		req.setErrCode(apiTrx.getErrCode() != null ? apiTrx.getErrCode() : "");
		req.setErrDesc(apiTrx.getErrDesc() != null ? apiTrx.getErrDesc() : "");
		req.setPayType(apiTrx.getPayType() != null ? apiTrx.getPayType() : "");
		// This overwrites whatever PurchAmt the caller put on the request. For example, if the
		// caller set 100 and the reply has no purchAmt, the request ends up with "".
		req.setPurchAmt(apiTrx.getPurchAmt() != null ? apiTrx.getPurchAmt() : "");
		req.setTxstatus(apiTrx.getTxstatus() != null ? apiTrx.getTxstatus() : "");
		req.setQid(apiTrx.getQid() != null ? apiTrx.getQid() : "");
		req.setTxstate(apiTrx.getTxstate() != null ? apiTrx.getTxstate() : "");
		req.setRescode(apiTrx.getRescode() != null ? apiTrx.getRescode() : "");
		// trxType is a reply field written to the request. It does not replace the TransType that
		// checkInputParameters set for sending.
		req.setTrxType(apiTrx.getTrxType() != null ? apiTrx.getTrxType() : "");
		req.setKeyExpiryDate(apiTrx.getKeyExpiryDate() != null ? apiTrx.getKeyExpiryDate() : "");
		req.setMerKeyVersion(apiTrx.getMerKeyVersion() != null ? apiTrx.getMerKeyVersion() : "");
		req.setRemark1(apiTrx.getRemark1() != null ? apiTrx.getRemark1() : "");
		req.setRemark2(apiTrx.getRemark2() != null ? apiTrx.getRemark2() : "");
		req.setRemark3(apiTrx.getRemark3() != null ? apiTrx.getRemark3() : "");
		req.setRemark4(apiTrx.getRemark4() != null ? apiTrx.getRemark4() : "");
		req.setRemark5(apiTrx.getRemark5() != null ? apiTrx.getRemark5() : "");
	}
}
