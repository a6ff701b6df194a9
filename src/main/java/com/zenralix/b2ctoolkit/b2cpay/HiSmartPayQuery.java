/*
 * Queries the state of a SmartPay transaction for one order and copies the decoded reply onto the
 * caller's FOCASPayRequest. process loads the merchant and requires LIDM, then passes the request
 * through the inherited convert, organize and send steps. getJsonResult returns the reply,
 * converToTK maps it onto the request, showLogInfo prints it, and checkKeyVersion runs last on the
 * reply's key version. The request thus carries the input on entry and the query result on return.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

public class HiSmartPayQuery extends HiBaseTrx
{
    private static HiLogUtil log = new HiLogUtil(HiSmartPayQuery.class);
    
    /**
     * Reassigning apiTrx to the reply changes only the local variable; the caller's object is
     * unchanged.
     */
    public void process(FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx) throws HiException, Exception
    {
    	log.info("@HiSmartPayQuery");

		getHiMerchant(focasPayRequest);     

		// A missing LIDM throws here, before any message is built or sent.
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
			
		// This step overwrites fields on the request, including PurchAmt, with the reply's values.
		converToTK(focasPayRequest,apiTrx);
	    
		showLogInfo(focasPayRequest);
		
		// If checkKeyVersion throws, the request already holds the mapped reply and it has been
		// logged.
		checkKeyVersion(apiTrx.getKeyVersion());
        log.info("parsing Message [ ok ].");
             
    }
    
    
    /**
     * Sets the query trans type before the LIDM check, so it is set even when the check fails.
     */
    private void checkInputParameters(FOCASPayRequest focasPayRequest) throws HiException
	{
		focasPayRequest.setTransType(HiConstant.HiSmartPayQuery);
        log.info("[P]TransType       = " + focasPayRequest.getTransType());
        
        if(!StringUtil.checkEmpty(focasPayRequest.getLidm()))
        	log.info("[P]LIDM            = "+ focasPayRequest.getLidm());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
        }
	}
    
    /**
     * Prints values taken from the reply after converToTK, so purchAmt here is the server's
     * amount, not the one the caller supplied.
     */
    private void showLogInfo(FOCASPayRequest focasPayRequest)
    {
    	log.info("@status             = "+focasPayRequest.getStatus());
    	log.info("@errCode            = "+focasPayRequest.getErrCode());
     	log.info("@PayType            = "+focasPayRequest.getPayType());
     	log.info("@purchAmt           = "+focasPayRequest.getPurchAmt());
     	log.info("@txstatus           = "+focasPayRequest.getTxstatus());
     	log.info("@xid                = "+focasPayRequest.getXid());
     	log.info("@txstate            = "+focasPayRequest.getTxstate());
     	log.info("@rescode            = "+focasPayRequest.getRescode());
     	log.info("@errDesc            = "+focasPayRequest.getErrDesc());
     	log.info("@keyExpiryDate      = "+focasPayRequest.getKeyExpiryDate());
     	log.info("@merKeyVersion      = "+focasPayRequest.getMerKeyVersion());
     	
    }

	/**
	 * Copies each reply field onto the request and turns null into "". A field the reply sets is
	 * copied unchanged. Example: if the reply holds txstatus "S" and a null rescode, the request
	 * ends with txstatus "S" and rescode "".
	 */
	private void converToTK(FOCASPayRequest focasPayRequest,ApiTrxDatas apiTrx) 	
	{
		// A missing status falls back to HiConstant.API_SERVER_RETURN_STATUS instead of "", so the
		// request always carries a status.
		focasPayRequest.setStatus			  (apiTrx.getStatus() != null  		   	?  apiTrx.getStatus() 	 	    :  HiConstant.API_SERVER_RETURN_STATUS);
		focasPayRequest.setErrCode 			  (apiTrx.getErrCode() != null 		   	?  apiTrx.getErrCode() 	 	    :  "");
      	focasPayRequest.setErrDesc 	 		  (apiTrx.getErrDesc() != null 		   	?  apiTrx.getErrDesc()   	    :  "");
     	focasPayRequest.setPayType	  		  (apiTrx.getPayType() != null		   	?  apiTrx.getPayType()   	    :  "");
      	// The caller's PurchAmt is replaced by the reply's. If the reply has no amount, the
      	// request's amount becomes "".
      	focasPayRequest.setPurchAmt        	  (apiTrx.getPurchAmt() != null    		?  apiTrx.getPurchAmt()  	    :  "");
     	focasPayRequest.setTxstatus			  (apiTrx.getTxstatus() != null 	 	?  apiTrx.getTxstatus() 	    :  "");
     	focasPayRequest.setXid         		  (apiTrx.getXid() != null      		?  apiTrx.getXid()      	    :  "");
     	focasPayRequest.setTxstate			  (apiTrx.getTxstate() != null	 	 	?  apiTrx.getTxstate()   	    :  "");
     	focasPayRequest.setRescode			  (apiTrx.getRescode() != null	     	?  apiTrx.getRescode()       :  "");
     	focasPayRequest.setKeyExpiryDate	  (apiTrx.getKeyExpiryDate() != null	?  apiTrx.getKeyExpiryDate() :  "");
     	focasPayRequest.setMerKeyVersion	  (apiTrx.getMerKeyVersion() != null	?  apiTrx.getMerKeyVersion()    :  "");
     	// Remarks 1 to 5 are copied one-for-one, and a null remark becomes "".
     	focasPayRequest.setRemark1(apiTrx.getRemark1() != null ? apiTrx.getRemark1() : "");
     	focasPayRequest.setRemark2(apiTrx.getRemark2() != null ? apiTrx.getRemark2() : "");
     	focasPayRequest.setRemark3(apiTrx.getRemark3() != null ? apiTrx.getRemark3() : "");
     	focasPayRequest.setRemark4(apiTrx.getRemark4() != null ? apiTrx.getRemark4() : "");
     	focasPayRequest.setRemark5(apiTrx.getRemark5() != null ? apiTrx.getRemark5() : "");
    }

}
