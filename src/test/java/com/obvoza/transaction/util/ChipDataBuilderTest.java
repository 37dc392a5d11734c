/*
 * Tests ChipDataBuilder and ChipDataParser together. A builder filled with six fields must write
 * an exact BER-TLV byte string. The parser must read that string back and skip an unknown tag, and
 * a builder made from the parser must produce the same bytes. The parser must also throw
 * IllegalArgumentException at each truncation point tried.
 */
package com.obvoza.transaction.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class ChipDataBuilderTest {

    /**
     * 130 bytes is more than 127, so this value needs the one-byte long length form 81 82. The
     * array is shared and refilled on every builder() call.
     */
    static final byte[] IAD = new byte[130];

    static ChipDataBuilder builder() {
        Arrays.fill(IAD, (byte) 0xA5);
        ChipDataBuilder builder = new ChipDataBuilder();
        builder.setValueByTagName("82", "5800");
        builder.setIssuerApplicationData(IAD);
        // The expected bytes show the lower-case name taken as tag 9A and the one-digit value "9"
        // written as the single byte 09.
        builder.setValueByTagName("9a", "261210");
        builder.setValueByTagName("9C", "9");
        builder.setValueByTagName("9F02", "000000012345");
        builder.setValueByTagName("9F03", "000000000500");
        return builder;
    }

    static byte[] expected() {
        // Each element is tag, length, value, in the order the fields were set. 9F10 carries its
        // 130-byte value behind 81 82.
        String hex = "82025800" + "9F108182" + StringUtils.toHexString(IAD) + "9A03261210" + "9C0109" + "9F0206000000012345" + "9F0306000000000500";
        return StringUtils.fromHexString(hex);
    }

    @Test
    public void writesFieldsAsBerTlv() {
        assertEquals(StringUtils.toHexString(expected()), StringUtils.toHexString(builder().getBytes()));
    }

    @Test
    public void parsesAndRebuildsChipData() {
        byte[] bytes = builder().getBytes();
        // an unknown two-byte tag is skipped
        ChipDataParser parser = new ChipDataParser(StringUtils.concat(bytes, new byte[]{(byte) 0xDF, 0x01, 0x01, 0x00}));

        assertEquals(9, parser.getTransactionType());
        assertEquals("000000012345", parser.getAmountAuthorized());
        assertArrayEquals(IAD, parser.getIssuerApplicationData());

        ChipDataBuilder rebuilt = new ChipDataBuilder(parser);
        // Byte equality shows that the parser kept every field the builder wrote and that the
        // unknown DF01 element left no trace.
        assertArrayEquals(bytes, rebuilt.getBytes());
        assertTrue(rebuilt.equalsParserValues(parser));

        rebuilt.setAmountAuthorized("000000099999");
        // Changing one field after rebuilding must make equalsParserValues report a difference.
        assertFalse(rebuilt.equalsParserValues(parser));
    }

    @Test
    public void refusesTruncatedData() {
        byte[] bytes = builder().getBytes();
        byte[][] truncated = {
                Arrays.copyOf(bytes, bytes.length - 1),  // inside a value
                Arrays.copyOf(bytes, 5),                 // inside a two-byte length
                Arrays.copyOf(bytes, 1),                 // inside a length
                {(byte) 0x9F}                            // inside a tag
        };
        // Each cut must throw. A cut that the parser accepts fails the test with the hex of the
        // accepted bytes.
        for (byte[] data : truncated) {
            try {
                new ChipDataParser(data);
                fail("accepted " + StringUtils.toHexString(data));
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
