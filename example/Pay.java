/*
 * Builds one card authorisation for the sample merchant and prints the result fields that
 * transaction() leaves on the same request object. A failure is not thrown; it shows up in Status,
 * ErrCode and ErrDesc.
 */
import com.zenralix.b2ctoolkit.action.FOCASPayRequest;

/**
 * The merchant's part: one credit card authorisation (type 1) for the sample merchant TEST01.
 */
public class Pay {
	public static void main(String[] args) {
		FOCASPayRequest request = new FOCASPayRequest();
		request.setMerchantID("TEST01");
		request.setAPITransType(1);
		// The clock in milliseconds makes the Lidm differ between runs, so a rerun does not reuse
		// an earlier order number.
		request.setLidm("ORDER" + System.currentTimeMillis());
		request.setPurchAmt("1500");
		request.setPayType("0");
		request.setPan("4111111111111111");
		// Expiry is YYMM; the 3D test shows "2912" split into year 29 and month 12.
		request.setExpiry("2812");
		request.setCvv("123");
		request.transaction();
		System.out.println("Status   = " + request.getStatus());
		System.out.println("ErrCode  = " + request.getErrCode());
		System.out.println("ErrDesc  = " + request.getErrDesc());
		System.out.println("AuthCode = " + request.getAuthCode());
		System.out.println("AuthAmt  = " + request.getAuthAmt());
		System.out.println("LastPan4 = " + request.getLastPan4());
	}
}
