/*
 * Runs a credit query for one order and copies the decoded reply onto the caller's
 * FOCASPayRequest. process first loads merchant settings through the inherited getHiMerchant, then
 * validates the request. It fills apiTrx from the request, builds and sends the message, then
 * reads the reply back with getJsonResult. The reply fields reach the request only in converToTK,
 * so showLogInfo and any caller read them after that step. The request object therefore carries
 * the input going in and the result coming out, while apiTrx is only the carrier between request
 * and server.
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
 * getJsonResult takes no argument yet returns the reply produced by connectToServer, so the
 * inherited object holds the last exchange between those two calls.
 */
public class HiCreditQuery extends HiBaseTrx
{
    /**
     * One logger shared by every instance of this class.
     */
    private static HiLogUtil log = new HiLogUtil(HiCreditQuery.class);
        
    /**
     * A missing LIDM makes checkInputParameters throw before convertTrxData, so no message is
     * built or sent for such a request. Reassigning apiTrx from getJsonResult changes only this
     * local variable; the caller's ApiTrxDatas is still the object that held the outgoing data.
     */
    public void process(FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx) throws HiException, Exception
    {
    	log.info("@HiCreditQuery");
    		
    	// Merchant lookup happens before the input check, so it runs even for a request that
    	// validation then rejects.
    	getHiMerchant(focasPayRequest);     
    	   
    	// checkInputParameters also stamps the query trans type on the request, so it has to run
    	// before convertTrxData and organizeMessage.
    	checkInputParameters(focasPayRequest);
        
    	log.info("Check Input Parameter [ ok ].");

		//define merchant data  
        convertTrxData(focasPayRequest,apiTrx);
           
        // apiTrx here holds what convertTrxData placed in it from the request.
        organizeMessage(apiTrx);  //將message 轉換為Json格式         
        log.info("Organize Message [ ok ].");
        
        //transaction send
        log.info("Send Message......");

        // The apiTrx passed in is used only to build and send the request. The decoded reply is
        // read back with getJsonResult() and replaces it.
        connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());  // server send and receive and decode message
        log.info("Receive Response [ ok ].");  

        //response decode merchant 
        apiTrx = getJsonResult(); //Json格式還原為Merchant Data
        
        // Mapping comes before logging so that showLogInfo prints the reply values, with nulls
        // already turned into "".
        converToTK(focasPayRequest,apiTrx);
		showLogInfo(focasPayRequest);
	   
