/*
 * Assembles a card-chip data record as a run of tag-length-value entries, taking its values from
 * individual setters, from a ChipDataParser, or from tag/value string pairs. Setters and
 * setValueByTagName only store values, and nothing is encoded until getBytes runs. That method
 * walks the fields in a fixed order, skips null ones, and writes each as tag bytes, a length
 * prefix, then the value. At that point String fields go through StringUtils.fromHexString and
 * Integer fields become big-endian bytes. equalsParserValues checks the stored fields against a
 * parser, so a builder made from a parser can be compared back to it.
 */
package com.obvoza.transaction.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one optional value per supported tag; a null field means that tag is left out of the
 * output entirely.
 */
public class ChipDataBuilder {

    private final static Logger logger = LoggerFactory.getLogger(ChipDataBuilder.class);

    /**
     * Each tag array is written verbatim ahead of its length and value; one-byte and two-byte tags
     * are mixed, so tag width is not fixed.
     */
    private final byte[] TAG_9F06 = {(byte) 0x9F, (byte) 0x06};                    // Concatenation of RID + PIX
    private final byte[] TAG_82 = {(byte) 0x82};                                   // Application Interchange Profile
    private final byte[] TAG_84 = {(byte) 0x84};                                   // Dedicated File (DF) Name
    private final byte[] TAG_9F26 = {(byte) 0x9F, (byte) 0x26};                    // Application Cryptogram
    private final byte[] TAG_9F27 = {(byte) 0x9F, (byte) 0x27};                    // Cryptogram Information Data
    private final byte[] TAG_9A = {(byte) 0x9A};                                   // Transaction Date
    private final byte[] TAG_9F10 = {(byte) 0x9F, (byte) 0x10};                    // Issuer Application Data
    private final byte[] TAG_9F37 = {(byte) 0x9F, (byte) 0x37};                    // Unpredictable Number
    private final byte[] TAG_9F36 = {(byte) 0x9F, (byte) 0x36};                    // Application Transaction Counter
    private final byte[] TAG_95 = {(byte) 0x95};                                   // Terminal Verification Results
    private final byte[] TAG_9F33 = {(byte) 0x9F, (byte) 0x33};                    // Terminal Capabilities
    private final byte[] TAG_9F1A = {(byte) 0x9F, (byte) 0x1A};                    // Terminal Country Code
    private final byte[] TAG_5F34 = {(byte) 0x5F, (byte) 0x34};                    // PAN Sequence Number
    private final byte[] TAG_9F34 = {(byte) 0x9F, (byte) 0x34};                    // CVM Results
    private final byte[] TAG_9C = {(byte) 0x9C};                                   // Transaction Type
    private final byte[] TAG_9F02 = {(byte) 0x9F, (byte) 0x02};                    // Amount, Authorised
    private final byte[] TAG_5F2A = {(byte) 0x5F, (byte) 0x2A};                    // Transaction Currency Code
    private final byte[] TAG_8A = {(byte) 0x8A};                                   // Authorization Response Code
    private final byte[] TAG_9F53 = {(byte) 0x9F, (byte) 0x53};                    // Transaction Category Code
    private final byte[] TAG_91 = {(byte) 0x91};                                   // Issuer Authentication Data
    private final byte[] TAG_71 = {(byte) 0x71};                                   // Issuer Script Template 1
    private final byte[] TAG_72 = {(byte) 0x72};                                   // Issuer Script Template 2
    private final byte[] TAG_9F41 = {(byte) 0x9F, (byte) 0x41};                    // Transaction Sequence Counter
    private final byte[] TAG_9F03 = {(byte) 0x9F, (byte) 0x03};                    // Amount, Other
    private final byte[] TAG_9F6E = {(byte) 0x9F, (byte) 0x6E};                    // Form Factor Indicator

