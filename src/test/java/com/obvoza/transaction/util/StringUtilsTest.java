/*
 * Tests StringUtils in groups: hex and Base64 conversion; padding, chopping, masking and grouping;
 * integer parsing and unescaping; version comparison; transliteration to 7-bit ASCII; and XML
 * indentation. assertRefused runs a call that must throw IllegalArgumentException and fails the
 * test if the call returns normally.
 */
package com.obvoza.transaction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StringUtilsTest {

    static void assertRefused(Runnable call) {
        try {
            call.run();
            fail("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void convertsHexAndBase64() {
        byte[] bytes = StringUtils.fromHexString("00ff10");
        assertEquals("AP8Q", StringUtils.toBase64(bytes));
        assertEquals("00FF10", StringUtils.toHexString(StringUtils.fromBase64("AP8Q")));
        assertEquals("AP8Q", StringUtils.hexStringToBase64("00FF10"));
        assertEquals("00FF10", StringUtils.base64ToHexString("AP8Q"));
        // Hex input of odd length, or with a character that is not a hex digit, is refused.
        // Lower-case digits are accepted, and output is upper case.
        assertRefused(() -> StringUtils.fromHexString("0FF"));
        assertRefused(() -> StringUtils.fromHexString("0G"));
    }

    @Test
    public void padsChopsGroupsAndMasks() {
        assertEquals("00012", StringUtils.leftPad("12", '0', 5));
        // leftPad refuses a string already longer than the width. rightPad returns such a string
        // whole unless its fourth argument asks for truncation.
        assertRefused(() -> StringUtils.leftPad("123456", '0', 5));
        assertEquals("ab..", StringUtils.rightPad("ab", '.', 4));
        assertEquals("abcdef", StringUtils.rightPad("abcdef", '.', 3));
        assertEquals("abc", StringUtils.rightPad("abcdef", '.', 3, true));
        // chop keeps the first n characters and chopLeft keeps the last n.
        assertEquals("fo", StringUtils.chop("foolish", 2));
        assertEquals("sh", StringUtils.chopLeft("foolish", 2));
        // maskPan keeps the first six and last four digits of a 16-digit number and the first four
        // and last three of a 10-digit one. It leaves a 7-digit number as it is.
        assertEquals("****1234", StringUtils.leftObfuscate("56781234", '*', 4));
        assertEquals("492500******1234", StringUtils.maskPan("4925000000001234"));
        assertEquals("1234***890", StringUtils.maskPan("1234567890"));
        assertEquals("1234567", StringUtils.maskPan("1234567"));
        // Groups are counted from the right: with an explicit size of 4, ten digits leave 2 at the
        // front. The two-argument form gives groups of four for the 16-digit string and groups of
        // three for the 9-digit one.
        assertEquals("4925 0000 0000 1234", StringUtils.groupString("4925000000001234", ' '));
        assertEquals("12 3456 7890", StringUtils.groupString("1234567890", ' ', 4));
        assertEquals("123-456-789", StringUtils.groupString("123456789", '-'));
    }

    @Test
    public void parsesIntegersAndUnescapes() {
        // parseInteger reads digits from the given start index up to the first non-digit. It
        // returns null when no digit is there.
        assertEquals(Integer.valueOf(123), StringUtils.parseInteger("123abc", 0));
        assertEquals(Integer.valueOf(23), StringUtils.parseInteger("123abc", 1));
        assertNull(StringUtils.parseInteger("abc", 0));
        assertEquals("a\tbAA\\", StringUtils.unescape("a\\tb\\u0041\\101\\\\"));
        assertRefused(() -> StringUtils.unescape("a\\qb"));
    }

    @Test
    public void comparesVersions() {
        // The first argument is the reference. The result is true when the second argument is the
        // same version or later, compared part by part from the left.
        assertTrue(StringUtils.isNewerOrEqualVersion("2.3", "3.0"));
        assertFalse(StringUtils.isNewerOrEqualVersion("2.3", "1.9"));
        assertTrue(StringUtils.isNewerOrEqualVersion("2.3", "2.4"));
        assertFalse(StringUtils.isNewerOrEqualVersion("2.3", "2.2"));
        assertTrue(StringUtils.isNewerOrEqualVersion("2.3", "2.3"));
        assertTrue(StringUtils.isNewerOrEqualVersion("2.3.1", "2.3.2"));
        assertFalse(StringUtils.isNewerOrEqualVersion("2.3.2", "2.3.1"));
    }

    @Test
    public void transliteratesTo7bitAscii() {
        assertFalse(StringUtils.is7bitAscii("Ærøskøbing"));
        String ascii = StringUtils.to7bitAscii("Ærøskøbing");
        // Æ becomes the two letters AE, and ø becomes o.
        assertEquals("AEroskobing", ascii);
        assertTrue(StringUtils.is7bitAscii(ascii));
    }

    @Test
    public void indentsNestedXmlElements() {
        // The expected text uses the platform line separator, so the test holds on any system. The
        // XML declaration is dropped, and each nesting level is indented two spaces.
        String n = System.getProperty("line.separator");
        assertEquals("<a>" + n + "  <b>" + n + "    <c>x</c>" + n + "  </b>" + n + "</a>" + n,
                StringUtils.getPrintableXmlString("<?xml version=\"1.0\"?><a><b><c>x</c></b></a>"));
    }
}
