package no.torveto.util;

import com.obvoza.transaction.model.Currency;

import java.io.Serializable;

/**
 * This wraps a generic amount. The amount value is stored as a long count of the
 * currency's sub-division units.
 */
public final class Amount implements Serializable {
	
	private long amountValue;
	private Currency currency;
	
	/** 
	 * Free-form marker for the kind of amount held by this instance.
	 */ 
	private int typeValue;

	public Amount(long amountValue, Currency currency, int typeValue) {
		if (currency == null) throw new NullPointerException("Currency must be specified!");
		this.amountValue = amountValue;
		this.currency = currency;
		this.typeValue = typeValue;
		
	}
	
	public Amount(Currency currency) {
		this(0, currency, 0);
	}
	
	public Amount(long amountValue, Currency currency) {
		this(amountValue, currency, 0);
	}
	@Override
	public int hashCode() {
		int hash = 583;
		hash = hash * 37 + (int)(amountValue ^ (amountValue >>> 32));
		hash = hash * 37 + (currency == null ? 0 : currency.hashCode());
		return hash;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Amount)) {
			return false;
		}
		Amount o = (Amount) other;
		// Currencies match only when they are the same instance, not merely equal.
		return o.amountValue == amountValue
			&& o.currency == currency;
	}
	
	/**
	 * Get the sub division for the underlying currency.
	 * @return the subDivision.
	 */
	public int getSubDivision() {
		return currency.getSubDivision();
	}
	
	public String getCurrencyName() {
		return currency.getCurrencyName();
	}
	
	public int getCurrencyCode() {
		return currency.getCurrencyCode();
	}
	
	public long getAmountValue() {
		return amountValue;
	}
	
	public Currency getCurrency() {
		return currency;
	}
	
	/**
	 * Integer division truncates toward zero: with sub-division 100, 12345 gives 123 and 45, while
	 * -150 gives -1 and -50, so the fraction takes the amount's sign.
	 */
	public long getIntegralPart() {
		return amountValue / getSubDivision();
	}
	
	public int getFractionPart() {
		return (int)(amountValue % getSubDivision());
	}
	
	public double getAmountDouble() {
		return ((double)amountValue) / getSubDivision();
	}
	
	public void setTypeValue(int value) {
		this.typeValue = value;
	}

	public int getTypeValue() {
		return this.typeValue;
	}



	@Override
	public String toString() {
		return getCurrencyName() + " " + getAmountDouble();
	}
}
