// Stand-in for the WeChat pay service, which can't be had here. It moves no money: it answers
// unpaid.
package paystub;

public class WeixinPayStandIn {
	/** Pays the order with the given pay order number; true if it was paid. */
	public static boolean pay(String orderNumber) {
		return false;
	}
}
