package com.obvoza.transaction.model;

/**
 * The currencies an amount may be held in, with the ISO 4217 numeric and alphabetic codes.
 */
public enum Currency {

	NOK(578, 100),
	SEK(752, 100),
	DKK(208, 100),
	/**
	 * ISK has no sub-units, so one unit is one stored unit. The other currencies use 100.
	 */
	ISK(352, 1),
	EUR(978, 100),
	USD(840, 100),
	GBP(826, 100);

	private final int currencyCode;
	private final int subDivision;

	private Currency(int currencyCode, int subDivision) {
		this.currencyCode = currencyCode;
		this.subDivision = subDivision;
	}

	/**
	 * @return the ISO 4217 numeric code
	 */
	public int getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @return the ISO 4217 alphabetic code
	 */
	public String getCurrencyName() {
		// The alphabetic code is the constant's name, so renaming a constant changes the code
		// returned.
		return name();
	}

	/**
	 * @return the number of sub-units in one unit of the currency
	 */
	public int getSubDivision() {
		return subDivision;
	}
}
