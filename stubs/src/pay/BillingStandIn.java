/*
 * Stand-in for the payment service (billing). The app has no pay endpoint and no payment SDK,
 * so this class takes its place: every payment is answered "unpaid". Only a test may switch the
 * answer with setAnswerPaid(true); nothing in the app does.
 */
package pay;

public class BillingStandIn {

	private static boolean answerPaid = false;

	/**
	 * Asks the billing service to pay the merged order. Returns true only when the order is paid.
	 */
	public static boolean pay(String orderId, double amount) {
		return answerPaid;
	}

	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}
}
