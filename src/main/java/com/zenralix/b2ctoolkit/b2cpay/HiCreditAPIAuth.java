/*
 * Runs a credit card authorization. process loads the merchant, then validates and fills in the
 * request. It hands the request to the inherited helpers that build the message and send it to
 * HiServer's transaction URL, then copies the JSON response back onto the same request.
 * checkInputParameters picks the transaction type from the numeric API type and enforces the
 * required fields, with AutoCap falling back to the merchant's value. converToTK turns every
 * missing response field except status into an empty string, and the key version check runs last.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

/**
 信用卡授權交易
 */
public class HiCreditAPIAuth extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiCreditAPIAuth.class);	

	/**
	 * 信用卡交易授權
	 * @param request TK Request
	 * @param api API Request 資料
	 * @exception Exception
	 * @exception HiException
	 */
	public void process(FOCASPayRequest request, ApiTrxDatas api)throws HiException, Exception {
		
		log.info("@HiCreditAPIAuth");
		// Runs before validation because checkInputParameters reads hiMerchant for the AutoCap
		// fallback.
		getHiMerchant(request);
		
		checkInputParameters(request);
		log.info("Check Input Parameter [ ok ].");
		
		//Organize Tag
		convertToAuth(request,api);
		// Message building comes after validation, so defaults set by checkInputParameters, such
		// as TransType, PayType and AutoCap, are already on the request passed to convertToAuth.
		organizeMessage(api);
		log.info("Organize Message [ ok ].");
		
		//Send Message
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(),api.getTransType());
		log.info("Receive Response [ ok ].");
		
		//Get response
		api = getJsonResult() ;
		// api now refers to the parsed response from getJsonResult, not the caller's object; the
		// response is copied onto request before anything is logged.
		converToTK(request,api);
		showLogInfo(request);
		
		// The key version check comes only after the response has been copied and logged, so the
		// request already holds the result if this call throws.
		checkKeyVersion(api.getKeyVersion());
		log.info("parsing Message [ ok ].");

	}
	
	/**
	 * Validates the request and fills in defaults in place. It throws a HiException with a
	 * field-specific id on the first missing or malformed field, checking PeriodNum (installments
	 * only), LIDM, PurchAmt, AutoCap, PAN and Expiry in that order.
	 */
	private void checkInputParameters(FOCASPayRequest request) throws HiException{
		
		/*
		 * TransType
		 */
		switch(request.getAPITransType()) {
		
			// API type 1 maps to HiCreditAPIAuth, 2 to the installments type and also forces
			// PayType to InstallmentsPay, and 3 to the bonus type; any other value leaves
			// TransType as the caller set it.
			case 1:
				request.setTransType(HiConstant.HiCreditAPIAuth);
				break;
			case 2:
				request.setTransType(HiConstant.HiCreditAPIAuthInstallments);
				request.setPayType(HiConstant.InstallmentsPay);
				break;
			case 3:
				request.setTransType(HiConstant.HiCreditAPIAuthBonus);
				break;
			default:
				break;
		}	
			log.info("[P]TransType       = "+request.getTransType());
			log.info("[P]PayType         = "+request.getPayType());
		/*
		 * PayType
		 */
		if(request.getPayType().equals(HiConstant.InstallmentsPay)){
			// An installment request must carry a PeriodNum that Integer.parseInt accepts. For
			// example, "6" passes, an empty value throws the PERIODNUM id and "6a" throws the
			// NOTNUM id. The parsed number itself is discarded.
			if(StringUtil.checkEmpty(request.getPeriodNum())){
				log.error("<Toolkit MSG> Input Parameter [PERIODNUM] is null or empty.");
				throw new HiException(HiConstant.HI_EXC_PARA_PERIODNUM_ID);
			}else{
				try{
					Integer.parseInt(request.getPeriodNum());
				}catch(Exception e){
					throw new HiException(HiConstant.HI_EXC_PARA_PERIODNUM_NOTNUM_ID);
				}
			}
			log.info("[P]PeriodNum       = "+request.getPeriodNum());
			
		}
		/*
		 * LIDM
		 */
		if(StringUtil.checkEmpty(request.getLidm())){
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = "+request.getLidm());
		
		/*
		 * PurchAmt
		 */
		if(StringUtil.checkEmpty(request.getPurchAmt())){
			log.error("<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_PURCHAMT_ID);
		}
		log.info("[P]PurchAmt        = "+request.getPurchAmt());
		
		/*
		 * AutoCap
		 */
		
		if(StringUtil.checkEmpty(request.getAutoCap())){
			// An empty AutoCap on the request falls back to the merchant's AutoCap, and validation
			// fails only when both are empty. The [C] log prefix marks a value taken from the
			// merchant rather than from the request.
			if(StringUtil.checkEmpty(hiMerchant.getAutoCap())){
				log.error("<Toolkit MSG> Input Parameter [AUTOCAP] is null or empty.");
				throw new HiException(HiConstant.HI_EXC_PARA_AUTOCAP_ID);
			}
			request.setAutoCap(hiMerchant.getAutoCap());
			log.info("[C]AutoCap         = "+request.getAutoCap());
		}else{
			log.info("[P]AutoCap         = "+request.getAutoCap());
		}
		
		/*
		 * Pan
		 */
		if (StringUtil.checkEmpty(request.getPan())) {
			log.error("<Toolkit MSG> Input Parameter [PAN] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_PAN_ID);
		}
		try {
			// Only the PAN's length is logged, never its digits.
			log.info("[P]PAN Len = " + request.getPan().length());

		} catch (Exception ex) {
			log.error(ex.getMessage());
		}

		/*
		 * Expiry
		 */
		if (StringUtil.checkEmpty(request.getExpiry())) {
			// Expiry is checked only for presence and is not logged.
			log.error("<Toolkit MSG> Input Parameter [EXPIRY] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_EXPIRY_ID);
		}
		/*
		 * Init original
		 */
		if (request.getMerchantName() == null)
			request.setMerchantName("");
		if(request.getCustomize() == null)
			request.setCustomize("");
		if (request.getCurrencyNote() == null)
			request.setCurrencyNote("");

		
		// Null merchant name, customize and currency note were replaced with empty strings just
		// above, so these lines never log null.
		log.info("[P]MerchantName    = " + request.getMerchantName());
		log.info("[P]Customize     	= " + request.getCustomize());
		log.info("[P]CurrencyNote    = "+request.getCurrencyNote());
		
	}
	/**
	 * Logs the response fields as converToTK stored them. Because converToTK replaces a null pan
	 * with an empty string, the length call here always has a string to measure.
	 */
	private void showLogInfo(FOCASPayRequest request){
		log.info("@status             = "+request.getStatus());
		log.info("@errCode            = "+request.getErrCode());
		log.info("@PayType            = "+request.getPayType());
		log.info("@PeriodNum          = "+request.getPeriodNum());
		log.info("@authCode           = "+request.getAuthCode());
		log.info("@authAmt            = "+request.getAuthAmt());
		log.info("@xid	              = "+request.getXid());
		log.info("@lastPan4           = "+request.getLastPan4());
		log.info("@cardBrand          = "+request.getCardBrand());
		log.info("@pan Len            = "+request.getPan().length());
		log.info("@authRespTime       = "+request.getAuthRespTime());
		log.info("@DownPayments       = "+request.getDownPayments());
		log.info("@InstallmentPayments= "+request.getInstallmentPayments());
		log.info("@bonusActionCode	  = "+request.getBonusActionCode());
		log.info("@bonusDesc		  = "+request.getBonusDesc());
		log.info("@bonusRespCode	  = "+request.getBonusRespCode());
		log.info("@bonusSign		  = "+request.getBonusSign());
		log.info("@bonusBalance		  = "+request.getBonusBalance());
		log.info("@bonusDeduct		  = "+request.getBonusDeduct());
		log.info("@bonusDeductAmt	  = "+request.getBonusDeductAmt());
		log.info("@errDesc            = "+request.getErrDesc());
		log.info("@keyExpiryDate      = "+request.getKeyExpiryDate());
		log.info("@merKeyVersion      = "+request.getMerKeyVersion());

	}
	
	
	/**
	 * Copies the response onto the request, replacing each null with an empty string, except
	 * status, which defaults to HiConstant.API_SERVER_RETURN_STATUS. PayType and PeriodNum are
	 * overwritten with the server's values, so the values an installment request sent are replaced
	 * by whatever comes back.
	 */
	private void converToTK(FOCASPayRequest request,ApiTrxDatas api){
		
		request.setStatus(   (api.getStatus() == null) ? HiConstant.API_SERVER_RETURN_STATUS : api.getStatus());
		request.setErrCode( (api.getErrCode() == null) ? "" : api.getErrCode());
		request.setPayType( (api.getPayType() == null) ? "" : api.getPayType());
		request.setPeriodNum( (api.getPeriodNum() == null) ? "" : api.getPeriodNum());
		request.setAuthCode( (api.getAuthCode() == null) ? "" : api.getAuthCode());
		request.setAuthAmt( (api.getAuthAmt() == null) ? "" : api.getAuthAmt());
		request.setXid( (api.getXid() == null) ? "" : api.getXid());
		request.setErrDesc( (api.getErrDesc() == null) ? "" : api.getErrDesc());
		request.setLastPan4( (api.getLastPan4() == null) ? "" : api.getLastPan4());
		request.setCardBrand( (api.getCardBrand() == null) ? "" : api.getCardBrand());
		request.setPan( (api.getPan() == null) ? "" : api.getPan());
		request.setAuthRespTime( (api.getAuthRespTime() == null) ? "" : api.getAuthRespTime());
		request.setDownPayments( (api.getDownPayments() == null) ? "" : api.getDownPayments());
		request.setInstallmentPayments( (api.getInstallmentPayments() == null) ? "" : api.getInstallmentPayments());
		request.setKeyExpiryDate( (api.getKeyExpiryDate() == null) ? "" : api.getKeyExpiryDate());
		request.setMerKeyVersion( (api.getMerKeyVersion() == null) ? "" : api.getMerKeyVersion());
		request.setRemark1( (api.getRemark1() == null) ? "" : api.getRemark1());
		request.setRemark2( (api.getRemark2() == null) ? "" : api.getRemark2());
		request.setRemark3( (api.getRemark3() == null) ? "" : api.getRemark3());
		request.setRemark4( (api.getRemark4() == null) ? "" : api.getRemark4());
		request.setRemark5( (api.getRemark5() == null) ? "" : api.getRemark5());
		request.setBonusActionCode((api.getBonusActionCode() == null) ? "" : api.getBonusActionCode());
		request.setBonusDesc((api.getBonusDesc() == null) ? "" : api.getBonusDesc());
		request.setBonusRespCode((api.getBonusRespCode() == null) ? "" : api.getBonusRespCode());
		request.setBonusSign((api.getBonusSign() == null) ? "" : api.getBonusSign());
		request.setBonusBalance((api.getBonusBalance() == null) ? "" : api.getBonusBalance());
		request.setBonusDeduct((api.getBonusDeduct() == null) ? "" : api.getBonusDeduct());
		request.setBonusDeductAmt((api.getBonusDeductAmt() == null) ? "" : api.getBonusDeductAmt());
	}

}