    /**
     * Byte-array fields hold the value bytes exactly as they will be written, and are stored by
     * reference, so later changes to the caller's array show up in getBytes.
     */
    private byte[] applicationId;
    private byte[] applicationInterchangeProfile;
    private byte[] dataFileName;
    private byte[] applicationCryptogram;
    private byte[] cryptogramInformationData;
    /**
     * Kept as text and converted through StringUtils.fromHexString only when getBytes runs; the
     * same holds for every other String field here.
     */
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
     * Integer rather than int so that null can mean absent; encoded by intToArray in the fewest
     * bytes that hold the value.
     */
    private Integer transactionType;
    private String amountAuthorized;
    private String amountOther;
    private String transactionCurrencyCode;
    private String authorizationResponseCode;
    private String transactionCategoryCode;
    private byte[] issuerAuthenticationData;
    private byte[] issuerScriptTemplate1;
    private byte[] issuerScriptTemplate2;
    /**
     * Set through its setter or through tag 9F41 in setValueByTagName, where the text is parsed as
     * a decimal integer.
     */
    private Integer transactionSequenceCounter;
    private byte[] formFactorIndicator;

    /**
     * Output buffer for a single getBytes call; it is replaced at the start of each call, so
     * output never accumulates across calls.
     */
    private ByteArrayOutputStream byteStream;

    /**
     * Leaves every field null, so getBytes returns a zero-length array until values are set.
     */
    public ChipDataBuilder() {
    }

    /**
     * Copies values from an already parsed record: arrays are taken only when non-null and
     * non-empty, so an empty array stays null and its tag is omitted from getBytes. The arrays are
     * shared with the parser, not copied.
     */
    public ChipDataBuilder(ChipDataParser cdp) {
        if (null != cdp.getApplicationId() && cdp.getApplicationId().length > 0) {
            this.applicationId = cdp.getApplicationId();
        }
        if (null != cdp.getApplicationInterchangeProfile() && cdp.getApplicationInterchangeProfile().length > 0) {
            this.applicationInterchangeProfile = cdp.getApplicationInterchangeProfile();
        }
        if (null != cdp.getDfName() && cdp.getDfName().length > 0) {
            this.dataFileName = cdp.getDfName();
        }
        if (null != cdp.getApplicationCryptogram() && cdp.getApplicationCryptogram().length > 0) {
            this.applicationCryptogram = cdp.getApplicationCryptogram();
        }
        if (null != cdp.getCryptogramInformationData() && cdp.getCryptogramInformationData().length > 0) {
            this.cryptogramInformationData = cdp.getCryptogramInformationData();
        }
        // Strings need only a non-null check, so an empty string is kept here and later handed to
        // StringUtils.fromHexString.
        if (null != cdp.getTransactionDate()) {
            this.setTransactionDate(cdp.getTransactionDate());
        }
        if (null != cdp.getIssuerApplicationData() && cdp.getIssuerApplicationData().length > 0) {
            this.issuerApplicationData = cdp.getIssuerApplicationData();
        }
        if (null != cdp.getUnpredictableNumber() && cdp.getUnpredictableNumber().length > 0) {
            this.unpredictableNumber = cdp.getUnpredictableNumber();
        }
        if (null != cdp.getApplicationTransactionCounter() && cdp.getApplicationTransactionCounter().length > 0) {
            this.applicationTransactionCounter = cdp.getApplicationTransactionCounter();
        }
        if (null != cdp.getTerminalVerificationResults() && cdp.getTerminalVerificationResults().length > 0) {
            this.terminalVerificationResults = cdp.getTerminalVerificationResults();
        }
        if (null != cdp.getTerminalCapabilities() && cdp.getTerminalCapabilities().length > 0) {
            this.terminalCapabilities = cdp.getTerminalCapabilities();
        }
        if (null != cdp.getTerminalCountryCode()) {
            this.setTerminalCountryCode(cdp.getTerminalCountryCode());
        }
        if (null != cdp.getPanSequenceNumber()) {
            this.setPanSequenceNumber(cdp.getPanSequenceNumber());
        }
        if (null != cdp.getCvmResults() && cdp.getCvmResults().length > 0) {
            this.cvmResults = cdp.getCvmResults();
        }

        // Copied without a null check; the int setter autoboxes, so once this line completes
        // transactionType is non-null and getBytes always emits tag 9C for this builder.
        this.setTransactionType(cdp.getTransactionType());

        if (null != cdp.getAmountAuthorized()) {
            this.setAmountAuthorized(cdp.getAmountAuthorized());
        }
        if (null != cdp.getAmountOther()) {
            this.setAmountOther(cdp.getAmountOther());
        }
        if (null != cdp.getTransactionCurrencyCode()) {
            this.setTransactionCurrencyCode(cdp.getTransactionCurrencyCode());
        }
        if (null != cdp.getAuthorizationResponseCode()) {
            this.setAuthorizationResponseCode(cdp.getAuthorizationResponseCode());
        }
        if (null != cdp.getTransactionCategoryCode()) {
            this.setTransactionCategoryCode(cdp.getTransactionCategoryCode());
        }
        if (null != cdp.getIssuerAuthenticationData() && cdp.getIssuerAuthenticationData().length > 0) {
            this.issuerAuthenticationData = cdp.getIssuerAuthenticationData();
        }
        if (null != cdp.getIssuerScriptTemplate1() && cdp.getIssuerScriptTemplate1().length > 0) {
            this.issuerScriptTemplate1 = cdp.getIssuerScriptTemplate1();
        }
        if (null != cdp.getIssuerScriptTemplate2() && cdp.getIssuerScriptTemplate2().length > 0) {
            this.issuerScriptTemplate2 = cdp.getIssuerScriptTemplate2();
        }
        if (null != cdp.getFormFactorIndicator() && cdp.getFormFactorIndicator().length > 0) {
            this.formFactorIndicator = cdp.getFormFactorIndicator();
        }

    }

