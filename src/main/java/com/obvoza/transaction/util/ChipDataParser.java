/*
 * Decodes a byte array of BER-TLV chip data in a single pass in the constructor and keeps the
 * value of each recognised tag in its own field, which the getters return. Each element is read as
 * a tag of one or two bytes, then a length in short form or in the 0x81 or 0x82 long form, then
 * the value bytes, which setValue copies out and files by tag. Most values are kept as raw bytes.
 * The date, country code, sequence number, amounts, currency code, response code and category code
 * are kept as hex text, and the transaction type as an int. A tag that occurs twice keeps its last
 * value.
 */
package com.obvoza.transaction.util;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Parser of EMV chip data: the BER-TLV fields that {@link ChipDataBuilder} writes.
 * Tags that are not known are skipped.
 */
public class ChipDataParser {

    /**
     * Each field stays null until its tag is seen. The byte-array getters return these arrays
     * themselves, not copies.
     */
    private byte[] applicationId;
    private byte[] applicationInterchangeProfile;
    private byte[] dfName;
    private byte[] applicationCryptogram;
    private byte[] cryptogramInformationData;
    private String transactionDate;
    private byte[] issuerApplicationData;
    private byte[] unpredictableNumber;
    private byte[] applicationTransactionCounter;
    private byte[] terminalVerificationResults;
    private byte[] terminalCapabilities;
    private String terminalCountryCode;
    private String panSequenceNumber;
    private byte[] cvmResults;
    /**
     * Stays 0 when tag 9C is absent.
     */
    private int transactionType;
    private String amountAuthorized;
    private String amountOther;
    private String transactionCurrencyCode;
    private String authorizationResponseCode;
    private String transactionCategoryCode;
    private byte[] issuerAuthenticationData;
    private byte[] issuerScriptTemplate1;
    private byte[] issuerScriptTemplate2;
    private byte[] formFactorIndicator;

    /**
     * @param chipData the chip data
     * @throws IllegalArgumentException if the data ends inside a tag, a length or a value
     */
    public ChipDataParser(byte[] chipData) {
        // pos always points at the next unread byte, and the loop stops once the last value is
        // consumed. Empty input leaves every field unset.
        int pos = 0;
        while (pos < chipData.length) {
            // The mask turns the signed byte into 0..255. When the low five bits are all set, the
            // tag continues into one more byte: 0x9F & 0x1F is 0x1F, so 9F 02 becomes tag 0x9F02.
            int tag = chipData[pos++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                // byteAt is used instead of plain indexing so that input ending after a first tag
                // byte, such as the single byte 9F, fails with IllegalArgumentException rather
                // than ArrayIndexOutOfBoundsException.
                tag = (tag << 8) | (byteAt(chipData, pos++) & 0xFF);
            }
            int length = byteAt(chipData, pos++) & 0xFF;
            // 0x81 means the next byte alone is the length. A 130-byte value is written as 81 82.
            if (length == 0x81) {
                length = byteAt(chipData, pos++) & 0xFF;
            } else if (length == 0x82) {
                // 0x82 means two following bytes, most significant first. For example, 01 04 gives
                // 260.
                length = ((byteAt(chipData, pos++) & 0xFF) << 8) | (byteAt(chipData, pos++) & 0xFF);
            } else if (length > 0x7F) {
                // Every other value above 0x7F is refused, which covers 0x80 and 0x83 to 0xFF.
                throw new IllegalArgumentException("Unsupported length form " + Integer.toHexString(length));
            }
            // This check must come before copyOfRange, which would pad a short value with zeros
            // instead of failing. The error names the tag whose value is cut.
            if (pos + length > chipData.length) {
                throw new IllegalArgumentException("Chip data ends inside the value of tag " + Integer.toHexString(tag));
            }
            // The value is copied, so each field holds its own bytes, apart from the caller's
            // array.
            setValue(tag, Arrays.copyOfRange(chipData, pos, pos + length));
            pos += length;
        }
    }

    /**
     * Bounds-checked read for tag continuation bytes and length bytes. The caller's post-increment
     * has already moved pos past the byte being read.
     */
    private byte byteAt(byte[] chipData, int pos) {
        if (pos >= chipData.length) {
            throw new IllegalArgumentException("Chip data ends inside a tag or a length");
        }
        return chipData[pos];
    }

    /**
     * Unknown tags, such as the two-byte DF01, reach default and are dropped. A repeated tag
     * overwrites the earlier value.
     */
    private void setValue(int tag, byte[] value) {
        switch (tag) {
            case 0x9F06: applicationId = value; break;
            case 0x82: applicationInterchangeProfile = value; break;
            case 0x84: dfName = value; break;
            case 0x9F26: applicationCryptogram = value; break;
            case 0x9F27: cryptogramInformationData = value; break;
            // Text fields are the value bytes written as hex, so BCD reads back digit for digit:
            // bytes 26 12 10 become "261210".
            case 0x9A: transactionDate = StringUtils.toHexString(value); break;
            case 0x9F10: issuerApplicationData = value; break;
            case 0x9F37: unpredictableNumber = value; break;
            case 0x9F36: applicationTransactionCounter = value; break;
            case 0x95: terminalVerificationResults = value; break;
            case 0x9F33: terminalCapabilities = value; break;
            case 0x9F1A: terminalCountryCode = StringUtils.toHexString(value); break;
            case 0x5F34: panSequenceNumber = StringUtils.toHexString(value); break;
            case 0x9F34: cvmResults = value; break;
            // Signum 1 reads the bytes as unsigned, so 0x80 gives 128, not -128. intValue keeps
            // only the low 32 bits, and an empty value gives 0.
            case 0x9C: transactionType = new BigInteger(1, value).intValue(); break;
            case 0x9F02: amountAuthorized = StringUtils.toHexString(value); break;
            case 0x9F03: amountOther = StringUtils.toHexString(value); break;
            case 0x5F2A: transactionCurrencyCode = StringUtils.toHexString(value); break;
            case 0x8A: authorizationResponseCode = StringUtils.toHexString(value); break;
            case 0x9F53: transactionCategoryCode = StringUtils.toHexString(value); break;
            case 0x91: issuerAuthenticationData = value; break;
            case 0x71: issuerScriptTemplate1 = value; break;
            case 0x72: issuerScriptTemplate2 = value; break;
            case 0x9F6E: formFactorIndicator = value; break;
            default: break;
        }
    }

    /**
     * Like every byte-array getter here, this returns null when the tag was not in the data.
     */
    public byte[] getApplicationId() {
        return applicationId;
    }

    public byte[] getApplicationInterchangeProfile() {
        return applicationInterchangeProfile;
    }

    public byte[] getDfName() {
        return dfName;
    }

    public byte[] getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public byte[] getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public byte[] getIssuerApplicationData() {
        return issuerApplicationData;
    }

    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public byte[] getApplicationTransactionCounter() {
        return applicationTransactionCounter;
    }

    public byte[] getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public byte[] getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public String getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public byte[] getCvmResults() {
        return cvmResults;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public String getAmountOther() {
        return amountOther;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public String getAuthorizationResponseCode() {
        return authorizationResponseCode;
    }

    public String getTransactionCategoryCode() {
        return transactionCategoryCode;
    }

    public byte[] getIssuerAuthenticationData() {
        return issuerAuthenticationData;
    }

    public byte[] getIssuerScriptTemplate1() {
        return issuerScriptTemplate1;
    }

    public byte[] getIssuerScriptTemplate2() {
        return issuerScriptTemplate2;
    }

    public byte[] getFormFactorIndicator() {
        return formFactorIndicator;
    }
}
