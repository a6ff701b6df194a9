/*
 * Builds a SmartPay HTML page for the caller instead of exchanging a message with the server.
 * process loads the merchant, then requires LIDM, PurchAmt and MerchantName. It makes sure
 * AuthResURL is not null before createHTML places the page on the request. The result is read back
 * with getHTML and logged URL-encoded; no reply is decoded and checkKeyVersion is not called.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.StringUtil;

import java.net.URLEncoder;

public class HiSmartPay extends HiBaseTrx
{
	private static HiLogUtil log = new HiLogUtil(HiSmartPay.class);
    
    /**
     * Validation throws before createHTML, so no page is built for a request missing LIDM,
     * PurchAmt or MerchantName.
     */
    public void process(FOCASPayRequest focasPayRequest,ApiTrxDatas apiTrx) throws HiException, Exception
    {
    	log.info("@HiSmartPay");   	

		getHiMerchant(focasPayRequest); 
 
	 	checkInputParameters(focasPayRequest); 
	 	
	 	log.info("Check Input Parameter [ ok ].");
        // create html data
        createHTML(focasPayRequest);
        
	     
	 	log.info("Organize Message [ ok ].");
	 	// URL-encoding turns line breaks and spaces in the HTML into escapes, so the whole page
	 	// logs on one line. The checked encoding exception this call can raise is covered by the
	 	// method's throws clause.
	 	log.info("[P]Response      = "+URLEncoder.encode(focasPayRequest.getHTML(),"UTF-8"));
    }

    /**
     * Checks run in the order LIDM, PurchAmt, MerchantName, and the first empty one decides which
     * HiException is thrown.
     */
    private void checkInputParameters(FOCASPayRequest focasPayRequest) throws HiException
	{
		focasPayRequest.setTransType(HiConstant.HiSmartPay);
        log.info("[P]TransType       = " + focasPayRequest.getTransType());
        if(!StringUtil.checkEmpty(focasPayRequest.getLidm()))
        	log.info("[P]LIDM            = "+ focasPayRequest.getLidm());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
        }
        
        if(!StringUtil.checkEmpty(focasPayRequest.getPurchAmt()))
        	log.info("[P]PurchAmt        = "+ focasPayRequest.getPurchAmt());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_PURCHAMT_ID);
        }
         
        if(!StringUtil.checkEmpty(focasPayRequest.getMerchantName()))
        	log.info("[P]MerchantName    = "+ focasPayRequest.getMerchantName());
        else
        {
        	log.error("<Toolkit MSG> Input Parameter [MERCHANTNAME] is null or empty.");
        	throw new HiException(HiConstant.HI_EXC_PARA_MERCHANTNAME_ID);
        }

    	// Turns a null AuthResURL into "", so both the log line and the later createHTML call see
    	// a string; an empty or set value is left unchanged.
    	if(focasPayRequest.getAuthResURL() == null)
    		focasPayRequest.setAuthResURL("");
        log.info("[P]AuthResURL      = "+ focasPayRequest.getAuthResURL());
        
	}

}
