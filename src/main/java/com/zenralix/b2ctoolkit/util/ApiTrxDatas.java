/*
 * Mirrors the fields of BaseRequest for the wire, with the card number named cardNo and an added
 * keyVersion. Gson reads and writes the fields directly, so the accessors only mark what Java code
 * uses. Setters exist for values that go out, and getters for values taken from the reply. Fields
 * such as purchAmt, expiry, payType, periodNum and transType have both, because they are sent and
 * then read back.
 */
package com.zenralix.b2ctoolkit.util;

/**
 * 交易資料：HiBaseTrx.organizeMessage 以 Gson 轉成送往 Server 的 JSON，回覆的 JSON 亦解析回此物件
 */
public class ApiTrxDatas {
	/**
	 * Set only, never read back from a reply in Java code.
	 */
	private String merID;
	private String merchantID;
	private String terminalID;
	private String merchantName;
	private String customize;
	private String lidm;
	private String purchAmt;
	private String currencyNote;
	private String autoCap;
	/**
	 * The outgoing card number travels here, while pan holds the card as the reply states it,
	 * which the tests show masked.
	 */
	private String cardNo;
	private String expiry;
	private String cvv;
	private String authResURL;
	private String payType;
	private String periodNum;
	private String transType;
	private String extend;
	/**
	 * The result fields from here on have getters only; nothing in Java code sets them, so they
	 * stay null unless the reply JSON fills them.
	 */
	private String status;
	private String errCode;
	private String errDesc;
	/**
	 * When a reply names a keyVersion other than HiConstant.keyVersion, a new key is fetched, as
	 * aReplyNamingAnotherKeyVersionRefreshesTheKey shows.
	 */
	private String keyVersion;
	private String authCode;
	private String authAmt;
	private String xid;
	private String lastPan4;
	private String cardBrand;
	/**
	 * Distinct from cardNo: the reply's pan is the masked card, for example "411122******4444",
	 * and it is copied to BaseRequest.pan.
	 */
	private String pan;
	private String authRespTime;
	private String downPayments;
	private String installmentPayments;
	private String keyExpiryDate;
	private String merKeyVersion;
	/**
	 * Named html, while BaseRequest names the same value HTML.
	 */
	private String html;
	private String remark1;
	private String remark2;
	private String remark3;
	private String remark4;
	private String remark5;
	private String bonusActionCode;
	private String bonusDesc;
	private String bonusRespCode;
	private String bonusSign;
	private String bonusBalance;
	private String bonusDeduct;
	private String bonusDeductAmt;
	private String txstate;
	private String txstatus;
	private String rescode;
	private String qid;
	private String trxType;
	private String amtRefundTotal;
	private String refundCount;

	public void setMerID(String merID) {
		this.merID = merID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCustomize(String customize) {
		this.customize = customize;
	}

	public void setLidm(String lidm) {
		this.lidm = lidm;
	}

	public String getPurchAmt() {
		return purchAmt;
	}

	public void setPurchAmt(String purchAmt) {
		this.purchAmt = purchAmt;
	}

	public void setCurrencyNote(String currencyNote) {
		this.currencyNote = currencyNote;
	}

	public void setAutoCap(String autoCap) {
		this.autoCap = autoCap;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setAuthResURL(String authResURL) {
		this.authResURL = authResURL;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPeriodNum() {
		return periodNum;
	}

	public void setPeriodNum(String periodNum) {
		this.periodNum = periodNum;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getStatus() {
		return status;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public String getKeyVersion() {
		return keyVersion;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAuthAmt() {
		return authAmt;
	}

	public String getXid() {
		return xid;
	}

	public String getLastPan4() {
		return lastPan4;
	}

	public String getCardBrand() {
		return cardBrand;
	}

	public String getPan() {
		return pan;
	}

	public String getAuthRespTime() {
		return authRespTime;
	}

	public String getDownPayments() {
		return downPayments;
	}

	public String getInstallmentPayments() {
		return installmentPayments;
	}

	public String getKeyExpiryDate() {
		return keyExpiryDate;
	}

	public String getMerKeyVersion() {
		return merKeyVersion;
	}

	public String getHtml() {
		return html;
	}

	public String getRemark1() {
		return remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public String getRemark4() {
		return remark4;
	}

	public String getRemark5() {
		return remark5;
	}

	public String getBonusActionCode() {
		return bonusActionCode;
	}

	public String getBonusDesc() {
		return bonusDesc;
	}

	public String getBonusRespCode() {
		return bonusRespCode;
	}

	public String getBonusSign() {
		return bonusSign;
	}

	public String getBonusBalance() {
		return bonusBalance;
	}

	public String getBonusDeduct() {
		return bonusDeduct;
	}

	public String getBonusDeductAmt() {
		return bonusDeductAmt;
	}

	public String getTxstate() {
		return txstate;
	}

	public String getTxstatus() {
		return txstatus;
	}

	public String getRescode() {
		return rescode;
	}

	public String getQid() {
		return qid;
	}

	public String getTrxType() {
		return trxType;
	}

	public String getAmtRefundTotal() {
		return amtRefundTotal;
	}

	public String getRefundCount() {
		return refundCount;
	}
}
