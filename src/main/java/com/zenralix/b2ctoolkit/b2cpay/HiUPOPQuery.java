package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

/**
 * Sends one API3003 request for a single LIDM. The reply's PayType, PurchAmt, Txstatus, Qid,
 * Txstate, Rescode and TrxType are also copied back.
 */
public class HiUPOPQuery extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiUPOPQuery.class);

	public void process(FOCASPayRequest request, ApiTrxDatas p) throws HiException, Exception {
		log.info("@HiUPOPQuery");
		getHiMerchant(request);
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, p);
		organizeMessage(p);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(), p.getTransType());
		log.info("Receive Response [ ok ].");
		// p is reassigned to the reply, so converToTK reads response values such as purchAmt, not
		// the ones that were sent.
		p = this.getJasonResult();
		converToTK(request, p);
		showLogInfo(request);
		checkKeyVersion(p.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// Only LIDM is required for this type; PurchAmt is not checked here because converToTK
		// overwrites it with the server's value.
		request.setTransType(HiConstant.HiUPOPQuery);
		log.info("[P]TransType       = " + request.getTransType());		
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
	}
	
	private void showLogInfo(FOCASPayRequest request) {	
		// Values are logged after converToTK, so each is either the server's value or the default
		// put in by converToTK.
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

	private void converToTK(FOCASPayRequest req, ApiTrxDatas p) {
		// When the reply has no status, "14" is stored; every other missing field, including
		// purchAmt, becomes "".
		req.setStatus(p.getStatus() != null ? p.getStatus() : HiConstant.API_SERVER_RETURN_STATUS);
		req.setErrCode(p.getErrCode() != null ? p.getErrCode() : "");
		req.setErrDesc(p.getErrDesc() != null ? p.getErrDesc() : "");
		req.setPayType(p.getPayType() != null ? p.getPayType() : "");
		// This replaces whatever amount the caller supplied with the server's value, or "" if the
		// reply has none.
		req.setPurchAmt(p.getPurchAmt() != null ? p.getPurchAmt() : "");
		req.setTxstatus(p.getTxstatus() != null ? p.getTxstatus() : "");
		req.setQid(p.getQid() != null ? p.getQid() : "");
		req.setTxstate(p.getTxstate() != null ? p.getTxstate() : "");
		req.setRescode(p.getRescode() != null ? p.getRescode() : "");
		req.setTrxType(p.getTrxType() != null ? p.getTrxType() : "");
		req.setKeyExpiryDate(p.getKeyExpiryDate() != null ? p.getKeyExpiryDate() : "");
		req.setMerKeyVersion(p.getMerKeyVersion() != null ? p.getMerKeyVersion() : "");
		req.setRemark1(p.getRemark1() != null ? p.getRemark1() : "");
		req.setRemark2(p.getRemark2() != null ? p.getRemark2() : "");
		req.setRemark3(p.getRemark3() != null ? p.getRemark3() : "");
		req.setRemark4(p.getRemark4() != null ? p.getRemark4() : "");
		req.setRemark5(p.getRemark5() != null ? p.getRemark5() : "");
	}
}
