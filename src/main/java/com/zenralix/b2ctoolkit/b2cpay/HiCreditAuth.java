/*
 * Runs one HiCreditAuth transaction against the payment server for a FOCASPayRequest, using the
 * merchant lookup, message building, transport and response parsing inherited from HiBaseTrx.
 * process calls these steps in a fixed order: load the merchant, check and default the input,
 * convert it to ApiTrxDatas with convertToAuth, build the message, send it, parse the reply, copy
 * the reply back onto the request, and check the key version. The same FOCASPayRequest is both
 * input and output, so status, error fields, key data, remarks and an HTML page end up on it. The
 * returned HTML is URL-decoded and, when the outgoing data carried a card number, its card-number
 * and expiry placeholders are filled in by convertHTML.
 */
package com.zenralix.b2ctoolkit.b2cpay;

import com.zenralix.b2ctoolkit.action.FOCASPayRequest;
import com.zenralix.b2ctoolkit.util.ApiTrxDatas;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.HiLogUtil;
import com.zenralix.b2ctoolkit.util.HiServer;
import com.zenralix.b2ctoolkit.util.StringUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * HiPay 授權(3D)
 */
public class HiCreditAuth extends HiBaseTrx {
	private static HiLogUtil log = new HiLogUtil(HiCreditAuth.class);
	
