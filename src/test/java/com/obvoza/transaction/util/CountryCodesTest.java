/*
 * Checks the CountryCodes lookups between two-letter codes, three-letter codes, three-digit codes
 * and names. Lower-case input must be accepted, and a code missing from the tables must come back
 * unchanged rather than as null.
 */
package com.obvoza.transaction.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountryCodesTest {

    @Test
    public void looksUpCodesBothWays() {
        assertEquals("NOR", CountryCodes.getThreeLettersFromTwo("no"));
        assertEquals("578", CountryCodes.getThreeDigitsFromTwoLetters("NO"));
        assertEquals("NORWAY", CountryCodes.getNameFromTwoLetter("NO"));
        assertEquals("NO", CountryCodes.getTwoLettersFromThree("NOR"));
        assertEquals("NO", CountryCodes.getTwoLettersFromThreeDigits("578"));
    }

    @Test
    public void returnsUnknownCodesUnchanged() {
        assertEquals("QQ", CountryCodes.getThreeLettersFromTwo("QQ"));
        assertEquals("QQQ", CountryCodes.getTwoLettersFromThree("QQQ"));
        assertEquals("999", CountryCodes.getTwoLettersFromThreeDigits("999"));
    }
}