    /**
     * Encodes the current fields; the call order below is the order of entries in the result, so
     * reordering these calls changes the bytes produced.
     */
    public byte[] getBytes() {
        byteStream = new ByteArrayOutputStream();
        // The try exists because OutputStream.write(byte[]), used by addField, declares
        // IOException.
        try {
            addField(TAG_9F06, this.applicationId);
            addField(TAG_82, this.applicationInterchangeProfile);
            addField(TAG_84, this.dataFileName);
            addField(TAG_9F26, this.applicationCryptogram);
            addField(TAG_9F27, this.cryptogramInformationData);
            addField(TAG_9F10, this.issuerApplicationData);
            addField(TAG_9F37, this.unpredictableNumber);
            addField(TAG_9F36, this.applicationTransactionCounter);
            addField(TAG_95, this.terminalVerificationResults);
            addField(TAG_9F33, this.terminalCapabilities);
            addField(TAG_9F1A, this.terminalCountryCode);
            addField(TAG_5F34, this.panSequenceNumber);
            addField(TAG_9F34, this.cvmResults);
            // Transaction date is written here, after CVM results, not in the order its field is
            // declared.
            addField(TAG_9A, this.transactionDate);
            addField(TAG_9C, this.transactionType);
            addField(TAG_9F02, this.amountAuthorized);
            addField(TAG_5F2A, this.transactionCurrencyCode);
            addField(TAG_8A, this.authorizationResponseCode);
            addField(TAG_9F53, this.transactionCategoryCode);
            addField(TAG_91, this.issuerAuthenticationData);
            addField(TAG_71, this.issuerScriptTemplate1);
            addField(TAG_72, this.issuerScriptTemplate2);
            // The sequence counter and Amount, Other come near the end, after the issuer script
            // templates, not beside the authorised amount.
            addField(TAG_9F41, this.transactionSequenceCounter);
            addField(TAG_9F03, this.amountOther);
            addField(TAG_9F6E, this.formFactorIndicator);
        } catch (IOException e) {
            // The exception is logged and not rethrown, so the method still returns whatever
            // entries were written before the failure.
            logger.error("Could not write to ByteArrayOutputStream");
        }
        // toByteArray returns a newly allocated array, so callers may modify the result without
        // affecting later calls.
        return byteStream.toByteArray();
    }


    /**
     * A null Integer means the tag is absent; otherwise the value is reduced to big-endian bytes,
     * e.g. 300 becomes 01 2C, and written through the byte-array overload.
     */
    private void addField(byte[] tag, Integer i) throws IOException {
        if (null != i) {
            addField(tag, intToArray(i));
        }
    }

    /**
     * A null String leaves the tag out; otherwise its bytes come from StringUtils.fromHexString
     * and go through the byte-array overload, which also skips the entry if that conversion yields
     * null.
     */
    private void addField(byte[] tag, String s) throws IOException {
        if (null != s) {
            addField(tag, StringUtils.fromHexString(s));
        }
    }

