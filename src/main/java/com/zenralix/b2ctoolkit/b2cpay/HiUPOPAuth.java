/*
 * Prepares a HiUPOPAuth transaction without contacting the server. After merchant lookup and
 * validation, createHTML builds HTML on the request, which is then read back with getHTML() for
 * logging. Validation fixes the trans type, requires LIDM, PurchAmt and MerchantName, and fills
 * AuthResURL from the merchant settings when the caller left it empty.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.StringUtil;

import java.net.URLEncoder;

public class HiUPOPAuth extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiUPOPAuth.class);

	public void process(FOCASPayRequest req, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiUPOPAuth");
		getHiMerchant(req);
		// Validation reads the inherited hiMerchant for the AuthResURL fallback, so it runs after
		// getHiMerchant.
		checkInputParameters(req);
		log.info("Check Input Parameter [ ok ].");
		createHTML(req);
		log.info("Organize Message [ ok ].");
		// The HTML is URL-encoded as UTF-8 only for this log line, which keeps multi-line markup
		// on one line; the HTML on the request is not changed.
		log.info("[P]Response      = " + URLEncoder.encode(req.getHTML(), "UTF-8"));
	}

	private void checkInputParameters(FOCASPayRequest req) throws HiException {
		req.setTransType(HiConstant.HiUPOPAuth);
		log.info("[P]TransType       = " + req.getTransType());
		
		if(StringUtil.checkEmpty(req.getLidm())) {
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID);
		}
		log.info("[P]LIDM            = " + req.getLidm());
		// Checks stop at the first empty value, in the order LIDM, PurchAmt, MerchantName,
		// AuthResURL, and each one has its own HiException code.
		if(StringUtil.checkEmpty(req.getPurchAmt())) {
			log.error("<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_PURCHAMT_ID);
		}
		log.info("[P]PurchAmt        = " + req.getPurchAmt());
		
		if(StringUtil.checkEmpty(req.getMerchantName())) {
			log.error("<Toolkit MSG> Input Parameter [MERCHANTNAME] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_MERCHANTNAME_ID);
		}
		log.info("[P]MerchantName    = " + req.getMerchantName());
		
		/*若TK Request之AuthResURL有輸入值時，則使用輸入值；
		 * 若為空值，則使用商店設定之AUTHRESURL參數值
		 * */
		if (StringUtil.checkEmpty(req.getAuthResURL())) {
			// Example: if the request's AuthResURL is empty and the merchant's is set, the
			// merchant value is copied onto the request and logged with the [C] tag; if both are
			// empty, HI_EXC_PARA_AUTHRESURL_ID is thrown.
			if (StringUtil.checkEmpty(hiMerchant.getAuthResURL())) {
				log.error("<Toolkit MSG> Input Parameter [AUTHRESURL] is null or empty.");
				throw new HiException(HiConstant.HI_EXC_PARA_AUTHRESURL_ID);
			}
			req.setAuthResURL(hiMerchant.getAuthResURL());
			log.info("[C]AuthResURL      = " + req.getAuthResURL());
		} else {
			log.info("[P]AuthResURL      = " + req.getAuthResURL());
		}
	}
}
