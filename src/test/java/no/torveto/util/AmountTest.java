/*
 * Checks that Amount keeps a total in sub-units, so 12345 reads as integral part 123 and fraction
 * part 45, and that it prints and compares together with its currency and fails on a null one.
 */
package no.torveto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obvoza.transaction.model.Currency;

import org.junit.Test;

public class AmountTest {

	@Test
	public void readsPartsOfSubUnits() {
		Amount amount = new Amount(12345, Currency.NOK);

		assertEquals(123, amount.getIntegralPart());
		assertEquals(45, amount.getFractionPart());
		assertEquals(578, amount.getCurrencyCode());
		assertEquals("NOK 123.45", amount.toString());
		assertEquals(new Amount(12345, Currency.NOK), amount);
		assertNotEquals(new Amount(12345, Currency.SEK), amount);
	}

	@Test(expected = NullPointerException.class)
	public void refusesNullCurrency() {
		new Amount(12345, null);
	}
}
