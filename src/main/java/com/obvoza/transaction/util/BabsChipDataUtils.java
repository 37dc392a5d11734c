package com.obvoza.transaction.util;

import java.util.BitSet;

/**
 * Helpers for the chip data carried in the BABS field 63 tokens.
 */
public class BabsChipDataUtils {

    private BabsChipDataUtils() {
    }

    /**
     * Converts a bitmap to a BitSet. Bits are numbered from 1 at the most significant bit of the first byte.
     *
     * @param bytes        the bitmap
     * @param numberOfBits the number of bits of the bitmap to read
     * @return the BitSet, with index n set when bit n of the bitmap is set
     */
    public static BitSet byte2BitSet(byte[] bytes, int numberOfBits) {
        // Index 0 is never set. bytes must hold at least numberOfBits / 8 bytes, rounded up.
        BitSet bitset = new BitSet(numberOfBits + 1);
        for (int i = 0; i < numberOfBits; i++) {
            // Bit i+1 is bit (7 - i % 8) of byte i / 8. Bitmap FBF9 read as 16 bits sets bits 1-5,
            // 7-13 and 16.
            if ((bytes[i / 8] & (0x80 >> (i % 8))) != 0) {
                bitset.set(i + 1);
            }
        }
        return bitset;
    }
}