    /**
     * Writes one entry as tag, length prefix, value; e.g. tag 9F 36 with value 00 05 yields 9F 36
     * 02 00 05. A zero-length array is still written, as the tag followed by length byte 00.
     */
    private void addField(byte[] tag, byte[] bytes) throws IOException {
        if (null != bytes) {
            byteStream.write(tag);
            byteStream.write(getLengthBytes(bytes.length));
            byteStream.write(bytes);
        }
    }

    //implements 1,2 and 3 bytes of length
    private byte[] getLengthBytes(int length) {
        // Short form: one byte holds lengths 0 to 127, e.g. 20 becomes 14.
        if (length < 128) {
            return new byte[]{(byte) length};
        } else if (length < 256) {
            // Long form with one following length byte, marked by 81; e.g. 200 becomes 81 C8. The
            // marker is needed because C8 alone has its high bit set and would read as a long-form
            // prefix.
            return new byte[]{(byte) 0x81, (byte) length};
        } else {
            // Long form with two following bytes, marked by 82, high byte first; e.g. 300 becomes
            // 82 01 2C.
            return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) (length & 0xFF)};
        }
    }

    /**
     * For non-negative values, returns the value big-endian in the fewest bytes, one to four, that
     * hold it; 0 becomes the single byte 00 and 255 becomes FF.
     */
    private byte[] intToArray(int value) {
        if (value <= 0xFF) {
            return new byte[]{(byte) (value)};
        } else if (value <= 0xFFFF) {
            // Two bytes for 256 up to 65535; e.g. 300 becomes 01 2C.
            return new byte[]{
                    (byte) (value >> 8),
                    (byte) (value & 0xFF)
            };
        } else if (value <= 0xFFFFFF) {
            // Three bytes for values up to 0xFFFFFF; e.g. 65536 becomes 01 00 00.
            return new byte[]{
                    (byte) (value >> 16),
                    (byte) ((value >> 8) & 0xFF),
                    (byte) (value & 0xFF)
            };
        } else {
            // Four bytes; the top shift needs no mask because the cast to byte keeps only the low
            // eight bits.
            return new byte[]{
                    (byte) (value >> 24),
                    (byte) ((value >> 16) & 0xFF),
                    (byte) ((value >> 8) & 0xFF),
                    (byte) (value & 0xFF)
            };
        }
    }

    /**
     * Setters store the reference as given; passing null drops the tag from getBytes output, while
     * an empty array still emits an entry with length 00.
     */
    public void setApplicationId(byte[] applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationInterchangeProfile(byte[] applicationInterchangeProfile) {
        this.applicationInterchangeProfile = applicationInterchangeProfile;
    }

    public void setDataFileName(byte[] dataFileName) {
        this.dataFileName = dataFileName;
    }

    public void setApplicationCryptogram(byte[] applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    public void setCryptogramInformationData(byte[] cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setIssuerApplicationData(byte[] issuerApplicationData) {
        this.issuerApplicationData = issuerApplicationData;
    }

    public void setUnpredictableNumber(byte[] unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public void setApplicationTransactionCounter(byte[] applicationTransactionCounter) {
        this.applicationTransactionCounter = applicationTransactionCounter;
    }

    public void setTerminalVerificationResults(byte[] terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public void setTerminalCapabilities(byte[] terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public void setTerminalCountryCode(String terminalCountryCode) {
        this.terminalCountryCode = terminalCountryCode;
    }

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    public void setCvmResults(byte[] cvmResults) {
        this.cvmResults = cvmResults;
    }

    /**
     * Takes a primitive int, so unlike the other setters this one cannot put the field back to
     * null.
     */
    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public void setAuthorizationResponseCode(String authorizationResponseCode) {
        this.authorizationResponseCode = authorizationResponseCode;
    }

    public void setTransactionCategoryCode(String transactionCategoryCode) {
        this.transactionCategoryCode = transactionCategoryCode;
    }

    public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public void setIssuerScriptTemplate1(byte[] issuerScriptTemplate1) {
        this.issuerScriptTemplate1 = issuerScriptTemplate1;
    }

    public void setIssuerScriptTemplate2(byte[] issuerScriptTemplate2) {
        this.issuerScriptTemplate2 = issuerScriptTemplate2;
    }

    public Integer getTransactionSequenceCounter() {
        return transactionSequenceCounter;
    }

    public void setTransactionSequenceCounter(Integer transactionSequenceCounter) {
        this.transactionSequenceCounter = transactionSequenceCounter;
    }

    public void setFormFactorIndicator(byte[] formFactorIndicator) {
        this.formFactorIndicator = formFactorIndicator;
    }

    /**
     * Routes one tag/value pair to its setter; the tag is matched case-insensitively and the first
     * match returns. Unrecognised tags are ignored without error, and a null tagName throws
     * NullPointerException at the first toUpperCase call.
     */
    public void setValueByTagName(String tagName, String value) {
        if ("9F06".equals(tagName.toUpperCase())) {
            // Tags backed by byte-array fields are converted from text here, at set time; tags
            // backed by String fields keep the text and are converted only in getBytes.
            setApplicationId(StringUtils.fromHexString(value));
            return;
        }
        if ("82".equals(tagName.toUpperCase())) {
            setApplicationInterchangeProfile(StringUtils.fromHexString(value));
            return;
        }
        if ("84".equals(tagName.toUpperCase())) {
            setDataFileName(StringUtils.fromHexString(value));
            return;
        }
        if ("9F26".equals(tagName.toUpperCase())) {
            setApplicationCryptogram(StringUtils.fromHexString(value));
            return;
        }
        if ("9F27".equals(tagName.toUpperCase())) {
            setCryptogramInformationData(StringUtils.fromHexString(value));
            return;
        }
        if ("9A".equals(tagName.toUpperCase())) {
            // Stored unconverted; getBytes applies StringUtils.fromHexString to it later.
            setTransactionDate(value);
            return;
        }
        if ("9F10".equals(tagName.toUpperCase())) {
            setIssuerApplicationData(StringUtils.fromHexString(value));
            return;
        }
        if ("9F37".equals(tagName.toUpperCase())) {
            setUnpredictableNumber(StringUtils.fromHexString(value));
            return;
        }
        if ("9F36".equals(tagName.toUpperCase())) {
            setApplicationTransactionCounter(StringUtils.fromHexString(value));
            return;
        }
        if ("95".equals(tagName.toUpperCase())) {
            setTerminalVerificationResults(StringUtils.fromHexString(value));
            return;
        }
        if ("9F33".equals(tagName.toUpperCase())) {
            setTerminalCapabilities(StringUtils.fromHexString(value));
            return;
        }
        if ("9F1A".equals(tagName.toUpperCase())) {
            setTerminalCountryCode(value);
            return;
        }
        if ("5F34".equals(tagName.toUpperCase())) {
            setPanSequenceNumber(value);
            return;
        }
        if ("9F34".equals(tagName.toUpperCase())) {
            setCvmResults(StringUtils.fromHexString(value));
            return;
        }
        if ("9C".equals(tagName.toUpperCase())) {
            // Parsed as a decimal number, so non-numeric text throws NumberFormatException; e.g.
            // "9" becomes 9, later written as the single byte 09.
            setTransactionType(new Integer(value));
            return;
        }
        if ("9F02".equals(tagName.toUpperCase())) {
            setAmountAuthorized(value);
            return;
        }
        if ("9F03".equals(tagName.toUpperCase())) {
            setAmountOther(value);
            return;
        }
        if ("5F2A".equals(tagName.toUpperCase())) {
            setTransactionCurrencyCode(value);
            return;
        }
        if ("8A".equals(tagName.toUpperCase())) {
            setAuthorizationResponseCode(value);
            return;
        }
        if ("9F53".equals(tagName.toUpperCase())) {
            setTransactionCategoryCode(value);
            return;
        }
        if ("91".equals(tagName.toUpperCase())) {
            setIssuerAuthenticationData(StringUtils.fromHexString(value));
            return;
        }
        if ("71".equals(tagName.toUpperCase())) {
            setIssuerScriptTemplate1(StringUtils.fromHexString(value));
            return;
        }
        if ("72".equals(tagName.toUpperCase())) {
            setIssuerScriptTemplate2(StringUtils.fromHexString(value));
            return;
        }
        if ("9F41".equals(tagName.toUpperCase())) {
            // Also parsed as decimal; a value above 255 is later written in two or more bytes by
            // intToArray.
            setTransactionSequenceCounter(new Integer(value));
            return;
        }
        if ("9F6E".equals(tagName.toUpperCase())) {
            setFormFactorIndicator(StringUtils.fromHexString(value));
            return;
        }
    }

    /**
     * Compares the builder's fields with the parser's one by one, stopping at the first mismatch
     * through short-circuiting. Arrays.equals compares contents, not identity, and treats two
     * nulls as equal; each string check likewise treats both-null as a match. For transaction type
     * the builder's value must be non-null, which also keeps intValue() from failing on null.
     */
    public boolean equalsParserValues(ChipDataParser cdp) {
        return
                // Concatenation of RID + PIX
                Arrays.equals(this.applicationId, cdp.getApplicationId()) &&
                        // Application Interchange Profile
                        Arrays.equals(this.applicationInterchangeProfile, cdp.getApplicationInterchangeProfile()) &&
                        // Dedicated File (DF) Name
                        Arrays.equals(this.dataFileName, cdp.getDfName()) &&
                        // Application Cryptogram
                        Arrays.equals(this.applicationCryptogram, cdp.getApplicationCryptogram()) &&
                        // Cryptogram Information Data
                        Arrays.equals(this.cryptogramInformationData, cdp.getCryptogramInformationData()) &&
                        // Transaction Date
                        (this.transactionDate == null && cdp.getTransactionDate() == null || this.transactionDate != null && this.transactionDate.equals(cdp.getTransactionDate())) &&
                        // Issuer Application Data
                        Arrays.equals(this.issuerApplicationData, cdp.getIssuerApplicationData()) &&
                        // Unpredictable Number
                        Arrays.equals(this.unpredictableNumber, cdp.getUnpredictableNumber()) &&
                        // Application Transaction Counter
                        Arrays.equals(this.applicationTransactionCounter, cdp.getApplicationTransactionCounter()) &&
                        // Terminal Verification Results
                        Arrays.equals(this.terminalVerificationResults, cdp.getTerminalVerificationResults()) &&
                        // Terminal Capabilities
                        Arrays.equals(this.terminalCapabilities, cdp.getTerminalCapabilities()) &&
                        // Terminal Country Code
                        (this.terminalCountryCode == null && cdp.getTerminalCountryCode() == null || this.terminalCountryCode != null && this.terminalCountryCode.equals(cdp.getTerminalCountryCode())) &&
                        // PAN Sequence Number
                        (this.panSequenceNumber == null && cdp.getPanSequenceNumber() == null || this.panSequenceNumber != null && this.panSequenceNumber.equals(cdp.getPanSequenceNumber())) &&
                        // CVM Results
                        Arrays.equals(this.cvmResults, cdp.getCvmResults()) &&
                        // Transaction Type
                        this.transactionType != null && this.transactionType.intValue() == cdp.getTransactionType() &&
                        // Amount, Authorised
                        (this.amountAuthorized == null && cdp.getAmountAuthorized() == null || this.amountAuthorized != null && this.amountAuthorized.equals(cdp.getAmountAuthorized())) &&
                        // Amount, Other
                        (this.amountOther == null && cdp.getAmountOther() == null || this.amountOther != null && this.amountOther.equals(cdp.getAmountOther())) &&
                        // Transaction Currency Code
                        (this.transactionCurrencyCode == null && cdp.getTransactionCurrencyCode() == null || this.transactionCurrencyCode != null && this.transactionCurrencyCode.equals(cdp.getTransactionCurrencyCode())) &&
                        // Authorization Response Code
                        (this.authorizationResponseCode == null && cdp.getAuthorizationResponseCode() == null || this.authorizationResponseCode != null && this.authorizationResponseCode.equals(cdp.getAuthorizationResponseCode())) &&
                        // Transaction Category Code
                        (this.transactionCategoryCode == null && cdp.getTransactionCategoryCode() == null || this.transactionCategoryCode != null && this.transactionCategoryCode.equals(cdp.getTransactionCategoryCode())) &&
                        // Issuer Authentication Data
                        Arrays.equals(this.issuerAuthenticationData, cdp.getIssuerAuthenticationData()) &&
                        // Issuer Script Template 1
                        Arrays.equals(this.issuerScriptTemplate1, cdp.getIssuerScriptTemplate1()) &&
                        // Issuer Script Template 2
                        Arrays.equals(this.issuerScriptTemplate2, cdp.getIssuerScriptTemplate2()) &&
                        // Form Factor Indicator
                        Arrays.equals(this.formFactorIndicator, cdp.getFormFactorIndicator());
    }


}
