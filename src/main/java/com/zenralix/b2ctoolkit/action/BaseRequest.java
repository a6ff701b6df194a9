/*
 * Holds every field of a transaction in one object: the caller sets the input fields, the
 * transaction overwrites or fills the result fields, and the caller reads them back through the
 * getters. The only logic is in the constructor, which starts a server key fetch through HiBaseTrx
 * whenever the shared static flag says no key is held. Some fields serve as both input and output,
 * such as pan, payType and autoCap, so a value read after the transaction can differ from the one
 * that was set.
 */
package com.zenralix.b2ctoolkit.action;

import com.zenralix.b2ctoolkit.b2cpay.HiBaseTrx;

/**
 * <p>
 * Class Description: 交易請求與回覆欄位，使用者設定輸入欄位並讀回結果
 */
public class BaseRequest {
	/**
	 * Selects the job. The tests use 1 credit authorisation, 2 installments, 3 bonus, 4 3D, 10
	 * SmartPay form, 13 UPOP form, 16 to 18 queries, and 5 to 9, 11, 12, 14, 15 and 19 as
	 * follow-ups of an authorisation; 0 and 20 give -45.
	 */
	private int APITransType;
	private String merchantID;
	private String merID;
	private String terminalID;
	private String merchantName;
	private String customize;
	/**
	 * Order key; follow-ups and queries must carry the Lidm of the authorisation they act on, and
	 * an empty Lidm gives -31.
	 */
	private String lidm;
	/**
	 * Kept as text, for example "1000"; queries may leave it null, and types 17 and 18 fill it
	 * from the server's record.
	 */
	private String purchAmt;
	private String currencyNote;
	/**
	 * When not set, it reads "1" after an authorisation, taken from the merchant's settings.
	 */
	private String autoCap;
	/**
	 * Set to the full card number, but after an authorisation it holds the server's masked form,
	 * for example "411122******4444".
	 */
	private String pan;
	private String expiry;
	private String cvv;
	/**
	 * When not set, the UPOP form falls back to the merchant's configured URL; a merchant without
	 * one gets -37.
	 */
	private String authResURL;
	/**
	 * "0" for a card payment; after an installment transaction it reads "1". A null value on type
	 * 1 ends with status "13" and the exception name in errDesc.
	 */
	private String payType;
	/**
	 * Required by type 2 and must be numeric: a missing value gives -49, "3a" gives -56.
	 */
	private String periodNum;
	/**
	 * Filled by the reply, for example "API1001" after an authorisation and "API1003" after a
	 * bonus authorisation.
	 */
	private String transType;
	private String extend;
	/**
	 * For type 4, the decoded page with the card fields filled in; for types 10 and 13, a form
	 * posting to the SmartPay or UPOP URL.
	 */
	private String HTML;
	/**
	 * "0" with errCode "00" is approved. "13" is a toolkit-side result whose errCode is a
	 * HiConstant code and whose errDesc is that code's description. Types 10 and 13 use "13" with
	 * "0000" when the form is built. "1" is a server refusal, as for a query on an unknown Lidm.
	 */
	private String status;
	private String errCode;
	private String errDesc;
	/**
	 * Six characters in an approved authorisation.
	 */
	private String authCode;
	private String authAmt;
	private String xid;
	private String lastPan4;
	private String cardBrand;
	private String authRespTime;
	/**
	 * With installmentPayments this splits the amount, for example 1000 over periodNum 3 gives a
	 * down payment of 334 and two installments of 333 (334 + 333 + 333 = 1000).
	 */
	private String downPayments;
	private String installmentPayments;
	private String keyExpiryDate;
	private String merKeyVersion;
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
	/**
	 * After a query it holds the transaction type of the Lidm's record, for example "API1001" for
	 * an authorisation.
	 */
	private String txstate;
	private String txstatus;
	private String rescode;
	private String qid;
	private String trxType;
	private String amtRefundTotal;
	private String refundCount;

	/**
	 * Starts the server key fetch while no key is held, so a failed fetch is tried again by the
	 * next request.
	 */
	public BaseRequest() {
		// The flag is static, so only requests created while no key is held start a fetch. The
		// fetched key ends up in HiConstant.keyVersion and keyContent, which FOCASPayRequestTest
		// reads, and the test waits for the fetch's outcome after transaction() returns.
		if (!HiBaseTrx.isInitGetKeySuccess) {
			new HiBaseTrx().getNewKey();
		}
	}

