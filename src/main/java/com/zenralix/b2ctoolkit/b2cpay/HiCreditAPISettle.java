/*
 * Runs a credit card settlement with the same flow as authorization: load the merchant, set the
 * transaction type, build and send the message through the inherited helpers, then copy the JSON
 * response onto the request and check the key version. Unlike authorization, no request field is
 * validated here. Only the status, error, pay type, key and remark fields are copied back.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;

/**
 信用卡請款交易
 */

public class HiCreditAPISettle extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiCreditAPISettle.class);	

	/**
	 * 信用卡請款交易
	 * @param request TK Request
	 * @param api API Request 資料
	 * @exception Exception
	 * @exception HiException
	 */
	
	public void process(FOCASPayRequest request, ApiTrxDatas api)throws HiException, Exception {
		
		log.info("@HiCreditAPISettle");
		getHiMerchant(request);

		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		
		//Organize Tag
		convertToAuth(request,api);
		organizeMessage(api);
		log.info("Organize Message [ ok ].");
		
		//Send Message
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(),api.getTransType());
		log.info("Receive Response [ ok ].");
		
		//Get response
		api = getJsonResult() ;
		// api is rebound to the parsed response, so from here on it is no longer the object the
		// caller passed in.
		converToTK(request,api);
		showLogInfo(request);
		checkKeyVersion(api.getKeyVersion());
		log.info("parsing Message [ ok ].");

	}
	/**
	 * Always sets TransType to HiCreditSettle, whatever the API type, and throws nothing despite
	 * its signature.
	 */
	private void checkInputParameters(FOCASPayRequest request) throws HiException{
			request.setTransType(HiConstant.HiCreditSettle);
			log.info("[P]TransType       = "+request.getTransType());
	}
	
	private void showLogInfo(FOCASPayRequest request){
		log.info("@status             = "+request.getStatus());
		log.info("@errCode            = "+request.getErrCode());
		log.info("@errDesc            = "+request.getErrDesc());
		log.info("@keyExpiryDate      = "+request.getKeyExpiryDate());
		log.info("@merKeyVersion      = "+request.getMerKeyVersion());

	}

	
	/**
	 * Copies the response's status, error, pay type, key and remark fields onto the request. A
	 * null status defaults to HiConstant.API_SERVER_RETURN_STATUS and other nulls become empty
	 * strings, so showLogInfo never prints null for them.
	 */
	private void converToTK(FOCASPayRequest request,ApiTrxDatas api){
		
		request.setStatus(   (api.getStatus() == null) ? HiConstant.API_SERVER_RETURN_STATUS : api.getStatus());
		request.setErrCode( (api.getErrCode() == null) ? "" : api.getErrCode());
		request.setErrDesc( (api.getErrDesc() == null) ? "" : api.getErrDesc());
		request.setPayType( (api.getPayType() == null) ? "" : api.getPayType());
		request.setKeyExpiryDate( (api.getKeyExpiryDate() == null) ? "" : api.getKeyExpiryDate());
		request.setMerKeyVersion( (api.getMerKeyVersion() == null) ? "" : api.getMerKeyVersion());
		request.setRemark1( (api.getRemark1() == null) ? "" : api.getRemark1());
		request.setRemark2( (api.getRemark2() == null) ? "" : api.getRemark2());
		request.setRemark3( (api.getRemark3() == null) ? "" : api.getRemark3());
		request.setRemark4( (api.getRemark4() == null) ? "" : api.getRemark4());
		request.setRemark5( (api.getRemark5() == null) ? "" : api.getRemark5());
		}
}