		// checkKeyVersion reads the key version from the reply object, and it runs last. If it
		// throws, the request already carries the reply fields and they have already been logged.
		checkKeyVersion(apiTrx.getKeyVersion());
        log.info("parsing Message [ ok ].");
    }
    
    /**
     * The trans type is set before the LIDM check, so it stays set even when the check throws. A
     * query requires only LIDM; no amount is checked.
     */
    private void checkInputParameters(FOCASPayRequest focasPayRequest) throws HiException
	{
		focasPayRequest.setTransType(HiConstant.HiCreditQuery);
        log.info("[P]TransType       = " + focasPayRequest.getTransType());
        
        // When checkEmpty reports LIDM as empty, the call ends with HI_EXC_PARA_LIDM_ID. Only a
        // value that passes the check is logged.
        if(!StringUtil.checkEmpty(focasPayRequest.getLidm()))
        	log.info("[P]LIDM            = "+ focasPayRequest.getLidm());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
        }
	}
    
	/**
	 * Reads only from the request, so it must follow converToTK; called earlier, it would print
	 * whatever the request held before the reply.
	 */
	private void showLogInfo(FOCASPayRequest focasPayRequest)
    {
		log.info("@status             = "+focasPayRequest.getStatus());
    	log.info("@errCode            = "+focasPayRequest.getErrCode());
    	log.info("@PayType            = "+focasPayRequest.getPayType());
    	log.info("@PeriodNum          = "+focasPayRequest.getPeriodNum());
    	log.info("@authCode           = "+focasPayRequest.getAuthCode());
    	log.info("@authAmt            = "+focasPayRequest.getAuthAmt());
    	log.info("@xid\t         \t  = "+focasPayRequest.getXid());
    	log.info("@lastPan4           = "+focasPayRequest.getLastPan4());
    	log.info("@cardBrand          = "+focasPayRequest.getCardBrand());
    	log.info("@pan                = "+focasPayRequest.getPan());
    	log.info("@authRespTime       = "+focasPayRequest.getAuthRespTime());
    	log.info("@DownPayments       = "+focasPayRequest.getDownPayments());
    	log.info("@InstallmentPayments= "+focasPayRequest.getInstallmentPayments());			
    	log.info("@bonusActionCode\t  = "+focasPayRequest.getBonusActionCode());
    	log.info("@bonusDesc\t\t  = "+focasPayRequest.getBonusDesc());
    	log.info("@bonusRespCode\t  = "+focasPayRequest.getBonusRespCode());
    	log.info("@bonusSign\t\t  = "+focasPayRequest.getBonusSign());
    	log.info("@bonusBalance\t\t  = "+focasPayRequest.getBonusBalance());
    	log.info("@bonusDeduct\t\t  = "+focasPayRequest.getBonusDeduct());
    	log.info("@bonusDeductAmt\t  = "+focasPayRequest.getBonusDeductAmt());
    	log.info("@errDesc            = "+focasPayRequest.getErrDesc());
    	log.info("@keyExpiryDate      = "+focasPayRequest.getKeyExpiryDate());
    			
    	log.info("@txstate\t\t\t  = "+focasPayRequest.getTxstate());
    	log.info("@errDesc            = "+focasPayRequest.getErrDesc());
    	log.info("@keyExpiryDate      = "+focasPayRequest.getKeyExpiryDate());
    	log.info("@merKeyVersion      = "+focasPayRequest.getMerKeyVersion());
    		
    }

	/**
	 * Copies each reply field onto the request and replaces null with "", so callers can compare
	 * these strings without a null check. A field the reply sets, even to "", is copied unchanged.
	 * Example: a reply with status null, errCode null and authAmt "100" leaves status at
	 * HiConstant.API_SERVER_RETURN_STATUS, errCode at "" and authAmt at "100".
	 */
	private void converToTK(FOCASPayRequest focasPayRequest,ApiTrxDatas apiTrx) 	
	{  	
		// Status is the only field whose fallback is not "". A reply without a status still leaves
		// a status value on the request.
		focasPayRequest.setStatus			  (apiTrx.getStatus() != null  		   	?  apiTrx.getStatus() 	 	    :  HiConstant.API_SERVER_RETURN_STATUS);
		focasPayRequest.setErrCode			  (apiTrx.getErrCode() != null 	       	?  apiTrx.getErrCode() 	 	    :  "");
		focasPayRequest.setPayType		      (apiTrx.getPayType() != null 	       	?  apiTrx.getPayType() 	 	    :  "");
		focasPayRequest.setPeriodNum		  (apiTrx.getPeriodNum() != null 	   	?  apiTrx.getPeriodNum() 	    :  "");
		focasPayRequest.setAuthCode           (apiTrx.getAuthCode() != null 		?  apiTrx.getAuthCode() 	    :  "");
		focasPayRequest.setAuthAmt			  (apiTrx.getAuthAmt() != null 		   	?  apiTrx.getAuthAmt() 	 	    :  "");
		focasPayRequest.setXid			 	  (apiTrx.getXid() != null 			   	?  apiTrx.getXid() 		 	    :  "");
    	focasPayRequest.setErrDesc       	  (apiTrx.getErrDesc() != null     		?  apiTrx.getErrDesc()   	    :  "");
    	focasPayRequest.setLastPan4			  (apiTrx.getLastPan4() != null    		?  apiTrx.getLastPan4()  	    :  "");
    	focasPayRequest.setCardBrand		  (apiTrx.getCardBrand() != null   		?  apiTrx.getCardBrand() 	    :  "");
    	focasPayRequest.setPan          	  (apiTrx.getPan() != null        		?  apiTrx.getPan()       	    :  "");
    	focasPayRequest.setAuthRespTime		  (apiTrx.getAuthRespTime() != null		?  apiTrx.getAuthRespTime() 	:  "");
    	focasPayRequest.setDownPayments		  (apiTrx.getDownPayments() != null		?  apiTrx.getDownPayments()     :  "");
    	focasPayRequest.setInstallmentPayments(apiTrx.getInstallmentPayments() != null?  apiTrx.getInstallmentPayments():  "");    		    		
    	focasPayRequest.setTxstate			  (apiTrx.getTxstate() != null	  		?  apiTrx.getTxstate()     		:  "");
    	focasPayRequest.setKeyExpiryDate	  (apiTrx.getKeyExpiryDate() != null	?  apiTrx.getKeyExpiryDate()    :  "");
    	focasPayRequest.setBonusActionCode	  (apiTrx.getBonusActionCode() != null	?  apiTrx.getBonusActionCode()    :  "");
    	focasPayRequest.setBonusDesc		  (apiTrx.getBonusDesc() != null		?  apiTrx.getBonusDesc()    :  "");
    	focasPayRequest.setBonusRespCode	  (apiTrx.getBonusRespCode() != null	?  apiTrx.getBonusRespCode()    :  "");
    	focasPayRequest.setBonusSign		  (apiTrx.getBonusSign() != null		?  apiTrx.getBonusSign()    :  "");
    	focasPayRequest.setBonusBalance		  (apiTrx.getBonusBalance() != null		?  apiTrx.getBonusBalance()    :  "");
    	focasPayRequest.setBonusDeduct		  (apiTrx.getBonusDeduct() != null		?  apiTrx.getBonusDeduct()    :  "");
    	focasPayRequest.setBonusDeductAmt	  (apiTrx.getBonusDeductAmt() != null	?  apiTrx.getBonusDeductAmt()    :  "");
    	
    	// The refund total and refund count are copied here as well, with the same null-to-""
    	// rule.
    	focasPayRequest.setAmtRefundTotal	  (apiTrx.getAmtRefundTotal() != null	?  apiTrx.getAmtRefundTotal()    :  "");
    	focasPayRequest.setRefundCount		  (apiTrx.getRefundCount() != null		?  apiTrx.getRefundCount()       :  "");
    	
    	// The merchant key version copied here is a separate field from apiTrx.getKeyVersion(),
    	// which is what checkKeyVersion checks.
    	focasPayRequest.setMerKeyVersion	  (apiTrx.getMerKeyVersion() != null	?  apiTrx.getMerKeyVersion()    :  "");
    	// Remarks 1 to 5 are copied one-for-one, and a null remark becomes "".
    	focasPayRequest.setRemark1(apiTrx.getRemark1() != null ? apiTrx.getRemark1() : "");
    	focasPayRequest.setRemark2(apiTrx.getRemark2() != null ? apiTrx.getRemark2() : "");
    	focasPayRequest.setRemark3(apiTrx.getRemark3() != null ? apiTrx.getRemark3() : "");
    	focasPayRequest.setRemark4(apiTrx.getRemark4() != null ? apiTrx.getRemark4() : "");
    	focasPayRequest.setRemark5(apiTrx.getRemark5() != null ? apiTrx.getRemark5() : "");
    }

}