	/**
	 * getHiMerchant must run before checkInputParameters, because the AutoCap fallback reads
	 * hiMerchant. The transaction type set during the check is the one read from apiTrx when
	 * sending.
	 */
	public void process (FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx) throws HiException, Exception {
		log.info("@HiCreditAuth");

		// 取商家資訊 
		getHiMerchant (focasPayRequest);
		
		// 檢查 input 參數  
		checkInputParameters (focasPayRequest);
		log.info("Check Input Parameter [ ok ].");

		// 將 TrxData 轉換為 API
		convertToAuth(focasPayRequest, apiTrx);
		// 組 Json 訊息
		organizeMessage (apiTrx);
		log.info("Organize Message [ ok ].");

		// 保留請求資料，供轉換回傳的 HTML 使用
		ApiTrxDatas apiTrxReq = apiTrx;
		
		// 送到 Server 交易 
		log.info("Send Message......");
		// apiTrxReq still points at the outgoing object after the reply arrives, because assigning
		// getJsonResult() only rebinds the local apiTrx. converToTK needs that object for the card
		// number and expiry.
		connectToServer(HiServer.getTrxUrl(), apiTrx.getTransType());					
		log.info("Receive Response [ ok ].");
					
		// 解析 Server 回來的 Json 訊息		
		apiTrx = getJsonResult ();
		// 將 API 轉換為 TrxData
		converToTK(focasPayRequest, apiTrx, apiTrxReq);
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
		focasPayRequest.setTransType(HiConstant.HiCreditAuth);
		// The transaction type is fixed here rather than taken from the caller, so this class
		// always sends HiConstant.HiCreditAuth.
		log.info("[P]TransType       = " + focasPayRequest.getTransType ());

		// Installment input is checked only when the pay type is InstallmentsPay and a PAN was
		// sent. Without a PAN, the period number is neither required nor logged.
		log.info("[P]PayType         = " + focasPayRequest.getPayType ());
		
		// 分期付款且有送卡號就進
		if(focasPayRequest.getPayType().equals(HiConstant.InstallmentsPay) && !StringUtil.checkEmpty(focasPayRequest.getPan())){			
			// 分期	
			if (StringUtil.checkEmpty(focasPayRequest.getPeriodNum())) {
				log.error("<Toolkit MSG> Input Parameter [PERIODNUM] is null or empty."); 
				throw new HiException(HiConstant.HI_EXC_PARA_PERIODNUM_ID); 
			} else {
				// 是數字
				try {
					// Only parsing as an int is tested. For example, "3" passes, while "3a" is
					// turned into HI_EXC_PARA_PERIODNUM_NOTNUM_ID. No range is checked here.
					Integer.parseInt(focasPayRequest.getPeriodNum());
				}catch(Exception e){
					throw new HiException (HiConstant.HI_EXC_PARA_PERIODNUM_NOTNUM_ID);
				}				
			}			
			log.info("[P]PeriodNum       = " + focasPayRequest.getPeriodNum());
		}
				
		// LIDM
		if (StringUtil.checkEmpty(focasPayRequest.getLidm())) {
			// LIDM is required for every call; a null or empty value stops the transaction before
			// anything is sent.
			log.error("<Toolkit MSG> Input Parameter [LIDM] is null or empty."); 
			throw new HiException(HiConstant.HI_EXC_PARA_LIDM_ID); 
		}
		log.info("[P]LIDM            = " + focasPayRequest.getLidm ());

		// 消費金額
		if (StringUtil.checkEmpty(focasPayRequest.getPurchAmt())) {
			// An empty purchase amount is rejected, but its format is not checked here.
			log.error("<Toolkit MSG> Input Parameter [PURCHAMT] is null or empty.");
			throw new HiException(HiConstant.HI_EXC_PARA_PURCHAMT_ID);
		}
		log.info("[P]PurchAmt        = " + focasPayRequest.getPurchAmt());

		// 自動請款，未送則取商家設定
		if (StringUtil.checkEmpty(focasPayRequest.getAutoCap())) {
			// If the caller sent no AutoCap, the merchant's setting is used, and [C] in the log
			// marks that source instead of [P]. The exception is thrown only when both the request
			// and the merchant lack the value.
			if (StringUtil.checkEmpty(hiMerchant.getAutoCap())) {
				log.error("<Toolkit MSG> Input Parameter [AUTOCAP] is null or empty."); 
				throw new HiException(HiConstant.HI_EXC_PARA_AUTOCAP_ID); 
			} 
			focasPayRequest.setAutoCap(hiMerchant.getAutoCap());
			log.info("[C]AutoCap         = " + focasPayRequest.getAutoCap());		
		} else {
			log.info("[P]AutoCap         = " + focasPayRequest.getAutoCap());		
		}

		// 商家名稱
		if (focasPayRequest.getMerchantName() == null)
			focasPayRequest.setMerchantName("");
		
		// 客制化欄位
		if(focasPayRequest.getCustomize()==null)
			focasPayRequest.setCustomize("");
		
		// 幣別備註
		if(focasPayRequest.getCurrencyNote() == null)
			focasPayRequest.setCurrencyNote("");
					
		// 送空字串
		if(focasPayRequest.getAuthResURL() == null)
			focasPayRequest.setAuthResURL("");
		// 卡號
		if(focasPayRequest.getPan() == null)
			focasPayRequest.setPan("");
		// 有效月年
		if(focasPayRequest.getExpiry() == null)
			focasPayRequest.setExpiry("");
		// 驗證碼
		if(focasPayRequest.getCvv() == null)
			focasPayRequest.setCvv("");
		
		// 只記錄卡號長度
		try{
			// Only the PAN length is written to the log; this method never logs the PAN, expiry or
			// CVV themselves.
			log.info("[P]PAN Len = " + focasPayRequest.getPan().length());
		}catch(Exception ex){
			 log.error(ex.getMessage());
		}
		
		// Because the optional fields above were replaced by "" when null, these log lines and the
		// later conversion see empty strings instead of null.
		log.info("[P]MerchantName   = " + focasPayRequest.getMerchantName());
		log.info("[P]Customize     	= " + focasPayRequest.getCustomize());
		log.info("[P]CurrencyNote   = " + focasPayRequest.getCurrencyNote());
		log.info("[P]AuthResURL     = " + focasPayRequest.getAuthResURL());
		log.info("[P]CurrencyNote   = " + focasPayRequest.getCurrencyNote());
	}	
	
	
	
