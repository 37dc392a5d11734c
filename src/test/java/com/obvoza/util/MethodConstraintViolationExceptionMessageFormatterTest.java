/*
 * Checks that the formatter rewrites a constraint violation message as one line per violation,
 * giving argument name, index, method signature and message. Text it cannot parse must come back
 * unchanged.
 */
package com.obvoza.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MethodConstraintViolationExceptionMessageFormatterTest {

    /**
     * Builds one violation in the layout the formatter parses. The method text carries modifiers
     * and a return type, which the expected output drops, keeping only class, method and parameter
     * types.
     */
    static String violation(String parameter, int index, String message) {
        return "MethodConstraintViolationImpl [method=public java.util.List com.obvoza.CardService.findCards(java.lang.String), "
                + "parameterIndex=" + index + ", parameterName=" + parameter + ", kind=PARAMETER, message=" + message + ", rootBean=x]";
    }

    @Test
    public void formatsOneLinePerViolation() {
        String message = "2 constraint violation(s) occurred: " + violation("pan", 0, "may not be null") + ", "
                + violation("holder", 1, "size must be between 2 and 26");

        assertEquals("Error in argument pan (index 0) of method com.obvoza.CardService.findCards(java.lang.String): may not be null\n"
                + "Error in argument holder (index 1) of method com.obvoza.CardService.findCards(java.lang.String): size must be between 2 and 26",
                MethodConstraintViolationExceptionMessageFormatter.formattedMessage(message));
    }

    @Test
    public void leavesUnparsableMessageAsItIs() {
        assertEquals("[method=public void x()]", MethodConstraintViolationExceptionMessageFormatter.toReadableString("[method=public void x()]"));
        assertEquals("no violations", MethodConstraintViolationExceptionMessageFormatter.formattedMessage("no violations"));
    }
}
