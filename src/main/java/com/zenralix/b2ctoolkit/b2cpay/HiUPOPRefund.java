package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

/**
 * Sends one API3002 request, which needs both LIDM and PurchAmt, and maps the reply's status,
 * error, key and remark fields back.
 */
public class HiUPOPRefund extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiUPOPRefund.class);

	public void process(FOCASPayRequest request, ApiTrxDatas p) throws HiException, Exception {
		log.info("@HiUPOPRefund");
		getHiMerchant(request);
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		convertTrxData(request, p);
		organizeMessage(p);
		log.info("Organize Message [ ok ].");
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(), p.getTransType());
		log.info("Receive Response [ ok ].");
		// p is now the reply; keyVersion below is read from the server's response, not from the
		// request.
		p = this.getJasonResult();
		converToTK(request, p);
		showLogInfo(request);
		checkKeyVersion(p.getKeyVersion());
		log.info("parsing Message [ ok ].");
	}

	private void checkInputParameters(FOCASPayRequest request) throws HiException {
		// Fixed before checks so the request carries this type even when a missing field makes
		// validation fail.
		request.setTransType(HiConstant.HiUPOPRefund);
		log.info("[P]TransType       = " + request.getTransType());		
		if(StringUtil.checkEmpty(request.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + request.getLidm());		
		// Unlike the other API3xxx types, this one also rejects an empty amount, throwing -35
		// before anything is sent.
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

	private void converToTK(FOCASPayRequest req, ApiTrxDatas p) {
		// A reply without a status yields "14"; other absent fields become "" so callers never see
		// null.
		req.setStatus(p.getStatus() != null ? p.getStatus() : HiConstant.API_SERVER_RETURN_STATUS);
		req.setErrCode(p.getErrCode() != null ? p.getErrCode() : "");
		req.setErrDesc(p.getErrDesc() != null ? p.getErrDesc() : "");
		req.setKeyExpiryDate(p.getKeyExpiryDate() != null ? p.getKeyExpiryDate() : "");
		req.setMerKeyVersion(p.getMerKeyVersion() != null ? p.getMerKeyVersion() : "");
		req.setRemark1(p.getRemark1() != null ? p.getRemark1() : "");
		req.setRemark2(p.getRemark2() != null ? p.getRemark2() : "");
		req.setRemark3(p.getRemark3() != null ? p.getRemark3() : "");
		req.setRemark4(p.getRemark4() != null ? p.getRemark4() : "");
		req.setRemark5(p.getRemark5() != null ? p.getRemark5() : "");
	}
}
