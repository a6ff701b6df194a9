/*
 * Runs one HiCreditCaptureRe transaction through the shared HiBaseTrx pipeline. The steps are
 * merchant lookup, an input check that requires only LIDM, conversion with convertTrxData, message
 * building, sending, parsing the reply, copying it back onto the FOCASPayRequest and checking the
 * key version. Reply fields that are null are replaced by defaults, so the caller always finds
 * values on the request.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

/*
 * HiPay 請款 - Re
 */
public class HiCreditCaptureRe extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiCreditCaptureRe.class);
	
	/**
	 * Validation runs before conversion, so an empty LIDM aborts the call before anything is sent.
	 */
	public void process (FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiCreditCaptureRe");

		// 取商家資訊 
		getHiMerchant (focasPayRequest);
		
		// 檢查 input 參數  
		checkInputParameters (focasPayRequest);
		log.info("Check Input Parameter [ ok ].");

		// 將 TrxData 轉換為 API
		convertTrxData(focasPayRequest, apiTrx);
		// 組 Json 訊息
		organizeMessage (apiTrx);
		log.info("Organize Message [ ok ].");

		// 送到 Server 交易 
		log.info("Send Message......");
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());					
		log.info("Receive Response [ ok ].");
					
		// 解析 Server 回來的 Json 訊息
		apiTrx = getJsonResult ();
		// 將 API 轉換為 TrxData
		converToTK(focasPayRequest, apiTrx);
		// 顯示資訊
		showLogInfo(focasPayRequest);
		// 檢查 Key 版號
		checkKeyVersion(apiTrx.getKeyVersion());
		log.info ("parsing Message [ ok ].");
	}	


	/**
	 * 檢查 input 參數     
	 * @param  focasPayRequest
	 * @throws HiException
	 */
	private void checkInputParameters (FOCASPayRequest focasPayRequest) throws HiException {
		// 交易類別	
		focasPayRequest.setTransType(HiConstant.HiCreditCaptureRe);
		// The transaction type is forced to HiConstant.HiCreditCaptureRe regardless of the
		// caller's input.
		log.info("[P]TransType       = " + focasPayRequest.getTransType ());

		// LIDM
		if (StringUtil.checkEmpty(focasPayRequest.getLidm())) {
			// LIDM is the only field this method requires; unlike HiCreditCapture, no purchase
			// amount is checked here.
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty."); 
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID); 
		}
		log.info("[P]LIDM            = " + focasPayRequest.getLidm ());		
	}	
	
	
	
	/**
	 * 顯示資訊
	 */
	private void showLogInfo(FOCASPayRequest focasPayRequest){		
		// Runs after converToTK, so these values are already defaulted and never null.
		log.info("@status             = " + focasPayRequest.getStatus());
		log.info("@errCode            = " + focasPayRequest.getErrCode());
		log.info("@errDesc            = " + focasPayRequest.getErrDesc());
		log.info("@keyExpiryDate      = " + focasPayRequest.getKeyExpiryDate());
		log.info("@merKeyVersion      = " + focasPayRequest.getMerKeyVersion());
	}
	
		
	/**
	 * 將 API 轉換為 TrxData
	 * @param  focasPayRequest
	 * @param  apiTrx
	 */
	private void converToTK (FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx) {
		// A missing status becomes API_SERVER_RETURN_STATUS and other missing fields become "", so
		// callers can read results without null checks.
		focasPayRequest.setStatus (apiTrx.getStatus () != null ? apiTrx.getStatus () : HiConstant.API_SERVER_RETURN_STATUS); 		//狀態
		focasPayRequest.setErrCode (apiTrx.getErrCode () != null ? apiTrx.getErrCode() : "");		//錯誤代碼	
		focasPayRequest.setErrDesc (apiTrx.getErrDesc() != null ? apiTrx.getErrDesc() : "");		//錯誤訊息
		focasPayRequest.setKeyExpiryDate(apiTrx.getKeyExpiryDate() != null ? apiTrx.getKeyExpiryDate() : "");	//key到期日 
		focasPayRequest.setMerKeyVersion(apiTrx.getMerKeyVersion() != null ? apiTrx.getMerKeyVersion() : "");   //key版號 
		focasPayRequest.setRemark1(apiTrx.getRemark1 () != null ? apiTrx.getRemark1 () : ""); //Remark1
		focasPayRequest.setRemark2(apiTrx.getRemark2 () != null ? apiTrx.getRemark2 () : ""); //Remark2
		focasPayRequest.setRemark3(apiTrx.getRemark3 () != null ? apiTrx.getRemark3 () : ""); //Remark3
		focasPayRequest.setRemark4(apiTrx.getRemark4 () != null ? apiTrx.getRemark4 () : ""); //Remark4
		focasPayRequest.setRemark5(apiTrx.getRemark5 () != null ? apiTrx.getRemark5 () : ""); //Remark5	
	}
	

}
