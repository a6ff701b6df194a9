/*
 * Sends a credit refund for one order and copies the server's reply onto the caller's
 * FOCASPayRequest. process loads merchant settings and then requires both LIDM and PurchAmt. It
 * runs the inherited convert, organize and send steps, then reads the reply with getJsonResult.
 * Only status, error, key-expiry, key-version and remark fields are mapped back and logged, and
 * checkKeyVersion runs last on the reply.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiCreditRefund extends HiBaseTrx
{
    private static HiLogUtil log = new HiLogUtil(HiCreditRefund.class);
    
    /**
     * Reassigning apiTrx to the reply affects only this local variable, not the caller's object.
     */
    public void process(FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx) throws HiException, Exception
    {
    	log.info("@HiCreditRefund");

		getHiMerchant(focasPayRequest);     

		// Validation throws before convertTrxData and connectToServer, so a refund without LIDM or
		// amount is never sent.
		checkInputParameters(focasPayRequest);

		log.info("Check Input Parameter [ ok ].");
        
		//define merchant data  
		convertTrxData(focasPayRequest,apiTrx);
	    
		 
		organizeMessage(apiTrx);
					
		log.info("Organize Message [ ok ].");

		//transaction send
		log.info("Send Message......");

		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());  // server send and receive and decode message
		log.info("Receive Response [ ok ].");  

		//response decode merchant 
		apiTrx = getJsonResult();
			
		// Null reply fields become "" here, before showLogInfo prints them.
		converToTK(focasPayRequest,apiTrx);
	    
		showLogInfo(focasPayRequest);
		
		// If checkKeyVersion throws, the request already holds the reply fields and they have been
		// logged.
		checkKeyVersion(apiTrx.getKeyVersion());
		
		log.info("parsing Message [ ok ].");      
    }
    
    /**
     * Sets the refund trans type first, then checks LIDM before PurchAmt. A request missing both
     * therefore fails with the LIDM error.
     */
    private void checkInputParameters(FOCASPayRequest focasPayRequest) throws HiException
	{
		focasPayRequest.setTransType(HiConstant.HiCreditRefund);
        log.info("[P]TransType       = " + focasPayRequest.getTransType());
        if(!StringUtil.checkEmpty(focasPayRequest.getLidm()))
        	log.info("[P]LIDM            = "+ focasPayRequest.getLidm());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
        }
        
        // PurchAmt is only checked for emptiness; its format and value are passed on unchecked
        // here.
        if(!StringUtil.checkEmpty(focasPayRequest.getPurchAmt()))
        	log.info("[P]PurchAmt        = "+ focasPayRequest.getPurchAmt());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_PURCHAMT_ID);
        }
        
	}
	
    private void showLogInfo(FOCASPayRequest focasPayRequest)
    {
    	log.info("@status             = "+ focasPayRequest.getStatus());
    	log.info("@errCode            = "+ focasPayRequest.getErrCode());
    	log.info("@errDesc            = "+ focasPayRequest.getErrDesc());
    	log.info("@keyExpiryDate      = "+ focasPayRequest.getKeyExpiryDate());
    	log.info("@merKeyVersion      = "+ focasPayRequest.getMerKeyVersion());
    }

	/**
	 * Each null reply field becomes "" on the request, and a reply value, even "", is copied as
	 * is.
	 */
	private void converToTK(FOCASPayRequest focasPayRequest,ApiTrxDatas apiTrx)
	{    	
    	// Unlike the other fields, a null status falls back to
    	// HiConstant.API_SERVER_RETURN_STATUS, so the request always ends up with a status.
    	focasPayRequest.setStatus(apiTrx.getStatus() != null 			   ?  apiTrx.getStatus()                    :  HiConstant.API_SERVER_RETURN_STATUS);
    	focasPayRequest.setErrCode                 (apiTrx.getErrCode() != null 		   ?  apiTrx.getErrCode()                   :  "");
       	focasPayRequest.setErrDesc                 (apiTrx.getErrDesc() != null 		   ?  apiTrx.getErrDesc()                   :  "");
    	focasPayRequest.setKeyExpiryDate           (apiTrx.getKeyExpiryDate() != null 	   ?  apiTrx.getKeyExpiryDate()             :  "");
    	focasPayRequest.setMerKeyVersion           (apiTrx.getMerKeyVersion() != null 	   ?  apiTrx.getMerKeyVersion()             :  "");
    	focasPayRequest.setRemark1(apiTrx.getRemark1() != null ? apiTrx.getRemark1() : "");
    	focasPayRequest.setRemark2(apiTrx.getRemark2() != null ? apiTrx.getRemark2() : "");
    	focasPayRequest.setRemark3(apiTrx.getRemark3() != null ? apiTrx.getRemark3() : "");
    	focasPayRequest.setRemark4(apiTrx.getRemark4() != null ? apiTrx.getRemark4() : "");
    	focasPayRequest.setRemark5(apiTrx.getRemark5() != null ? apiTrx.getRemark5() : "");
    }
}