	public int getAPITransType() {
		return APITransType;
	}

	public void setAPITransType(int APITransType) {
		this.APITransType = APITransType;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public String getMerID() {
		return merID;
	}

	public void setMerID(String merID) {
		this.merID = merID;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getCustomize() {
		return customize;
	}

	public void setCustomize(String customize) {
		this.customize = customize;
	}

	public String getLidm() {
		return lidm;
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

	public String getCurrencyNote() {
		return currencyNote;
	}

	public void setCurrencyNote(String currencyNote) {
		this.currencyNote = currencyNote;
	}

	public String getAutoCap() {
		return autoCap;
	}

	public void setAutoCap(String autoCap) {
		this.autoCap = autoCap;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public String getAuthResURL() {
		return authResURL;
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

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getHTML() {
		return HTML;
	}

	public void setHTML(String HTML) {
		this.HTML = HTML;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getAuthAmt() {
		return authAmt;
	}

	public void setAuthAmt(String authAmt) {
		this.authAmt = authAmt;
	}

	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	public String getLastPan4() {
		return lastPan4;
	}

	public void setLastPan4(String lastPan4) {
		this.lastPan4 = lastPan4;
	}

	public String getCardBrand() {
		return cardBrand;
	}

	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	public String getAuthRespTime() {
		return authRespTime;
	}

	public void setAuthRespTime(String authRespTime) {
		this.authRespTime = authRespTime;
	}

	public String getDownPayments() {
		return downPayments;
	}

	public void setDownPayments(String downPayments) {
		this.downPayments = downPayments;
	}

	public String getInstallmentPayments() {
		return installmentPayments;
	}

	public void setInstallmentPayments(String installmentPayments) {
		this.installmentPayments = installmentPayments;
	}

	public String getKeyExpiryDate() {
		return keyExpiryDate;
	}

	public void setKeyExpiryDate(String keyExpiryDate) {
		this.keyExpiryDate = keyExpiryDate;
	}

	public String getMerKeyVersion() {
		return merKeyVersion;
	}

	public void setMerKeyVersion(String merKeyVersion) {
		this.merKeyVersion = merKeyVersion;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public String getRemark4() {
		return remark4;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public String getRemark5() {
		return remark5;
	}

	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}

	public String getBonusActionCode() {
		return bonusActionCode;
	}

	public void setBonusActionCode(String bonusActionCode) {
		this.bonusActionCode = bonusActionCode;
	}

	public String getBonusDesc() {
		return bonusDesc;
	}

	public void setBonusDesc(String bonusDesc) {
		this.bonusDesc = bonusDesc;
	}

	public String getBonusRespCode() {
		return bonusRespCode;
	}

	public void setBonusRespCode(String bonusRespCode) {
		this.bonusRespCode = bonusRespCode;
	}

	public String getBonusSign() {
		return bonusSign;
	}

	public void setBonusSign(String bonusSign) {
		this.bonusSign = bonusSign;
	}

	public String getBonusBalance() {
		return bonusBalance;
	}

	public void setBonusBalance(String bonusBalance) {
		this.bonusBalance = bonusBalance;
	}

	public String getBonusDeduct() {
		return bonusDeduct;
	}

	public void setBonusDeduct(String bonusDeduct) {
		this.bonusDeduct = bonusDeduct;
	}

	public String getBonusDeductAmt() {
		return bonusDeductAmt;
	}

	public void setBonusDeductAmt(String bonusDeductAmt) {
		this.bonusDeductAmt = bonusDeductAmt;
	}

	public String getTxstate() {
		return txstate;
	}

	public void setTxstate(String txstate) {
		this.txstate = txstate;
	}

	public String getTxstatus() {
		return txstatus;
	}

	public void setTxstatus(String txstatus) {
		this.txstatus = txstatus;
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getTrxType() {
		return trxType;
	}

	public void setTrxType(String trxType) {
		this.trxType = trxType;
	}

	public String getAmtRefundTotal() {
		return amtRefundTotal;
	}

	public void setAmtRefundTotal(String amtRefundTotal) {
		this.amtRefundTotal = amtRefundTotal;
	}

	public String getRefundCount() {
		return refundCount;
	}

	public void setRefundCount(String refundCount) {
		this.refundCount = refundCount;
	}
}
