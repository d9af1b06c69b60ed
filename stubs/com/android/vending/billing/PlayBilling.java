// Stand-in for Google Play in-app billing: no store is reached. Every purchase answers unpaid; only a test's own
// call to setPaidForTest makes it answer paid.
package com.android.vending.billing;

public class PlayBilling {
	private static boolean paid;

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/**
	 * The sku is ignored here; Google Play answers for each product separately.
	 */
	public static boolean isPurchased(String sku) {
		return paid;
	}

	public static boolean purchase(String sku) {
		return paid;
	}
}
