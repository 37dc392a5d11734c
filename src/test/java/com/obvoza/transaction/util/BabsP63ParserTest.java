/*
 * Tests BabsP63Parser on field 63 strings assembled from tokens. A well-formed B2 and B3 pair must
 * render as readable text with bitmap flags and field values. Header counts and lengths that
 * disagree with the content must be reported as errors ahead of the rest. The card verification
 * data of a C0 token must be returned to the caller but masked in the debug log. Each token is "!
 * ", the id, a five-digit data length, a space and the data.
 */
package com.obvoza.transaction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obvoza.util.LogCapture;

import ch.qos.logback.classic.Level;

public class BabsP63ParserTest {

    // B2 bitmap FBF9: all fields but bit 6 (amount other); B3 bitmap F700: all but bit 5 (EMV terminal type)
    static final String TOKENS = token("B2", "FBF9    800000008000112233445566778800000001234500000000000058000042578578261210"
            + "00A1B2C3D40016" + "0110A00003220000000000000000000000FF")
            + token("B3", "F700" + "12345678" + "E0F8C800" + "    " + "        " + "22" + "0096" + "420300" + "0007" + "A0000000031010" + "000000000000000000");

    /**
     * The five-digit length tells the parser where the data ends. A 40-character data string gives
     * "! B200040 " followed by the data.
     */
    static String token(String id, String data) {
        return "! " + id + String.format("%05d", data.length()) + " " + data;
    }

    /**
     * The 12 counts the header itself: "& " plus two five-digit numbers. A non-zero extraLength
     * makes the header claim more bytes than follow.
     */
    static String field63(int tokenCount, int extraLength) {
        return "& " + String.format("%05d%05d", tokenCount, 12 + TOKENS.length() + extraLength) + TOKENS;
    }

    @Test
    public void printsBitmapFlagsAndFields() {
        // Runs of spaces are collapsed so the assertions do not depend on how the rendered text
        // pads its columns.
        String text = new BabsP63Parser(field63(3, 0)).getHumanReadableP63().replaceAll(" +", " ");

        assertFalse(text, text.contains("Errors when parsing P63"));
        assertTrue(text, text.contains("[B2] EMV Request Data Token (EMV-REQ-TKN)"));
        assertTrue(text, text.contains("Has user field 1: [yes]"));
        assertTrue(text, text.contains("Has amount other: [no]"));
        assertTrue(text, text.contains("Has application transaction counter: [yes]"));
        assertTrue(text, text.contains("Has issuer application data: [yes]"));
        assertTrue(text, text.contains("Amount authorized (AMT-AUTH): [000000012345]"));
        assertTrue(text, text.contains("Transaction date (TRAN-DAT): [261210]"));
        assertTrue(text, text.contains("Issuer application data (ISS-APPL-DATA): [0110A00003220000000000000000000000FF]"));
        assertTrue(text, text.contains("Has terminal serial number: [yes]"));
        assertTrue(text, text.contains("Has EMV terminal type: [no]"));
        assertTrue(text, text.contains("Has DF name: [yes]"));
        assertTrue(text, text.contains("DF name (DF-NAME): [A0000000031010]"));
    }

    @Test
    public void listsHeaderErrorsFirst() {
        // The parser reports 3 tokens parsed for the B2 and B3 tokens, the same count the
        // well-formed test declares. Declaring 5 tokens and 3 extra bytes therefore gives one
        // error for each header number.
        String text = new BabsP63Parser(field63(5, 3)).getHumanReadableP63();
        int actual = 12 + TOKENS.length();

        assertTrue(text, text.startsWith("Errors when parsing P63\n"));
        assertTrue(text, text.contains("Header indicates 5 tokens. 3 parsed."));
        assertTrue(text, text.contains("Header indicates " + (actual + 3) + " bytes in P63. Actual length is " + actual + " bytes."));
    }

    @Test
    public void masksCardVerificationDataInDebugLog() {
        LogCapture log = new LogCapture(BabsP63Parser.class.getName(), Level.DEBUG);
        // The C0 data begins with the verification value 4711. The getter must return it in full
        // while the log shows only [masked].
        BabsP63Parser parser = new BabsP63Parser("& 0000200046" + token("C0", "4711" + "0000" + "0123      " + "0 0Y0 0 "));

        assertEquals("4711", parser.getC0CvdField());
        assertTrue(log.messages().toString(), log.messages().contains("DEBUG CVD_FLD: [masked]"));
        // The whole captured log is searched, so the value must not appear in any message, not
        // only in the CVD_FLD line.
        assertFalse(log.messages().toString(), log.messages().toString().contains("4711"));
    }
}
