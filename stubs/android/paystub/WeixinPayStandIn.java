// Stand-in for the WeChat pay service, which can't be had here. It moves no money: it answers
// unpaid, unless a test has called setPaid(true) itself.
package paystub;

public class WeixinPayStandIn {
	private static boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays the order with the given pay order number; true if it was paid. */
	public static boolean pay(String orderNumber) {
		// Ignores the order number, unlike a real payment.
		return paid;
	}
}