	/**
	 * 顯示資訊
	 */
	private void showLogInfo(FOCASPayRequest focasPayRequest){		
		// Runs after converToTK, so every logged value has already had null replaced by a default.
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
	 * @param  apiTrxReq
	 */
	private void converToTK (FOCASPayRequest focasPayRequest, ApiTrxDatas apiTrx, ApiTrxDatas apiTrxReq) {
		// A missing status becomes API_SERVER_RETURN_STATUS and every other missing field becomes
		// "", so callers can read the outputs without null checks.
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
		// 加入  html 欄位
		if(apiTrx.getHtml () != null){			
			// 取回傳的 HTML
			String html = apiTrx.getHtml();
						
			// 有卡號時解碼並填入卡號與到期日，否則只解碼
			if(apiTrxReq.getCardNo() != null && ! apiTrxReq.getCardNo().equals("")){
				// The HTML is always URL-decoded. Placeholders are filled only when the outgoing
				// data had a non-empty card number; otherwise the decoded page is kept as it is.
				html = convertHTML(URLDecoder.decode(html), apiTrxReq);				
			}else{
				html = URLDecoder.decode(html);			
			}
			
			focasPayRequest.setHTML(html); 
		}else{
			// With no HTML in the reply, the request gets an empty string rather than keeping any
			// earlier value.
			focasPayRequest.setHTML(""); //html
		}						
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// 收到的 HTML
		String html = "%3C%21DOCTYPE+HTML+PUBLIC+%22-%2F%2FW3C%2F%2FDTD+HTML+4.01+Transitional%2F%2FEN%22%3E%0D%0A%3Chtml%3E%0D%0A%3Chead%3E%0D%0A%3Ctitle%3EEZPOS%2FURL-Link+Sample%3C%2Ftitle%3E%0D%0A%3Cmeta+http-equiv%3D%22Content-Type%22+content%3D%22text%2Fhtml%3B+charset%3Dbig5%22%3E%0D%0A%3Cmeta+content%3D%22MSHTML+6.00.2800.1106%22+name%3DGENERATOR%3E%0D%0A%3Cmeta+http-equiv%3D%22PRAGMA%22+content%3D%22NO-CACHE%22%3E%0D%0A%3Cmeta+http-equiv%3D%22CACHE-CONTROL%22+content%3D%22NO-CACHE%22%3E%0D%0A%3Cmeta+http-equiv%3D%22Expires%22+content%3D%22-1%22%3E%0D%0A%3C%2Fhead%3E%0D%0A%3Cbody%3E%0D%0A++++%3Cform+name%3Dfm+method%3Dpost+action%3D%27https%3A%2F%2Fpayment-test.example%2Fmpi%2Findex.asp%27%3E%0D%0A%09%09%3Cinput+type%3Dhidden+name%3Dcurrency+value%3D901%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DMerchantID+value%3D%27006111111111111%27%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DCardNumber+value%3D%27%23CardNumber%23%27%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DExpYear+value%3D%27%23ExpYear%23%27%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DExpMonth+value%3D%27%23ExpMonth%23%27%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DTotalAmount+value%3D%27123%27%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DXID+value%3D%2720130507111926.993-0%27%3E%0D%0A++++++++%3Cinput+type%3Dhidden+name%3DRetURL+value%3D%27http%3A%2F%2F10.201.199.119%3A8080%2FFOCAS_WEBPOS%2Fonline%2F%3Fuuid%3DO-APIC00-20130507111926.993-0001%26ec3d%3D1%27%3E%0D%0A++++%3C%2Fform%3E%0D%0A++++%3Cscript+Language%3DJavaScript%3E%0D%0A%09%09this.fm.submit%28%29%3B%0D%0A%09%3C%2Fscript%3E%0D%0A%3C%2Fbody%3E+%0D%0A%3C%2Fhtml%3E%0D%0A%0D%0A";
		// Standalone harness: it prints the sample page decoded, then runs it through convertHTML
		// with a freshly created ApiTrxDatas and prints the result.
		System.out.println(URLDecoder.decode(html));
		
		ApiTrxDatas apiTrx = new ApiTrxDatas ();
		
		// 填入卡號與到期日
		html = convertHTML(URLDecoder.decode(html), apiTrx);
		
		System.out.println(URLDecoder.decode(html));

	}
	/**
	 * Replaces #CardNumber#, #ExpYear# and #ExpMonth# in the decoded page, treating the expiry as
	 * two year digits followed by the month. For example, expiry "2712" gives ExpYear as the first
	 * two digits of the current year followed by "27", and ExpMonth "12". A null expiry or one
	 * shorter than two characters blanks both fields.
	 */
	private static String convertHTML(String html, ApiTrxDatas apiTrxReq){
		// 轉換年度用的
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		// The year comes from the system clock, and only its first two digits are used to widen
		// the two-digit expiry year.
		String year = format.format(new Date());		
			
		// replace 真的卡號
		html = html.replaceAll("#CardNumber#", apiTrxReq.getCardNo() != null ? apiTrxReq.getCardNo() : "");
		
		// replace 年度
		html = html.replaceAll("#ExpYear#", 
				apiTrxReq.getExpiry() != null && apiTrxReq.getExpiry().length() >= 2 ? year.substring(0, 2) + apiTrxReq.getExpiry().substring(0, 2) : "");
			
		// replace 月份
		html = html.replaceAll("#ExpMonth#", 
				apiTrxReq.getExpiry() != null && apiTrxReq.getExpiry().length() >= 2 ? apiTrxReq.getExpiry().substring(2) : "");

		return html;
	}

}
