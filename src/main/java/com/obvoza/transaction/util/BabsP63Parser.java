/*
 * Splits a raw field 63 string on "! " into tokens, recognises each by its two-character id
 * (case-insensitive) and slices it into fixed-width or length-prefixed subfields, each stored in
 * its own String field with a getter and setter. All parsing happens in the constructor: for each
 * recognised id it first stores the raw token, then calls the matching parseXX method, which reads
 * that stored token back and walks a running offset from position 8. Failures are added to
 * errorList and then either rethrown or skipped, depending on ignoreErrors, and parsedTokens
 * counts every recognised token. getHumanReadableP63 later checks the "& " header against that
 * count and the string length. It then rebuilds readableTokens from the stored fields through the
 * describer methods and formats a text report with any errors at the top. The parse methods read
 * their token field, so that field must be set before they run.
 */
package com.obvoza.transaction.util;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser of the BABS response field 63. Can be used to produce a human readable form of the raw content.
 * <p>
 * Tokens currently recognized:
 * <ul>
 * <li>Token 20
 * <li>Token 04
 * <li>Token C0
 * <li>Token C4
 * <li>Token C6
 * <li>Token CE
 * <li>Token CH
 * <li>Token B2
 * <li>Token B3
 * <li>Token B4
 * <li>Token B5
 * <li>Token B6
 * <li>Token BE
 * <li>Token BM
 * <li>Token S8
 * <li>Token BY
 * <li>Token 17
 * </ul>
 */
public class BabsP63Parser {
    /**
     * Receives debug output from every parse method; the C0 CVD field and the S8 account number
     * are logged as [masked] rather than as their values.
     */
    private static final Logger logger = LoggerFactory.getLogger(BabsP63Parser.class);
    /**
     * Complete raw field as passed to the constructor, header included; getHumanReadableP63
     * searches it for "& " and compares its total length with the header's length indicator.
     */
    private String p63;
    /**
     * Count of tokens whose prefix matched a known id. It is incremented even when the parse
     * method failed and lenient mode let construction continue, and again for a repeated id. The
     * header check expects the header's token count to equal this value plus one, for the header
     * itself.
     */
    private int parsedTokens;

    /**
     * Everything in the C4 token after position 8, kept whole alongside the twelve
     * single-character C4 indicators sliced from the same text.
     */
    private String pointOfServiceData;
    private String c4TerminalAttendance;
    private String c4TerminalOperationIndicator;
    private String c4TerminalLocationIndicator;
    private String c4CardholderPresent;
    private String c4CardPresent;
    private String c4TerminalCaptureCapabilities;
    private String c4TransactionStatus;
    private String c4CardAcceptorSecurity;
    private String c4RoutingIndicator;
    private String c4CardholderActivatedTerminal;
    private String c4TerminalInputCapabilities;
    private String c4CardholderIdMethod;
    /**
     * Every C4 indicator is one character wide, so the twelve indicators occupy token positions 8
     * to 19 in the order parseC4 reads them.
     */
    private static final int C4_TERM_ATTEND_IND_LENGTH = 1;
    private static final int C4_TERM_OPER_IND_LENGTH = 1;
    private static final int C4_TERM_LOC_IND_LENGTH = 1;
    private static final int C4_CRDHLDR_PRESENT_IND_LENGTH = 1;
    private static final int C4_CRD_PRESENT_IND_LENGTH = 1;
    private static final int C4_CRD_CAPTR_IND_LENGTH = 1;
    private static final int C4_TXN_STAT_IND_LENGTH = 1;
    private static final int C4_TXN_SEC_IND_LENGTH = 1;
    private static final int C4_TXN_RTN_IND_LENGTH = 1;
    private static final int C4_CRDHLDR_ACTVT_TERM_LENGTH = 1;
    private static final int C4_TERM_INPUT_CAP_IND_LENGTH = 1;
    private static final int C4_CRDHLDR_ID_METHOD_LENGTH = 1;

    /**
     * XID and TransStain are read back to back from the C6 token, positions 8 to 48 and 48 to 88.
     */
    private String c6Xid;
    private String c6TransStain;
    /**
     * Two 40-character slices mean parseC6 needs a token of at least 88 characters; anything after
     * position 88 is not read.
     */
    private static final int C6_XID_LENGTH = 40;
    private static final int C6_TRANSSTAIN_LENGTH = 40;

    private String ceAuthenticationIndicatorFlag;
    private String ceAuthenticationData;
    /**
     * CE starts with a 2-character flag followed by a 3-character length field. parseCE skips that
     * length field without reading it and takes everything from position 8 + 2 + 3 = 13 to the end
     * as authentication data.
     */
    private static final int CE_AUTHN_IND_FLG_LENGTH = 2;
    private static final int CE_AUTHN_IND_DATA_LENGTH_FIELD_LENGTH = 3;

    private String chResponseSource;
    private String chCardVerifyFlag2;
    private String chOnlineLimit;
    private String chRetailClassificationCode;
    private String chEmvCapableOutlet;
    private String chPaymentIndicator;
    private String chFiller;
    private String chTerminalOutputCapabilities;
    private String chCardholderAuthenticationCapabilities;
    private String chPartialAuthorisationSupport;
    /**
     * These six CH indicators are not part of the sequential walk in parseCH. They are picked up
     * one character each at data offsets 33 to 38, which are token positions 41 to 46.
     */
    private String chReversalIndicator;
    private String chFailedCVMAllowed;
    private String chDuplicateCheckRequired;
    private String chAuthMessageIndicator;
    private String chTerminalType;
    private String chPaymentInfo;
    /**
     * The sequential CH widths add up to 1 + 1 + 12 + 4 + 1 + 1 + 7 + 1 + 1 + 1 = 30 characters,
     * so the walk ends at token position 38.
     */
    private static final int CH_RESP_SRC_RSN_CDE_LENGTH = 1;
    private static final int CH_CRD_VRFY_FLG2_LENGTH = 1;
    private static final int CH_ONLINE_LMT_LENGTH = 12;
    private static final int CH_RETL_CLASS_CDE_LENGTH = 4;
    private static final int CH_EMV_CAPABLE_OUTLET_LENGTH = 1;
    private static final int CH_PMNT_IND_LENGTH = 1;
    private static final int CH_FILLER_LENGTH = 7;
    private static final int CH_TERM_OUTPUT_CAP_IND_LENGTH = 1;
    private static final int CH_CRDHLDR_AUTHN_CAP_IND_LENGTH = 1;
    private static final int CH_PARTIAL_AUTH_OPT_LENGTH = 1;

    /**
     * Values sliced from the B2 token, kept as the raw hex or digit text. Decoding for display
     * happens only in the describer methods that getHumanReadableP63 calls.
     */
    private String cryptogramInformationData;
    private String terminalVerificationResults;
    private String applicationCryptogram;
    private String amountAuthorized;
    private String amountOther;
    private String applicationInterchangeProfile;
    private String applicationTransactionCounter;
    private String terminalCountryCode;
    private String transactionCurrencyCode;
    private String transactionDate;
    private String transactionType;
    private String unpredictableNumber;
    private String issuerApplicationData;
    private String b2UserField1;
    /**
     * The fixed B2 widths, from the bitmap through the issuer application data length field, total
     * 94 characters. With the 158 data characters that parseB2 logs as expected, 158 - 94 = 64
     * remain for the issuer application data.
     */
    private static final int B2_BITMAP_LENGTH = 4;
    private static final int B2_USER_FLD1_LENGTH = 4;
    private static final int B2_CRYPTO_INFO_DATA_LENGTH = 2;
    private static final int B2_TVR_LENGTH = 10;
    private static final int B2_ARQC_LENGTH = 16;
    private static final int B2_AMT_AUTH_LENGTH = 12;
    private static final int B2_AMT_OTHER_LENGTH = 12;
    private static final int B2_AIP_LENGTH = 4;
    private static final int B2_ATC_LENGTH = 4;
    private static final int B2_TERM_CNTRY_CDE_LENGTH = 3;
    private static final int B2_TRAN_CRNCY_CDE_LENGTH = 3;
    private static final int B2_TRAN_DAT_LENGTH = 6;
    private static final int B2_TRAN_TYPE_LENGTH = 2;
    private static final int B2_UNPREDICT_NUM_LENGTH = 8;
    private static final int B2_ISS_APPL_DATA_LENGTH_FIELD_LENGTH = 4;
    /**
     * Set from the B2 bitmap in parseB2 and listed as yes/no lines in the report; parseB2 slices
     * every field at its fixed offset whatever these flags hold.
     */
    private boolean b2HasUserField1;
    private boolean b2HasCryptoInfoData;
    private boolean b2HasTvr;
    private boolean b2HasArqc;
    private boolean b2HasAmtAuth;
    private boolean b2HasAmtOther;
    private boolean b2HasAip;
    private boolean b2HasAtc;
    private boolean b2HasTermCntryCde;
    private boolean b2HasTranCrncyCde;
    private boolean b2HasDat;
    private boolean b2HasTranType;
    private boolean b2HasUnpredictNum;
    private boolean b2HasIssApplData;

    private String terminalSerialNumber;
    private String terminalCapabilities;
    private String terminalType;
    private String applicationVersionNumber;
    private String cvmResults;
    private String dfName;
    private String b3UserField1;
    private String b3UserField2;
    /**
     * The B3 widths, including the 32-character DF name slot, total 4 + 8 + 8 + 4 + 8 + 2 + 4 + 6
     * + 4 + 32 = 80, the data length parseB3 logs as expected. The DF name actually read is sized
     * by its own length field, not by B3_DF_NAME_LENGTH.
     */
    private static final int B3_BITMAP_LENGTH = 4;
    private static final int B3_TERM_SER_NUM_LENGTH = 8;
    private static final int B3_EMV_TERM_CAP_LENGTH = 8;
    private static final int B3_USER_FLD1_LENGTH = 4;
    private static final int B3_USER_FLD2_LENGTH = 8;
    private static final int B3_EMV_TERM_TYPE_LENGTH = 2;
    private static final int B3_APPL_VER_NUM_LENGTH = 4;
    private static final int B3_CVM_RSLTS_LENGTH = 6;
    private static final int B3_DF_NAME_LENGTH_FIELD_LENGTH = 4;
    private static final int B3_DF_NAME_LENGTH = 32;
    /**
     * Set from indices 1 to 8 of the B3 bitmap in parseB3 and listed as yes/no lines in the
     * report; the fixed fields are sliced whatever these flags hold.
     */
    private boolean b3HasTermSerNum;
    private boolean b3HasEmvTermCap;
    private boolean b3HasUsrFld1;
    private boolean b3HasUsrFld2;
    private boolean b3HasEmvTermType;
    private boolean b3HasApplVerNum;
    private boolean b3HasCvmRslts;
    private boolean b3HasDfName;

    private String pointOfServiceEntryMode;
    private String terminalEntryCapabilities;
    private String lastEmvStat;
    private String dataSuspect;
    private String panSequenceNumber;
    /**
     * Receives the whole 6-character slice at B4 token position 16, which the report labels
     * DEV-INFO/CAM-FLAGS/CVM-RSLTS.
     */
    private String devInfo;
    private String camFlags;
    private String reasonOnlineCode;
    private String arqcVerificationResult;
    private String userField1;
    private static final int B4_PT_SRV_ENTRY_MDE_LENGTH = 3;
    private static final int B4_TERM_ENTRY_CAP_LENGTH = 1;
    private static final int B4_LAST_EMV_STAT_LENGTH = 1;
    private static final int B4_DATA_SUSPECT_LENGTH = 1;
    private static final int B4_APPL_PAN_SEQ_NUM_LENGTH = 2;
    private static final int B4_DEV_INFO_LENGTH = 6;
    private static final int B4_RSN_ONL_CDE_LENGTH = 4;
    private static final int B4_ARQC_VERIFY_LENGTH = 1;
    private static final int B4_USER_FLD1_LENGTH = 1;

    private String issuerAuthenticationDataLength;
    /**
     * Hex text of the B5 issuer authentication data, with twice as many characters as the byte
     * count in the B5 length prefix.
     */
    private String issuerAuthenticationData;
    private String sendCardBlock;
    private String sendPutData;
    /**
     * Width of the B5 length prefix at positions 8 to 12; its value is a byte count, which parseB5
     * doubles to get a character count.
     */
    private static final int B5_ISS_AUTH_DATA_LGTH_LENGTH = 4;

    private String issuerScriptDataLength;
    private String issuerScriptData;
    /**
     * Width of the B6 byte-count prefix at positions 8 to 12; parseB6 doubles the value to get the
     * number of hex characters to read.
     */
    private static final int B6_ISS_SCRIPT_DATA_LENGTH = 4;

    private String beAmount1;
    private String beAmount2;
    private String beCurrencyCode;
    private String beConversionRate;
    private String beConversionDate;
    private String beUserField1;
    /**
     * BE widths sum to 19 + 19 + 3 + 8 + 4 + 9 = 62, so parseBE needs a token of at least 70
     * characters.
     */
    private static final int BE_AMT_1_LENGTH = 19;
    private static final int BE_AMT_2_LENGTH = 19;
    private static final int BE_CRNCY_CDE_LENGTH = 3;
    private static final int BE_CONVERSION_RATE_LENGTH = 8;
    private static final int BE_CONVERSION_DATE_LENGTH = 4;
    private static final int BE_USER_FLD1_LENGTH = 9;

    private String bmTransactionSubtype;
    private String bmAcquirerExternalCode;
    private String bmIssuerExternalCode;
    private String bmUserField1;
    /**
     * BM widths sum to 4 + 6 + 6 + 20 = 36, so parseBM needs a token of at least 44 characters.
     */
    private static final int BM_TXN_SUBTYP_LENGTH = 4;
    private static final int BM_ACQ_PROC_CDE_LENGTH = 6;
    private static final int BM_ISS_PROC_CDE_LENGTH = 6;
    private static final int BM_USER_FLD1_LENGTH = 20;

    /**
     * Filled from the 15-character TRACE-ID slice of token 20, positions 9 to 24.
     */
    private String masterCardTraceId;
    private String t20ValidCode;
    private String t20MonitoringStat;
    private String t20LifeCycleIndicator;
    private String t20ErrorIndicator;
    /**
     * Token 20 widths sum to 1 + 15 + 4 + 1 + 1 = 22, so parse20 reads positions 8 to 30 and needs
     * at least 30 characters.
     */
    private static final int T20_LIFE_CYCLE_IND_LENGTH = 1;
    private static final int T20_TRACE_ID_LENGTH = 15;
    private static final int T20_VALID_CDE_LENGTH = 4;
    private static final int T20_MONITORING_STAT_LENGTH = 1;
    private static final int T20_ERR_IND_LENGTH = 1;

    private String cavvResultCode;
    private String c0CvdField;
    private String c0ResubmissionStatus;
    private String c0ResubmissionCounter;
    private String c0TerminalPostalCode;
    private String c0CommercialCardType;
    private String c0ECommerceFlag;
    private String c0CvdFieldPresent;
    private String c0SafOrForcePost;
    private String c0AuthenticationCollection;
    private String c0FraudProne;
    private String c0AdditionalDataIndicator;
    /**
     * C0 widths sum to 4 + 1 + 3 + 10 plus eight 1-character flags, 26 in all, so the token runs
     * to position 34. parseC0 reads the fields in the order these constants are listed.
     */
    private static final int C0_CVD_FLD_LENGTH = 4;
    private static final int C0_RESUB_STAT_LENGTH = 1;
    private static final int C0_RESUB_CNTR_LENGTH = 3;
    private static final int C0_TERM_POSTAL_CODE_LENGTH = 10;
    private static final int C0_E_COM_FLG_LENGTH = 1;
    private static final int C0_CMRCL_CRD_TYPE_LENGTH = 1;
    private static final int C0_ADNL_DATA_IND_LENGTH = 1;
    private static final int C0_CVD_FLD_PRESENT_LENGTH = 1;
    private static final int C0_SAF_OR_FORCE_LENGTH = 1;
    private static final int C0_AUTHN_COLL_IND_LENGTH = 1;
    private static final int C0_FRD_PRN_FLG_LENGTH = 1;
    private static final int C0_CAVV_AAV_RSLT_CDE_LENGTH = 1;

    /**
     * Filled by parse04 from CRD-VRFY-FLG at token position 20 and described by parseT04VerifyFlag
     * in the report.
     */
    private String cardVerifyFlag;
    private String t04ErrorFlag;
    private String t04RoutingGroup;
    private String t04CityExtension;
    private String t04CompleteTrack2;
    private String t04UafFlag;
    /**
     * Token 04 widths sum to 1 + 11 + 1 + 1 + 1 + 1 = 16, so parse04 reads positions 8 to 24.
     */
    private static final int T04_ERR_FLG_LENGTH = 1;
    private static final int T04_RTE_GRP_LENGTH = 11;
    private static final int T04_CRD_VRFY_FLG_LENGTH = 1;
    private static final int T04_CITY_EXT_LENGTH = 1;
    private static final int T04_TRACK2_DATA_LENGTH = 1;
    private static final int T04_UAF_FLG_LENGTH = 1;

    /**
     * Fields of token 17, filled in parse17. validCde is separate from t20ValidCode, which comes
     * from token 20.
     */
    private String srvInd;
    private String tranId;
    private String validCde;
    private String mktSpfcDataId;
    private String dur;
    private String prstgsPropInd;
    /**
     * Token 17 widths sum to 1 + 15 + 4 + 1 + 2 + 1 = 24, so its fields span positions 8 to 32.
     */
    private static final int T17_SRV_IND_LENGTH = 1;
    private static final int T17_TRAN_ID_LENGTH = 15;
    private static final int T17_VALID_CDE_LENGTH = 4;
    private static final int T17_MKT_SPFC_DATA_ID_LENGTH = 1;
    private static final int T17_DUR_LENGTH = 2;
    private static final int T17_PRSTGS_PROP_IND_LENGTH = 1;

    private String stan;
    private String retrvlRefnum;
    private String netwkId;
    private String respCde;
    private String isaInd;
    private String isaAmt;
    private String feePgmInd;
    private String onOffPremind;
    private String crossBorderTxnInd;
    private String crossBorderCrncyInd;
    private String crncyConvAssessAmt;
    private String crdLvlProdidVal;
    private String userFldAci;
    /**
     * BY widths sum to 6 + 12 + 4 + 3 + 1 + 8 + 3 + 1 + 1 + 1 + 12 + 2 + 6 = 60, so parseBY needs
     * a token of at least 68 characters.
     */
    private static final int TBY_STAN_LENGTH = 6;
    private static final int TBY_RETRVL_REFNUM_LENGTH = 12;
    private static final int TBY_NETWK_ID_LENGTH = 4;
    private static final int TBY_RESP_CDE_LENGTH = 3;
    private static final int TBY_ISA_IND_LENGTH = 1;
    private static final int TBY_ISA_AMT_LENGTH = 8;
    private static final int TBY_FEE_PGM_IND_LENGTH = 3;
    private static final int TBY_ON_OFF_PREMIND_LENGTH = 1;
    private static final int TBY_CROSS_BORDER_TXN_IND_LENGTH = 1;
    private static final int TBY_CROSS_BORDER_CRNCY_IND_LENGTH = 1;
    private static final int TBY_CRNCY_CONV_ASSESS_AMT_LENGTH = 12;
    private static final int TBY_CRD_LVL_PRODID_VAL_LENGTH = 2;
    private static final int TBY_USER_FLD_ACI_LENGTH = 6;

    /**
     * Concatenation of the five S8 fields in read order, which reproduces token positions 8 to 38
     * when every slice succeeded.
     */
    private String panMappingToken;
    private String typePanMappingAccount;
    private String panMappingAccountNumber;
    private String expirationDate;
    private String productCode;
    private String userFldAciS8;
    /**
     * S8 widths sum to 1 + 19 + 4 + 3 + 3 = 30, so parseS8 reads positions 8 to 38.
     */
    private static final int ACCT_NUM_IND = 1;
    private static final int ACCT_NUM = 19;
    private static final int EXP_DAT = 4;
    private static final int PROD_CODE = 3;
    private static final int USER_FLD_ACI = 3;

    /**
     * The constructor compares these ids case-insensitively with each token's first two
     * characters. parseTokenName compares them exactly, against keys that getHumanReadableP63
     * passes as upper-case literals.
     */
    private static final String TOKEN_C4_ID = "C4";
    private static final String TOKEN_C6_ID = "C6";
    private static final String TOKEN_CE_ID = "CE";
    private static final String TOKEN_CH_ID = "CH";
    private static final String TOKEN_B2_ID = "B2";
    private static final String TOKEN_B3_ID = "B3";
    private static final String TOKEN_B4_ID = "B4";
    private static final String TOKEN_B5_ID = "B5";
    private static final String TOKEN_B6_ID = "B6";
    private static final String TOKEN_20_ID = "20";
    private static final String TOKEN_C0_ID = "C0";
    private static final String TOKEN_04_ID = "04";
    private static final String TOKEN_BE_ID = "BE";
    private static final String TOKEN_BM_ID = "BM";
    private static final String TOKEN_17_ID = "17";
    private static final String TOKEN_BY_ID = "BY";
    private static final String TOKEN_S8_ID = "S8";
    /**
     * The token prefix is 2 + 5 + 1 = 8 characters (id, length, filler), which is the start offset
     * the parse methods hard-code as datastart = 8.
     */
    private static final int TOKEN_ID_LENGTH = 2;
    private static final int LENGTH_FIELD_LENGTH = 5;
    private static final int FILLER_LENGTH = 1;

    /**
     * Raw text of each recognised token, from its id to its end, or null when that id did not
     * occur. getHumanReadableP63 treats non-null as the signal to print a section, and a later
     * token with the same id replaces an earlier one.
     */
    private String tokenC4;
    private String tokenC6;
    private String tokenCE;
    private String tokenCH;
    private String tokenB2;
    private String tokenB3;
    private String tokenB4;
    private String tokenB5;
    private String tokenB6;
    private String token20;
    private String tokenC0;
    private String token04;
    private String tokenBE;
    private String tokenBM;
    private String token17;
    private String tokenBY;
    private String tokenS8;

    /**
     * Strict mode: the first failure to extract a prefix or to parse a token is recorded and then
     * rethrown, so construction fails.
     */
    public BabsP63Parser(String p63Response) {
        this(p63Response, false);
    }

    /**
     * With ignoreErrors true, each failure is recorded in errorList and the loop moves on to the
     * next token. The failed token keeps whichever fields were set before the exception; the rest
     * stay null.
     */
    public BabsP63Parser(String p63Response,
                         boolean ignoreErrors) {
        // The regex is "!" followed by any single whitespace character, so "!\t" also separates.
        // Text before the first separator, normally the "& " header, becomes tokens[0].
        String regex = "!\\s"; // Tokens are separated by "! "
        // String.split drops trailing empty strings but keeps a leading one, so input that starts
        // with "! " yields an empty first token that fails prefix extraction.
        String[] tokens = p63Response.split(regex);
        // The raw string is stored before any token is parsed, so the header check in
        // getHumanReadableP63 works with it even after lenient parsing hit errors.
        this.setP63(p63Response);

        // Parse all tokens
        for (String data : tokens) {
            // Check which type of token it is
            String prefix;

            try {
                // substring(0, 2) throws StringIndexOutOfBoundsException for any token shorter
                // than two characters, including an empty one.
                prefix = data.substring(0, 2);
            }
            catch (RuntimeException e) {
                addError("Exception when extracting token prefix: " + e);
                if (!ignoreErrors) throw e;
                // Without a prefix there is nothing to dispatch on, so in lenient mode the token
                // is skipped and not counted.
                continue;
            }

            logger.debug("Parsing token with prefix [" + prefix + "]");
            // Each branch stores the raw token before parsing, so the token counts as present for
            // the report even if its parse fails. A prefix that matches no id, such as the "& " of
            // the header, falls through every branch and is ignored, with no error and no count.
            if (prefix.equalsIgnoreCase(TOKEN_C4_ID)) {
                logger.debug("Parsing C4");
                // Point of Service Data
                this.setTokenC4(data);
                try {
                    // parseC4 throws StringIndexOutOfBoundsException for a token shorter than 20
                    // characters, after setting the indicators that fit.
                    this.parseC4();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing C4: " + e);
                    if (!ignoreErrors) throw e;
                }
                // Reached after a successful parse or after a swallowed error, so in lenient mode
                // the count includes failed tokens, and the following debug line is logged either
                // way.
                parsedTokens++;
                logger.debug("C4 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_C6_ID)) {
                logger.debug("Parsing C6");
                // Trans Stain/XID token
                this.setTokenC6(data);
                try {
                    // parseC6 needs at least 88 characters; with a shorter token the XID may be
                    // set while TransStain stays null.
                    this.parseC6();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing C6: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("C6 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_CE_ID)) {
                logger.debug("Parsing CE");
                // Authentication data Token
                this.setTokenCE(data);
                try {
                    // CE's data part is open-ended, so parseCE fails only for tokens shorter than
                    // 13 characters.
                    this.parseCE();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing CE: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("CE token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_CH_ID)) {
                logger.debug("Parsing CH");
                // POS Data Token
                this.setTokenCH(data);
                try {
                    // parseCH can fail after all ten sequential fields are stored, when the token
                    // is too short for the six trailing indicators at positions 41 to 46.
                    this.parseCH();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing CH: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("CH token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_B2_ID)) {
                logger.debug("Parsing B2");
                // EMV Request data
                this.setTokenB2(data);
                try {
                    // parseB2 decodes the bitmap through getB2Bitset, which reads the token just
                    // stored; a token shorter than 102 characters fails before the issuer
                    // application data is set.
                    this.parseB2();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing B2: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("B2 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_B3_ID)) {
                logger.debug("Parsing B3");
                // EMV Discretionary data
                this.setTokenB3(data);
                try {
                    // parseB3 also calls Integer.parseInt on the DF name length, so non-digit text
                    // there fails with NumberFormatException after the fixed fields are stored.
                    this.parseB3();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing B3: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("B3 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_B4_ID)) {
                logger.debug("Parsing B4");
                // EMV Status Token
                this.setTokenB4(data);
                try {
                    // parseB4 needs at least 28 characters for its nine fixed fields.
                    this.parseB4();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing B4: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("B4 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_B5_ID)) {
                logger.debug("Parsing B5");
                // EMV Response
                this.setTokenB5(data);
                try {
                    // A byte count larger than the remaining text makes substring throw, and the
                    // issuer authentication data is then not set.
                    this.parseB5();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing B5: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("B5 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_B6_ID)) {
                logger.debug("Parsing B6");
                // EMV Script Data
                this.setTokenB6(data);
                try {
                    // As with B5, a byte count that runs past the end of the token makes substring
                    // throw before the script data is set.
                    this.parseB6();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing B6: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("B6 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_20_ID)) {
                logger.debug("Parsing 20");
                // BASE24 Compliance
                this.setToken20(data);
                try {
                    // parse20 needs at least 30 characters.
                    this.parse20();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing 20: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("20 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_C0_ID)) {
                logger.debug("Parsing C0");
                // BASE24-pos Release 5.1 Token
                this.setTokenC0(data);
                try {
                    // parseC0 needs at least 34 characters for its twelve fields.
                    this.parseC0();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing C0: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("C0 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_04_ID)) {
                logger.debug("Parsing 04");
                // BASE24-pos Release 5.0 Token
                this.setToken04(data);
                try {
                    // parse04 needs at least 24 characters.
                    this.parse04();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing 04: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("04 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_BE_ID)) {
                logger.debug("Parsing BE");
                // Original Currency Rel 6.0 Token
                this.setTokenBE(data);
                try {
                    // parseBE needs at least 70 characters.
                    this.parseBE();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing BE: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("BE token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_BM_ID)) {
                logger.debug("Parsing BM");
                // Transaction subtype token
                this.setTokenBM(data);
                try {
                    // parseBM needs at least 44 characters.
                    this.parseBM();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing BM: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("BM token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_17_ID)) {
                logger.debug("Parsing 17");
                // PS/2000 token
                this.setToken17(data);
                try {
                    // parse17 needs at least 32 characters.
                    this.parse17();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing 17: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("17 token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_BY_ID)) {
                logger.debug("Parsing BY");
                // Switch Common Data Token
                this.setTokenBY(data);
                try {
                    // parseBY needs at least 68 characters.
                    this.parseBY();
                }
                catch (RuntimeException e) {
                    addError("Exception when parsing BY: " + e);
                    if (!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("BY token successfully set");
            }
            else if (prefix.equalsIgnoreCase(TOKEN_S8_ID)) {
                logger.debug("Parsing S8");
                this.setTokenS8(data);
                try{
                    // If any slice fails, the combined panMappingToken is not built, because
                    // parseS8 assembles it last.
                    this.parseS8();
                }
                catch (RuntimeException e){
                    addError("Exception when parsing S8: " + e);
                    if(!ignoreErrors) throw e;
                }
                parsedTokens++;
                logger.debug("S8 token successfully set");
            }
        }
        // Snapshot of how many errors the constructor recorded. getHumanReadableP63 truncates
        // errorList back to this size before re-checking the header, so repeated calls do not pile
        // up header messages.
        parseErrorCount = errorList.size();
    }



    /**
     * Reads the raw token from tokenC4, so setTokenC4 must run first; with a null token the first
     * substring throws NullPointerException.
     */
    public void parseC4(){
        String tokenC4 = this.getTokenC4();
        // Offset 8 skips the 2-character id, the 5-character length and the 1-character filler.
        int datastart = 8;

        // Pos data
        this.setPointOfServiceData(tokenC4.substring(datastart, tokenC4.length()));
        String data;
        // dataLength only feeds the debug log; the token's own 5-character length field is not
        // read.
        int dataLength = tokenC4.substring(datastart, tokenC4.length()).length();
        logger.debug("parseC4():: Token C4 data length: " + dataLength);

        //Term-attend-ind [0]
        data = tokenC4.substring(datastart, datastart + C4_TERM_ATTEND_IND_LENGTH);
        logger.debug("TERM-ATTEND-IND: " + data);
        this.setC4TerminalAttendance(data);
        // Each step advances datastart by the field width, so after this indicator it is 10. A
        // token that ends before the next slice throws StringIndexOutOfBoundsException and leaves
        // the remaining C4 fields null.
        datastart += C4_TERM_ATTEND_IND_LENGTH;

        //term-oper-ind [1]
        data = tokenC4.substring(datastart, datastart + C4_TERM_OPER_IND_LENGTH);
        logger.debug("TERM_OPER_IND: " + data);
        this.setC4TerminalOperationIndicator(data);
        datastart += C4_TERM_OPER_IND_LENGTH;

        //term-loc-ind [2]
        data = tokenC4.substring(datastart, datastart + C4_TERM_LOC_IND_LENGTH);
        logger.debug("TERM_LOC_IND: " + data);
        this.setC4TerminalLocationIndicator(data);
        datastart += C4_TERM_LOC_IND_LENGTH;

        //crdhldr-present-ind [3]
        data = tokenC4.substring(datastart, datastart + C4_CRDHLDR_PRESENT_IND_LENGTH);
        logger.debug("CRDHLDR_PRESENT_IND: " + data);
        this.setC4CardholderPresent(data);
        datastart += C4_CRDHLDR_PRESENT_IND_LENGTH;

        //crd-present-ind [4]
        data = tokenC4.substring(datastart, datastart + C4_CRD_PRESENT_IND_LENGTH);
        logger.debug("CRD_PRESENT_IND: " + data);
        this.setC4CardPresent(data);
        datastart += C4_CRD_PRESENT_IND_LENGTH;

        //crd-captr-ind [5]
        data = tokenC4.substring(datastart, datastart + C4_CRD_CAPTR_IND_LENGTH);
        logger.debug("CRD_CAPTR_IND: " + data);
        this.setC4TerminalCaptureCapabilities(data);
        datastart += C4_CRD_CAPTR_IND_LENGTH;

        //Txn-stat-ind [6]
        data = tokenC4.substring(datastart, datastart + C4_TXN_STAT_IND_LENGTH);
        logger.debug("TXN_STAT_IND: " + data);
        this.setC4TransactionStatus(data);
        datastart += C4_TXN_STAT_IND_LENGTH;

        //txn_sec_ind [7]
        data = tokenC4.substring(datastart, datastart + C4_TXN_SEC_IND_LENGTH);
        logger.debug("TXN_SEC_IND: " + data);
        this.setC4CardAcceptorSecurity(data);
        datastart += C4_TXN_SEC_IND_LENGTH;

        //txn_rtn_ind [8]
        data = tokenC4.substring(datastart, datastart + C4_TXN_RTN_IND_LENGTH);
        logger.debug("TXN_RTN_IND: " + data);
        this.setC4RoutingIndicator(data);
        datastart += C4_TXN_RTN_IND_LENGTH;

        //crdhldr-actvt-term [9]
        data = tokenC4.substring(datastart, datastart + C4_CRDHLDR_ACTVT_TERM_LENGTH);
        logger.debug("CRDHLDR_ACTVT_TERM: " + data);
        this.setC4CardholderActivatedTerminal(data);
        datastart += C4_CRDHLDR_ACTVT_TERM_LENGTH;

        //term-input-cap-ind [10]
        data = tokenC4.substring(datastart, datastart + C4_TERM_INPUT_CAP_IND_LENGTH);
        logger.debug("TERM_INPUT_CAP_IND: " + data);
        this.setC4TerminalInputCapabilities(data);
        datastart += C4_TERM_INPUT_CAP_IND_LENGTH;

        //crdhldr-id-method [11]
        data = tokenC4.substring(datastart, datastart + C4_CRDHLDR_ID_METHOD_LENGTH);
        logger.debug("CRDHLDR_ID_METHOD: " + data);
        this.setC4CardholderIdMethod(data);
        // This final advance leaves datastart at 20; characters beyond it show up only in
        // pointOfServiceData.
        datastart += C4_CRDHLDR_ID_METHOD_LENGTH;
    }

    /**
     * Parse token "C6", the Transaction Stain Token (TRANS-STAIN-XID-TKN).
     * "(TRANS-XID)" and "(Cardholder authentication data minus terminator)"
     * subfields is parsed from C6 token.
     */
    public void parseC6() {
        // Reads the raw token from tokenC6, so setTokenC6 must run first.
        String tokenC6 = this.getTokenC6();
        int datastart = 8;
        String data;
        int dataLength = tokenC6.substring(datastart, tokenC6.length()).length();
        logger.debug("parseC6():: Token C6 data length: " + dataLength);

        //XID [8]
        data = tokenC6.substring(datastart, datastart + C6_XID_LENGTH);
        logger.debug("XID: " + data);
        this.setC6Xid(data);
        datastart += C6_XID_LENGTH;

        //TransStain [48]
        data = tokenC6.substring(datastart, datastart + C6_TRANSSTAIN_LENGTH);
        logger.debug("TransStain: " + data);
        this.setC6TransStain(data);
        // datastart ends at 88 and is not used after this.
        datastart += C6_TRANSSTAIN_LENGTH;



    }

    public void parseBE() {
        // Walks six fixed-width slices in order: positions 8-27, 27-46, 46-49, 49-57, 57-61 and
        // 61-70. The amounts, currency and rate are stored as raw text, with no numeric
        // conversion.
        String tokenBE = this.getTokenBE();
        int datastart = 8;
        String data;
        int dataLength = tokenBE.substring(datastart, tokenBE.length()).length();
        logger.debug("parseBE():: Token BE data length: " + dataLength);

        //AMT-1 [8]
        data = tokenBE.substring(datastart, datastart + BE_AMT_1_LENGTH);
        logger.debug("AMT-1: " + data);
        this.setBEAmount1(data);
        datastart += BE_AMT_1_LENGTH;

        //AMT-2 [27]
        data = tokenBE.substring(datastart, datastart + BE_AMT_2_LENGTH);
        logger.debug("AMT-2: " + data);
        this.setBEAmount2(data);
        datastart += BE_AMT_2_LENGTH;

        //CRNCY_CDE [46]
        data = tokenBE.substring(datastart, datastart + BE_CRNCY_CDE_LENGTH);
        logger.debug("CRNCY_CDE: " + data);
        this.setBECurrencyCode(data);
        datastart += BE_CRNCY_CDE_LENGTH;

        //CONVERSION_RATE [49]
        data = tokenBE.substring(datastart, datastart + BE_CONVERSION_RATE_LENGTH);
        logger.debug("CONVERSION_RATE: " + data);
        this.setBEConversionRate(data);
        datastart += BE_CONVERSION_RATE_LENGTH;

        //CONVERSION_DATE [57]
        data = tokenBE.substring(datastart, datastart + BE_CONVERSION_DATE_LENGTH);
        logger.debug("CONVERSION_DATE: " + data);
        this.setBEConversionDate(data);
        datastart += BE_CONVERSION_DATE_LENGTH;

        //USER-FLD1 [61]
        data = tokenBE.substring(datastart, datastart + BE_USER_FLD1_LENGTH);
        logger.debug("USER_FLD1: " + data);
        this.setBEUserField1(data);
        datastart += BE_USER_FLD1_LENGTH;

    }

    public void parseBM() {
        // Four fixed slices at 8-12, 12-18, 18-24 and 24-44; the subtype is compared with B000
        // only when the report is built.
        String tokenBM = this.getTokenBM();
        int datastart = 8;
        String data;
        int dataLength = tokenBM.substring(datastart, tokenBM.length()).length();
        logger.debug("parseBM():: Token BM data length: " + dataLength);

        //TXN-SUBTYP [8]
        data = tokenBM.substring(datastart, datastart + BM_TXN_SUBTYP_LENGTH);
        logger.debug("TXN-SUBTYP: " + data);
        this.setBMTransactionSubtype(data);
        datastart += BM_TXN_SUBTYP_LENGTH;

        //ACQ_PROC_CDE [12]
        data = tokenBM.substring(datastart, datastart + BM_ACQ_PROC_CDE_LENGTH);
        logger.debug("ACQ_PROC_CDE: " + data);
        this.setBMAcquirerExternalCode(data);
        datastart += BM_ACQ_PROC_CDE_LENGTH;

        //ISS_PROC_CDE [18]
        data = tokenBM.substring(datastart, datastart + BM_ISS_PROC_CDE_LENGTH);
        logger.debug("ISS_PROC_CDE: " + data);
        this.setBMIssuerExternalCode(data);
        datastart += BM_ISS_PROC_CDE_LENGTH;

        //USER-FLD1 [24]
        data = tokenBM.substring(datastart, datastart + BM_USER_FLD1_LENGTH);
        logger.debug("USER_FLD1: " + data);
        this.setBMUserField1(data);
        datastart += BM_USER_FLD1_LENGTH;

    }

    public void parseBY() {
        // Thirteen consecutive fixed slices from position 8 to 68; the bracketed numbers in the
        // step comments are absolute token positions.
        String tokenBY = this.getTokenBY();
        int datastart = 8;
        String data;
        int dataLength = tokenBY.substring(datastart, tokenBY.length()).length();
        logger.debug("parseBY():: Token BY data length: " + dataLength);

        //TBY_STAN [8]
        data = tokenBY.substring(datastart, datastart + TBY_STAN_LENGTH);
        logger.debug("TBY_STAN: " + data);
        this.setStan(data);
        datastart += TBY_STAN_LENGTH;

        //TBY_RETRVL_REFNUM [14]
        data = tokenBY.substring(datastart, datastart + TBY_RETRVL_REFNUM_LENGTH);
        logger.debug("TBY_RETRVL_REFNUM: " + data);
        this.setRetrvlRefnum(data);
        datastart += TBY_RETRVL_REFNUM_LENGTH;

        //TBY_NETWK_ID [26]
        data = tokenBY.substring(datastart, datastart + TBY_NETWK_ID_LENGTH);
        logger.debug("TBY_NETWK_ID: " + data);
        this.setNetwkId(data);
        datastart += TBY_NETWK_ID_LENGTH;

        //TBY_RESP_CDE [30]
        data = tokenBY.substring(datastart, datastart + TBY_RESP_CDE_LENGTH);
        logger.debug("TBY_RESP_CDE: " + data);
        this.setRespCde(data);
        datastart += TBY_RESP_CDE_LENGTH;

        //TBY_ISA_IND [33]
        data = tokenBY.substring(datastart, datastart + TBY_ISA_IND_LENGTH);
        logger.debug("TBY_ISA_IND: " + data);
        this.setIsaInd(data);
        datastart += TBY_ISA_IND_LENGTH;

        //TBY_ISA_AMT [34]
        data = tokenBY.substring(datastart, datastart + TBY_ISA_AMT_LENGTH);
        logger.debug("TBY_ISA_AMT: " + data);
        this.setIsaAmt(data);
        datastart += TBY_ISA_AMT_LENGTH;

        //TBY_FEE_PGM_IND [42]
        data = tokenBY.substring(datastart, datastart + TBY_FEE_PGM_IND_LENGTH);
        logger.debug("TBY_FEE_PGM_IND: " + data);
        this.setFeePgmInd(data);
        datastart += TBY_FEE_PGM_IND_LENGTH;

        //TBY_ON_OFF_PREMIND [45]
        data = tokenBY.substring(datastart, datastart + TBY_ON_OFF_PREMIND_LENGTH);
        logger.debug("TBY_ON_OFF_PREMIND: " + data);
        this.setOnOffPremind(data);
        datastart += TBY_ON_OFF_PREMIND_LENGTH;

        //TBY_CROSS_BORDER_TXN_IND [46]
        data = tokenBY.substring(datastart, datastart + TBY_CROSS_BORDER_TXN_IND_LENGTH);
        logger.debug("TBY_CROSS_BORDER_TXN_IND: " + data);
        this.setCrossBorderTxnInd(data);
        datastart += TBY_CROSS_BORDER_TXN_IND_LENGTH;

        //TBY_CROSS_BORDER_CRNCY_IND [47]
        data = tokenBY.substring(datastart, datastart + TBY_CROSS_BORDER_CRNCY_IND_LENGTH);
        logger.debug("TBY_CROSS_BORDER_CRNCY_IND: " + data);
        this.setCrossBorderCrncyInd(data);
        datastart += TBY_CROSS_BORDER_CRNCY_IND_LENGTH;

        //TBY_CRNCY_CONV_ASSESS_AMT [48]
        data = tokenBY.substring(datastart, datastart + TBY_CRNCY_CONV_ASSESS_AMT_LENGTH);
        logger.debug("TBY_CRNCY_CONV_ASSESS_AMT: " + data);
        this.setCrncyConvAssessAmt(data);
        datastart += TBY_CRNCY_CONV_ASSESS_AMT_LENGTH;

        //TBY_CRD_LVL_PRODID [60]
        data = tokenBY.substring(datastart, datastart + TBY_CRD_LVL_PRODID_VAL_LENGTH);
        logger.debug("TBY_CRD_LVL_PRODID_VAL: " + data);
        this.setCrdLvlProdidVal(data);
        datastart += TBY_CRD_LVL_PRODID_VAL_LENGTH;

        //TBY_USER_FLD_ACI [62]
        data = tokenBY.substring(datastart, datastart + TBY_USER_FLD_ACI_LENGTH);
        logger.debug("TBY_USER_FLD_ACI: " + data);
        this.setUserFldAci(data);
        datastart += TBY_USER_FLD_ACI_LENGTH;

    }

    /**
     * Parse token "17", the Visa Payment Service token (PS2000-TKN).
     */
    public void parse17() {
        // Six slices from position 8 to 32: SRV-IND 8-9, TRAN_ID 9-24, VALID_CDE 24-28,
        // MKT_SPFC_DATA_ID 28-29, DUR 29-31 and PRSTGS_PROP_IND 31-32.
        String token17 = this.getToken17();
        int datastart = 8;
        String data;
        int dataLength = token17.substring(datastart, token17.length()).length();
        logger.debug("parse17():: Token 17 data length: " + dataLength);


        //SRV-IND [8]
        data = token17.substring(datastart, datastart + T17_SRV_IND_LENGTH);
        logger.debug("SRV_IND: " + data);
        this.setSrvInd(data);
        datastart += T17_SRV_IND_LENGTH;

        //TRAN_ID [9]
        data = token17.substring(datastart, datastart + T17_TRAN_ID_LENGTH);
        logger.debug("TRAN_ID: " + data);
        this.setTranId(data);
        datastart += T17_TRAN_ID_LENGTH;

        //VALID_CDE [24]
        data = token17.substring(datastart, datastart + T17_VALID_CDE_LENGTH);
        logger.debug("VALID_CDE: " + data);
        this.setValidCde(data);
        datastart += T17_VALID_CDE_LENGTH;

        //MKT_SPFC_DATA_ID [28]
        data = token17.substring(datastart, datastart + T17_MKT_SPFC_DATA_ID_LENGTH);
        logger.debug("MKT_SPFC_DATA_ID: " + data);
        this.setMktSpfcDataId(data);
        datastart += T17_MKT_SPFC_DATA_ID_LENGTH;

        //DUR [29]
        data = token17.substring(datastart, datastart + T17_DUR_LENGTH);
        logger.debug("DUR: " + data);
        this.setDur(data);
        datastart += T17_DUR_LENGTH;

        //PRSTGS_PROP_IND [31]
        data = token17.substring(datastart, datastart + T17_PRSTGS_PROP_IND_LENGTH);
        logger.debug("PRSTGS_PROP_IND: " + data);
        this.setPrstgsPropInd(data);
        datastart += T17_PRSTGS_PROP_IND_LENGTH;

    }

    /**
     * Parse token CE, the Authentication Data Token (AUTHN-DATA-TKN).
     * "Authentication Indicator Flag" (AUTHN-IND-FLG) and "Authentication Data" (AUTHN-IND-DATA) is parsed
     * from CE token.
     */
    public void parseCE() {
        // The flag has a fixed width, but the data runs to the end of the token, so its length
        // comes from the token's end rather than from the three-digit length field.
        String tokenCE = this.getTokenCE();
        int datastart = 8;
        String data;
        int dataLength = tokenCE.substring(datastart, tokenCE.length()).length();
        logger.debug("parseCE():: Token CE data length: " + dataLength);

        //AUTHN-IND-FLG [8]
        data = tokenCE.substring(datastart, datastart + CE_AUTHN_IND_FLG_LENGTH);
        logger.debug("AUTHN_IND_FLG: " + data);
        this.setCEAuthenticationIndicatorFlag(data);
        datastart += CE_AUTHN_IND_FLG_LENGTH;

        //Data length [10]
        datastart += CE_AUTHN_IND_DATA_LENGTH_FIELD_LENGTH;

        //AUTHN-IND-DATA [13]
        data = tokenCE.substring(datastart, tokenCE.length());
        // For a 20-character CE token the flag is positions 8-10, positions 10-13 are skipped, and
        // the data is the seven characters at positions 13 to 20.
        this.setCEAuthenticationData(data);
    }

    /**
     * Parse "CH" token, the POS Data Token (POS-DATA1-TKN).
     */
    public void parseCH() {
        // Reads CH in two passes. The first is a sequential walk through ten fields from position
        // 8 to 38; the second picks six single characters at fixed offsets measured from
        // startOffset.
        String tokenCH = this.getTokenCH();
        // Kept apart from datastart because the trailing indicators are addressed from the data
        // start, not from where the walk ends.
        int startOffset = 8;
        int datastart = startOffset;
        String data;
        int dataLength = tokenCH.substring(datastart, tokenCH.length()).length();
        logger.debug("parseCH():: Token CH data length: " + dataLength);

        //RESP-SRC-RSN-CDE [8]
        data = tokenCH.substring(datastart, datastart + CH_RESP_SRC_RSN_CDE_LENGTH);
        logger.debug("RESP_SRC_RSN_CDE: " + data);
        this.setCHResponseSource(data);
        datastart += CH_RESP_SRC_RSN_CDE_LENGTH;

        //CRD-VRFY-FLG2 [9]
        data = tokenCH.substring(datastart, datastart + CH_CRD_VRFY_FLG2_LENGTH);
        logger.debug("CRD_VRFY_FLG2: " + data);
        this.setCHCardVerifyFlag2(data);
        datastart += CH_CRD_VRFY_FLG2_LENGTH;

        //ONLINE-LMT [10]
        data = tokenCH.substring(datastart, datastart + CH_ONLINE_LMT_LENGTH);
        logger.debug("ONLINE_LMT: " + data);
        this.setCHOnlineLimit(data);
        datastart += CH_ONLINE_LMT_LENGTH;

        //RETL-CLASS-CDE [22]
        data = tokenCH.substring(datastart, datastart + CH_RETL_CLASS_CDE_LENGTH);
        logger.debug("RETL_CLASS_CDE: " + data);
        this.setCHRetailClassificationCode(data);
        datastart += CH_RETL_CLASS_CDE_LENGTH;

        //EMV-CAPABLE-OUTLET [26]
        data = tokenCH.substring(datastart, datastart + CH_EMV_CAPABLE_OUTLET_LENGTH);
        logger.debug("EMV_CAPABLE_OUTLET" + data);
        this.setCHEmvCapableOutlet(data);
        datastart += CH_EMV_CAPABLE_OUTLET_LENGTH;

        //PMNT-IND [27]
        data = tokenCH.substring(datastart, datastart + CH_PMNT_IND_LENGTH);
        logger.debug("RECUR_PMNT_IND" + data);
        this.setChPaymentIndicator(data);
        datastart += CH_PMNT_IND_LENGTH;

        //FILLER [28]
        data = tokenCH.substring(datastart, datastart + CH_FILLER_LENGTH);
        logger.debug("FILLER" + data);
        this.setCHFiller(data);
        // The 7-character filler is stored and listed in the report like any other field.
        datastart += CH_FILLER_LENGTH;

        //TERM-OUTPUT-CAP-IND [35]
        data = tokenCH.substring(datastart, datastart + CH_TERM_OUTPUT_CAP_IND_LENGTH);
        logger.debug("TERM_OUTPUT_CAP_IND" + data);
        this.setCHTerminalOutputCapabilities(data);
        datastart += CH_TERM_OUTPUT_CAP_IND_LENGTH;

        //CRDHLDR-AUTHN-CAP-IND [36]
        data = tokenCH.substring(datastart, datastart + CH_CRDHLDR_AUTHN_CAP_IND_LENGTH);
        logger.debug("CRDHLDR_AUTHN_CAP_IND" + data);
        this.setCHCardholderAuthenticationCapabilities(data);
        datastart += CH_CRDHLDR_AUTHN_CAP_IND_LENGTH;

        //PARTIAL-AUTH-OPT [ 37]
        data = tokenCH.substring(datastart, datastart + CH_PARTIAL_AUTH_OPT_LENGTH);
        logger.debug("PARTIAL_AUTH_OPT" + data);
        this.setCHPartialAuthorisationSupport(data);
        // The sequential walk ends here, with datastart at 38.
        datastart += CH_PARTIAL_AUTH_OPT_LENGTH;

        // single character indicators at data offsets 33 to 38
        setChReversalIndicator(stringAt(tokenCH, startOffset + 33));
        // Offset startOffset + 34 is token position 42. The six indicators cover positions 41 to
        // 46, so positions 38 to 40, between the walk and these indicators, are not read.
        setChFailedCVMAllowed(stringAt(tokenCH, startOffset + 34));
        setChDuplicateCheckRequired(stringAt(tokenCH, startOffset + 35));
        setChAuthMessageIndicator(stringAt(tokenCH, startOffset + 36));
        setChTerminalType(stringAt(tokenCH, startOffset + 37));
        // The last indicator needs position 46, so the CH token must be at least 47 characters
        // long. With a shorter token charAt throws midway, and only the indicators before that
        // point are set.
        setChPaymentInfo(stringAt(tokenCH, startOffset + 38));
    }

    /**
     * Returns the single character at an absolute token index as a String, so these indicators are
     * stored like the substring-based fields; an index past the end throws
     * StringIndexOutOfBoundsException.
     */
    private String stringAt(String token, int offset) {
        return String.valueOf(token.charAt(offset));
    }

    /**
     * Parse "B2" token, the EMV Request Data Token (EMV-REQ-TKN).
     */
    public void parseB2() {
        // Reads the bitmap flags first, through getB2Bitset, and then slices every field in fixed
        // order.
        String tokenB2 = this.getTokenB2();
        int datastart = 8;
        String data;
        int dataLength = tokenB2.substring(datastart, tokenB2.length()).length();
        // The expected 158 is only logged. A shorter or longer token is parsed all the same, with
        // the issuer application data taking whatever remains after position 102.
        logger.debug("parseB2():: Token B2 data length: " + dataLength + ", and is supposed to be 158");

        // getB2Bitset re-reads tokenB2 and decodes positions 8-12 as two bytes into a 16-bit
        // BitSet. The indices read below are 1 to 13 and 16.
        BitSet bitset = this.getB2Bitset();

        //Bitmap[8]
        this.b2HasUserField1 = bitset.get(1);
        logger.debug("hasUserField1: " + b2HasUserField1);

        this.b2HasCryptoInfoData = bitset.get(2);
        logger.debug("hasCryptoInfoData: " + b2HasCryptoInfoData);

        this.b2HasTvr = bitset.get(3);
        logger.debug("hasTvr: " + b2HasTvr);

        this.b2HasArqc = bitset.get(4);
        logger.debug("hasArqc: " + b2HasArqc);

        this.b2HasAmtAuth = bitset.get(5);
        logger.debug("hasAmtAuth: " + b2HasAmtAuth);

        this.b2HasAmtOther = bitset.get(6);
        logger.debug("hasAmtOther: " + b2HasAmtOther);

        this.b2HasAip = bitset.get(7);
        logger.debug("hasAip: " + b2HasAip);

        this.b2HasAtc = bitset.get(8);
        logger.debug("hasAtc: " + b2HasAtc);

        this.b2HasTermCntryCde = bitset.get(9);
        logger.debug("hasTermCntryCde: " + b2HasTermCntryCde);

        this.b2HasTranCrncyCde = bitset.get(10);
        logger.debug("hasTranCrncyCde: " + b2HasTranCrncyCde);

        this.b2HasDat = bitset.get(11);
        logger.debug("hasDat: " + b2HasDat);

        this.b2HasTranType = bitset.get(12);
        logger.debug("hasTranType: " + b2HasTranType);

        this.b2HasUnpredictNum = bitset.get(13);
        logger.debug("hasUnpredictNum: " + b2HasUnpredictNum);

        this.b2HasIssApplData = bitset.get(16);
        logger.debug("hasIssApplData: " + b2HasIssApplData);

        // Skipping the 4 bitmap characters puts datastart at 12, where user field 1 starts.
        datastart += B2_BITMAP_LENGTH;

        //User_Fld1[12]
        data = tokenB2.substring(datastart, datastart + B2_USER_FLD1_LENGTH);
        this.setB2UserField1(data);
        datastart += B2_USER_FLD1_LENGTH;

        //Crypto info data[16]
        data = tokenB2.substring(datastart, datastart + B2_CRYPTO_INFO_DATA_LENGTH);
        this.setCryptogramInformationData(data);
        datastart += B2_CRYPTO_INFO_DATA_LENGTH;

        //TVR[18]
        data = tokenB2.substring(datastart, datastart + B2_TVR_LENGTH);
        this.setTerminalVerificationResults(data);
        datastart += B2_TVR_LENGTH;

        //ARQC[28]
        data = tokenB2.substring(datastart, datastart + B2_ARQC_LENGTH);
        this.setApplicationCryptogram(data);
        // The offsets follow from the widths: 12 + 4 = 16 for the cryptogram information data, 16
        // + 2 = 18 for the TVR, 18 + 10 = 28 for the ARQC and 28 + 16 = 44 for the authorised
        // amount.
        datastart += B2_ARQC_LENGTH;

        //AMT_AUTH[44]
        data = tokenB2.substring(datastart, datastart + B2_AMT_AUTH_LENGTH);
        this.setAmountAuthorized(data);
        datastart += B2_AMT_AUTH_LENGTH;

        //AmtOthr[56]
        data = tokenB2.substring(datastart, datastart + B2_AMT_OTHER_LENGTH);
        this.setAmountOther(data);
        datastart += B2_AMT_OTHER_LENGTH;

        //AIP[68]
        data = tokenB2.substring(datastart, datastart + B2_AIP_LENGTH);
        this.setApplicationInterchangeProfile(data);
        datastart += B2_AIP_LENGTH;

        //ATC[72]
        data = tokenB2.substring(datastart, datastart + B2_ATC_LENGTH);
        this.setApplicationTransactionCounter(data);
        datastart += B2_ATC_LENGTH;

        //Trm country code[76]
        data = tokenB2.substring(datastart, datastart + B2_TERM_CNTRY_CDE_LENGTH);
        this.setTerminalCountryCode(data);
        datastart += B2_TERM_CNTRY_CDE_LENGTH;

        //transaction currency code[79]
        data = tokenB2.substring(datastart, datastart + B2_TRAN_CRNCY_CDE_LENGTH);
        this.setTransactionCurrencyCode(data);
        datastart += B2_TRAN_CRNCY_CDE_LENGTH;

        //tran date[82]
        data = tokenB2.substring(datastart, datastart + B2_TRAN_DAT_LENGTH);
        this.setTransactionDate(data);
        datastart += B2_TRAN_DAT_LENGTH;

        //tran type[88]
        data = tokenB2.substring(datastart, datastart + B2_TRAN_TYPE_LENGTH);
        this.setTransactionType(data);
        datastart += B2_TRAN_TYPE_LENGTH;

        //unpredctabl num[90]
        data = tokenB2.substring(datastart, datastart + B2_UNPREDICT_NUM_LENGTH);
        this.setUnpredictableNumber(data);
        // After the unpredictable number datastart is 98, the start of the 4-character issuer
        // application data length field.
        datastart += B2_UNPREDICT_NUM_LENGTH;

        //issr_app_dat[98]
        datastart += B2_ISS_APPL_DATA_LENGTH_FIELD_LENGTH;
        // With the expected 158 data characters the token is 166 long, which gives 166 - 102 = 64
        // hex characters of issuer application data.
        data = tokenB2.substring(datastart, tokenB2.length());
        this.setIssuerApplicationData(data);

        // can't check that data length matches token length, because length
        // of issuer application data is not known
    }

    /**
     * Parse "C0" token, the BASE24-pos Release 5.1 Token (PS51-TKN).
     */
    public void parseC0() {
        // Twelve fixed slices from position 8 to 34. Several slices are taken twice, once for the
        // field and once again for the debug line.
        String tokenC0 = this.getTokenC0();
        int datastart = 8;
        String data;
        int dataLength = tokenC0.substring(datastart, tokenC0.length()).length();
        logger.debug("parseC0():: Token C0 data length: " + dataLength);

        //CVD-FLD [8]
        data = tokenC0.substring(datastart, datastart + C0_CVD_FLD_LENGTH);
        // The CVD value is stored in c0CvdField, but only [masked] goes to the log.
        logger.debug("CVD_FLD: [masked]");
        this.setC0CvdField(data);
        datastart += C0_CVD_FLD_LENGTH;

        //RESUB-STAT [12]
        data = tokenC0.substring(datastart, datastart + C0_RESUB_STAT_LENGTH);
        logger.debug("RESUB-STAT: " + data);
        this.setC0ResubmissionStatus(data);
        datastart += C0_RESUB_STAT_LENGTH;

        //RESUB-CNTR [13]
        data = tokenC0.substring(datastart, datastart + C0_RESUB_CNTR_LENGTH);
        logger.debug("RESUB-CNTR: " + tokenC0.substring(datastart, datastart + C0_RESUB_CNTR_LENGTH));
        this.setC0ResubmissionCounter(data);
        datastart += C0_RESUB_CNTR_LENGTH;

        //TERM-POSTAL-CODE [16]
        data = tokenC0.substring(datastart, datastart + C0_TERM_POSTAL_CODE_LENGTH);
        logger.debug("TERM-POSTAL-CODE: " + tokenC0.substring(datastart, datastart + C0_TERM_POSTAL_CODE_LENGTH));
        this.setC0TerminalPostalCode(data);
        datastart += C0_TERM_POSTAL_CODE_LENGTH;

        //E-COM-FLG [26]
        data = tokenC0.substring(datastart, datastart + C0_E_COM_FLG_LENGTH);
        logger.debug("E-COM-FLG: " + tokenC0.substring(datastart, datastart + C0_E_COM_FLG_LENGTH));
        this.setC0ECommerceFlag(data);
        datastart += C0_E_COM_FLG_LENGTH;

        //CMRCL-CRD-TYPE [27]
        data = tokenC0.substring(datastart, datastart + C0_CMRCL_CRD_TYPE_LENGTH);
        logger.debug("CMRCL-CRD-TYPE: " + tokenC0.substring(datastart, datastart + C0_CMRCL_CRD_TYPE_LENGTH));
        this.setC0CommercialCardType(data);
        datastart += C0_CMRCL_CRD_TYPE_LENGTH;

        //ADNL-DATA-IND [28]
        data = tokenC0.substring(datastart, datastart + C0_ADNL_DATA_IND_LENGTH);
        logger.debug("ADNL-DATA-IND: " + tokenC0.substring(datastart, datastart + C0_ADNL_DATA_IND_LENGTH));
        this.setC0AdditionalDataIndicator(data);
        datastart += C0_ADNL_DATA_IND_LENGTH;

        //CVD-FLD-PRESENT [29]
        data = tokenC0.substring(datastart, datastart + C0_CVD_FLD_PRESENT_LENGTH);
        logger.debug("CVD-FLD-PRESENT: " + tokenC0.substring(datastart, datastart + C0_CVD_FLD_PRESENT_LENGTH));
        this.setC0CvdFieldPresent(data);
        datastart += C0_CVD_FLD_PRESENT_LENGTH;

        //SAF-OR-FORCE-POST [30]
        data = tokenC0.substring(datastart, datastart + C0_SAF_OR_FORCE_LENGTH);
        logger.debug("SAF-OR-FORCE-POST: " + tokenC0.substring(datastart, datastart + C0_SAF_OR_FORCE_LENGTH));
        this.setC0SafOrForcePost(data);
        datastart += C0_SAF_OR_FORCE_LENGTH;

        //AUTHN-COLL-IND [31]
        data = tokenC0.substring(datastart, datastart + C0_AUTHN_COLL_IND_LENGTH);
        logger.debug("AUTHN-COLL-IND: " + tokenC0.substring(datastart, datastart + C0_AUTHN_COLL_IND_LENGTH));
        this.setC0AuthenticationCollection(data);
        datastart += C0_AUTHN_COLL_IND_LENGTH;

        //FRD-PRN [32]
        data = tokenC0.substring(datastart, datastart + C0_FRD_PRN_FLG_LENGTH);
        logger.debug("FRD-PRN: " + tokenC0.substring(datastart, datastart + C0_FRD_PRN_FLG_LENGTH));
        this.setC0FraudProne(data);
        datastart += C0_FRD_PRN_FLG_LENGTH;

        //CAVV-AAV-RSLT-CDE [33]
        data = tokenC0.substring(datastart, datastart + C0_CAVV_AAV_RSLT_CDE_LENGTH);
        logger.debug("CAVV-AAV-RSLT-CDE: " + data);
        this.setCavvResultCode(data);
        datastart += C0_CAVV_AAV_RSLT_CDE_LENGTH;

    }

    /**
     * Parse "04" token, the BASE24-pos Release 5.0 Token (PS50-TKN).
     */
    public void parse04(){
        // Six fixed slices from position 8 to 24; the error, verify, track 2 and UAF flags are
        // decoded only when the report is built.
        String token04 = this.getToken04();
        int datastart = 8;
        String data;
        int dataLength = token04.substring(datastart, token04.length()).length();
        logger.debug("parse04():: Token 04 data length: " + dataLength);

        //ERR-FLG [8]
        data = token04.substring(datastart, datastart + T04_ERR_FLG_LENGTH);
        logger.debug("ERR-FLG: " + data);
        this.setT04ErrorFlag(data);
        datastart += T04_ERR_FLG_LENGTH;

        //RTE-GRP [9]
        data = token04.substring(datastart, datastart + T04_RTE_GRP_LENGTH);
        logger.debug("RTE-GRP: " + data);
        this.setT04RoutingGroup(data);
        datastart += T04_RTE_GRP_LENGTH;

        //CRD-VRFY-FLG [20]
        data = token04.substring(datastart, datastart + T04_CRD_VRFY_FLG_LENGTH);
        logger.debug("CRD-VRFY-FLG: " + data);
        this.setCardVerifyFlag(data);
        datastart += T04_CRD_VRFY_FLG_LENGTH;

        //CITY-EXT [21]
        data = token04.substring(datastart, datastart + T04_CITY_EXT_LENGTH);
        logger.debug("CITY-EXT: " + data);
        this.setT04CityExtension(data);
        datastart += T04_CITY_EXT_LENGTH;

        //COMPLETE-TRACK2-DATA [22]
        data = token04.substring(datastart, datastart + T04_TRACK2_DATA_LENGTH);
        logger.debug("COMPLETE-TRACK2-DATA: " + data);
        this.setT04CompleteTrack2(data);
        datastart += T04_TRACK2_DATA_LENGTH;

        //UAF-FLG [23]
        data = token04.substring(datastart, datastart + T04_UAF_FLG_LENGTH);
        logger.debug("UAF-FLG: " + data);
        this.setT04UafFlag(data);
        datastart += T04_UAF_FLG_LENGTH;

    }

    /**
     * Parse token "B3", the EMV Discretionary Data Token (EMV-DISCR-TKN).
     */
    public void parseB3() {
        // Decodes its own bitmap inline rather than through a helper like getB2Bitset. It then
        // slices the fixed fields, and finally a DF name whose size comes from a decimal length
        // field.
        String tokenB3 = this.getTokenB3();
        int datastart = 8;
        String data;
        // Logs the entire raw B3 token at debug level before parsing.
        logger.debug("TOKEN B3: [" + tokenB3 + "]\ndatastart" + datastart);
        int dataLength = tokenB3.substring(datastart, tokenB3.length()).length();
        logger.debug("parseB3():: Token B3 data length: " + dataLength + ", and is supposed to be 80");
        // The bitmap of the B3 token itself, 4 hex digits
        BitSet bitset = BabsChipDataUtils.byte2BitSet(
                StringUtils.fromHexString(tokenB3.substring(datastart, datastart + B3_BITMAP_LENGTH)), 16);

        //Bitmap[8]
        this.b3HasTermSerNum = bitset.get(1);
        logger.debug("hasTermSerNum: " + b3HasTermSerNum);

        // The flags come from bit indices 1 to 8 of the 16-bit set; indices 9 to 16 are not read.
        this.b3HasEmvTermCap = bitset.get(2);
        logger.debug("hasEmvTermCap: " + b3HasEmvTermCap);

        this.b3HasUsrFld1 = bitset.get(3);
        logger.debug("hasUsrFld1: " + b3HasUsrFld1);

        this.b3HasUsrFld2 = bitset.get(4);
        logger.debug("hasUsrFld2: " + b3HasUsrFld2);

        this.b3HasEmvTermType = bitset.get(5);
        logger.debug("hasEmvTermType: " + b3HasEmvTermType);

        this.b3HasApplVerNum = bitset.get(6);
        logger.debug("hasApplVerNum: " + b3HasApplVerNum);

        this.b3HasCvmRslts = bitset.get(7);
        logger.debug("hasCvmRslts: " + b3HasCvmRslts);

        this.b3HasDfName = bitset.get(8);
        logger.debug("hasDfName: " + b3HasDfName);

        // Moving past the 4-character bitmap puts datastart at 12, where the terminal serial
        // number starts.
        datastart += B3_BITMAP_LENGTH;

        //TERM_SER_NUM[12]
        data = tokenB3.substring(datastart, datastart + B3_TERM_SER_NUM_LENGTH);
        this.setTerminalSerialNumber(data);
        datastart += B3_TERM_SER_NUM_LENGTH;

        //EMV_TERM_CAP[20]
        data = tokenB3.substring(datastart, datastart + B3_EMV_TERM_CAP_LENGTH);
        this.setTerminalCapabilities(data);
        datastart += B3_EMV_TERM_CAP_LENGTH;

        //USER_FLD_1[28]
        data = tokenB3.substring(datastart, datastart + B3_USER_FLD1_LENGTH);
        this.setB3UserField1(data);
        datastart += B3_USER_FLD1_LENGTH;

        //USER_FLD_2 [32]
        data = tokenB3.substring(datastart, datastart + B3_USER_FLD2_LENGTH);
        this.setB3UserField2(data);
        datastart += B3_USER_FLD2_LENGTH;

        //EMV_TERM_TYPE [40]
        data = tokenB3.substring(datastart, datastart + B3_EMV_TERM_TYPE_LENGTH);
        this.setTerminalType(data);
        datastart += B3_EMV_TERM_TYPE_LENGTH;

        //APPL_VER_NUM [42]
        data = tokenB3.substring(datastart, datastart + B3_APPL_VER_NUM_LENGTH);
        this.setApplicationVersionNumber(data);
        datastart += B3_APPL_VER_NUM_LENGTH;

        //CVM_RSLTS [46]
        data = tokenB3.substring(datastart, datastart + B3_CVM_RSLTS_LENGTH);
        this.setCvmResults(data);
        // datastart is now 52, the start of the 4-character DF name length field.
        datastart += B3_CVM_RSLTS_LENGTH;

        // DF_NAME[52]
        int dfNameLength = Integer.parseInt(tokenB3.substring(datastart, datastart + B3_DF_NAME_LENGTH_FIELD_LENGTH));
        datastart += B3_DF_NAME_LENGTH_FIELD_LENGTH;
        // The slice width is dfNameLength * 2, independent of the fixed 32-character
        // B3_DF_NAME_LENGTH; a count that runs past the token's end throws
        // StringIndexOutOfBoundsException.
        data = tokenB3.substring(datastart, datastart + (dfNameLength * 2));
        this.setDfName(data);
        // datastart advances by the fixed 32 characters here and is not read afterwards.
        datastart += B3_DF_NAME_LENGTH;

        // can't be checked since DF_NAME field can contain any number of ASCII
        // characters
    }

    /**
     * Parse token "B4", the EMV Status Token (EMV-STAT-TKN).
     */
    public void parseB4() {
        // Nine fixed slices filling positions 8 to 28; the final step stores user field 1 without
        // advancing datastart.
        String tokenB4 = this.getTokenB4();
        int datastart = 8;
        String data;
        int dataLength = tokenB4.substring(datastart, tokenB4.length()).length();
        logger.debug("parseB4():: Token B4 data length: " + dataLength + ", and is supposed to be 20");


        //PT_SRV_ENTRY_MDE [8]
        data = tokenB4.substring(datastart, datastart + B4_PT_SRV_ENTRY_MDE_LENGTH);
        this.setPointOfServiceEntryMode(data);
        datastart += B4_PT_SRV_ENTRY_MDE_LENGTH;

        //TERM_ENTRY_CAP[11]
        data = tokenB4.substring(datastart, datastart + B4_TERM_ENTRY_CAP_LENGTH);
        this.setTerminalEntryCapabilities(data);
        datastart += B4_TERM_ENTRY_CAP_LENGTH;

        //LAST_EMV_STAT[12]
        data = tokenB4.substring(datastart, datastart + B4_LAST_EMV_STAT_LENGTH);
        this.setLastEmvStat(data);
        datastart += B4_LAST_EMV_STAT_LENGTH;

        //DATA_SUSPECT [13]
        data = tokenB4.substring(datastart, datastart + B4_DATA_SUSPECT_LENGTH);
        this.setDataSuspect(data);
        datastart += B4_DATA_SUSPECT_LENGTH;

        //APPL_PAN_SEQ_NUM [14]
        data = tokenB4.substring(datastart, datastart + B4_APPL_PAN_SEQ_NUM_LENGTH);
        this.setPanSequenceNumber(data);
        datastart += B4_APPL_PAN_SEQ_NUM_LENGTH;

        //DEV_INFO/CAM_FLAGS/CVM_RSLTS[16]
        data = tokenB4.substring(datastart, datastart + B4_DEV_INFO_LENGTH);
        // The 6-character slice at position 16 is stored whole in devInfo and is not split
        // further.
        this.setDevInfo(data);
        datastart += B4_DEV_INFO_LENGTH;

        //RSN_ONL_CDE[22]
        data = tokenB4.substring(datastart, datastart + B4_RSN_ONL_CDE_LENGTH);
        this.setReasonOnlineCode(data);
        datastart += B4_RSN_ONL_CDE_LENGTH;

        //ARQC_VERIFY[26]
        data = tokenB4.substring(datastart, datastart + B4_ARQC_VERIFY_LENGTH);
        this.setArqcVerificationResult(data);
        datastart += B4_ARQC_VERIFY_LENGTH;

        //USER_FLD_1[27]
        data = tokenB4.substring(datastart, datastart + B4_USER_FLD1_LENGTH);
        this.setUserField1(data);
    }

    /**
     * Parse token "B5", the EMV Response Data Token (EMV-RESP-TKN).
     */
    public void parseB5() {
        // Reads a 4-digit byte count at positions 8-12 and takes twice that many hex characters
        // starting at 12; characters beyond that are ignored.
        String tokenB5 = this.getTokenB5();
        int start = 8;
        String issAuthDataLength = tokenB5.substring(start, start + B5_ISS_AUTH_DATA_LGTH_LENGTH);
        // removeLeadingZeros turns "0010" into "10", so len is 20 and the data is positions 12 to
        // 32. "0000" comes back unchanged, parses to 0 and yields an empty string.
        int len = Integer.parseInt(removeLeadingZeros(issAuthDataLength)) * 2; // *2, because length is expressed in bytes and each byte is written by two hex digits
        start += B5_ISS_AUTH_DATA_LGTH_LENGTH;
        // A count that points past the end of the token makes substring throw, and
        // issuerAuthenticationData is then not set.
        String issAuthData = tokenB5.substring(start, start + len);
        this.setIssuerAuthenticationData(issAuthData);
    }

    /**
     * Parse token "B6", the EMV Script Data Token (EMV-SCRIPT-TKN).
     */
    public void parseB6() {
        // Same layout as B5: a 4-digit byte count at positions 8-12, followed by twice that many
        // hex characters of script data from position 12.
        String tokenB6 = this.getTokenB6();
        int start = 8;
        String issScriptDataLength = tokenB6.substring(start, start + B6_ISS_SCRIPT_DATA_LENGTH);
        // Doubling turns bytes into hex characters, so a count of "0003" gives 6 characters,
        // positions 12 to 18.
        int len = Integer.parseInt(removeLeadingZeros(issScriptDataLength)) * 2;
        start += B6_ISS_SCRIPT_DATA_LENGTH;
        String issScriptData = tokenB6.substring(start, start + len);
        this.setIssuerScriptData(issScriptData);

    }

    /**
     * Parse token "S8", the PAN mapping token (PMAP-TKN).
     */
    public void parseS8() {
        // Five fixed slices from position 8 to 38, followed by the combined PAN mapping token
        // built from them.
        String tokenS8 = this.getTokenS8();
        int datastart = 8;
        String data;
        int dataLength = tokenS8.substring(datastart, tokenS8.length()).length();
        logger.debug("parseS8():: Token S8 data length: " + dataLength);


        //ACCT_NUM_IND [8]
        data = tokenS8.substring(datastart, datastart + ACCT_NUM_IND);
        logger.debug("ACCT_NUM_IND: " + data);
        this.setPanType(data);
        datastart += ACCT_NUM_IND;

        //ACCT_NUM[9]
        data = tokenS8.substring(datastart, datastart + ACCT_NUM);
        // The account number is stored in panMappingAccountNumber, but only [masked] goes to the
        // log.
        logger.debug("ACCT_NUM: [masked]");
        this.setPanMappingAccountNumber(data);
        datastart += ACCT_NUM;

        //EXP_DAT[28]
        data = tokenS8.substring(datastart, datastart + EXP_DAT);
        logger.debug("EXP_DAT: " + data);
        this.setExpirationDate(data);
        datastart += EXP_DAT;

        //PROD_CODE[32]
        data = tokenS8.substring(datastart, datastart + PROD_CODE);
        logger.debug("PROD_CODE: " + data);
        this.setProductCode(data);
        datastart += PROD_CODE;

        //USER_FLD_ACI[35]
        data = tokenS8.substring(datastart, datastart + USER_FLD_ACI);
        logger.debug("USER_FLD_ACI: " + data);
        this.setUserFldAciS8(data);
        datastart += USER_FLD_ACI;

        // Concatenating the five values read back through the getters rebuilds the 30 characters
        // just sliced. This line runs only if every slice succeeded, so a short token leaves
        // panMappingToken unset.
        data = getPanType() + getPanMappingAccountNumber() + getExpirationDate() + getProductCode() + getUserFldAciS8();
        this.setPanMappingToken(data);
    }

    /**
     * Parse token "20", the BASE24-pos Interchange Compliance Token.
     */
    public void parse20() {
        // Five fixed slices from position 8 to 30.
        String token20 = this.getToken20();
        int datastart = 8; // Skip the token id, token length and filler
        String data;
        int dataLength = token20.substring(datastart, token20.length()).length();
        logger.debug("parse20():: Token 20 data length: " + dataLength);


        //LIFE_CYCLE_IND [8]
        data = token20.substring(datastart, datastart + T20_LIFE_CYCLE_IND_LENGTH);
        logger.debug("LIFE-CYCLE-IND: " + data);
        this.setT20LifeCycleIndicator(data);
        datastart += T20_LIFE_CYCLE_IND_LENGTH;


        //TRACE_ID Visa [9]
        data = token20.substring(datastart, datastart + T20_TRACE_ID_LENGTH);
        logger.debug("TRACE-ID: " + data);
        // The 15-character TRACE-ID slice is stored through setMasterCardTraceId.
        this.setMasterCardTraceId(data);
        datastart += T20_TRACE_ID_LENGTH;

        //VALID_CDE [24]
        data = token20.substring(datastart, datastart + T20_VALID_CDE_LENGTH);
        logger.debug("VALID-CDE: " + token20.substring(datastart, datastart + T20_VALID_CDE_LENGTH));
        this.setT20ValidCode(data);
        datastart += T20_VALID_CDE_LENGTH;

        //MONITORING_STAT Visa [28]
        data = token20.substring(datastart, datastart + T20_MONITORING_STAT_LENGTH);
        logger.debug("MONITORING-STAT: " + token20.substring(datastart, datastart + T20_MONITORING_STAT_LENGTH));
        this.setT20MonitoringStat(data);
        datastart += T20_MONITORING_STAT_LENGTH;

        //ERROR_INDICATOR Visa [29]
        data = token20.substring(datastart, datastart + T20_ERR_IND_LENGTH);
        logger.debug("ERR-IND: " + token20.substring(datastart, datastart + T20_ERR_IND_LENGTH));
        this.setT20ErrorIndicator(data);
        datastart += T20_ERR_IND_LENGTH;
    }

    /**
     * Decodes the 4 hex bitmap characters at positions 8-12 into two bytes, then into a BitSet
     * sized 16 via BabsChipDataUtils.byte2BitSet. Returns null when no B2 token is stored, and
     * throws StringIndexOutOfBoundsException when the stored token is shorter than 12.
     */
    public BitSet getB2Bitset() {
        String tokenB2 = this.getTokenB2();
        if (tokenB2 != null) {
            int start = 8;
            String bitmap = tokenB2.substring(start, start + B2_BITMAP_LENGTH); // 4 hex digits = 2 bytes
            byte[] bitmapInBytes = StringUtils.fromHexString(bitmap);
            return BabsChipDataUtils.byte2BitSet(bitmapInBytes, 16);
        }
        return null;
    }

    /**
     * Returns the text from the first character that is not '0'. If every character is '0', or the
     * string is empty, the input comes back unchanged, so "0000" stays "0000" and still parses to
     * 0. Only '0' is stripped, not spaces.
     */
    private String removeLeadingZeros(String source) {
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) != '0') {
                return source.substring(i);
            }
        }
        return source;
    }

    // *******************
    // Readable formatting
    // *******************

    private class ElementDescription {
        /**
         * Text printed after the label; null marks a line that is printed on its own, with no
         * padding or brackets.
         */
        public String value;
        /**
         * Label built from the description and field name, for example "Error flag (ERR-FLG)"; its
         * length sets the column width in formatHumanReadable.
         */
        public String line;

        /**
         * A null description gives an empty label, a null field gives the description alone, and
         * otherwise the field name follows in parentheses.
         */
        public ElementDescription(String desc, String field, String value) {
            this.value = value;

            if (desc == null) {
                line = "";
            }
            else if (field == null) {
                line = desc;
            }
            else {
                line = desc + " (" + field + ")";
            }
        }
    }

    // token, array of fields
    private Map<String, List<ElementDescription>> readableTokens = new LinkedHashMap<String, List<ElementDescription>>();

    /**
     * Add line to readable fields list
     *
     * @param token field's token
     * @param desc  description
     */
    private void addHumanReadable(String token, String desc, String field, boolean value) {
        // Booleans become "yes" or "no", which formatHumanReadable then prints as "[yes]" or
        // "[no]".
        addHumanReadable(token, desc, field, (value ? "yes" : "no"));
    }

    /**
     * Add line to readable fields list
     *
     * @param token field's token
     * @param desc  description
     */
    private void addHumanReadable(String token, String desc, String field, String value) {
        List<ElementDescription> tokenList;
        // The list is created when the first line for a token arrives. Because readableTokens is a
        // LinkedHashMap, sections appear in the order of the blocks in getHumanReadableP63, not in
        // the order the tokens appeared in the input.
        if (readableTokens.containsKey(token)) {
            tokenList = readableTokens.get(token);
        }
        else {
            tokenList = new ArrayList<ElementDescription>();
            readableTokens.put(token, tokenList);
        }

        // Lines within a token keep the order in which they were added.
        ElementDescription element = new ElementDescription(desc, field, value);
        tokenList.add(element);
    }

    /**
     * Convert readableTokens list to text lines.
     *
     * @return Text lines
     */
    private String formatHumanReadable() {
        // Builds plain text: an error block when errorList is not empty, then one section per
        // token with a title, a dashed underline and aligned label/value lines, each section
        // followed by two newlines.
        StringBuilder sb = new StringBuilder();

        if (errorList.size() > 0) {
            sb.append("Errors when parsing P63\n");
            sb.append("-----------------------\n");
            for (String error : errorList) {
                sb.append(error + "\n");
            }
            sb.append("\n\n");
        }

        for (String token : readableTokens.keySet()) {
            // parseTokenName supplies the section title, for example "[04] BASE24-pos Release 5.0
            // Token (PS50-TKN)".
            String tokenName = parseTokenName(token);
            sb.append(tokenName + "\n");
            // replaceAll with the regex "." replaces every character, which gives an underline
            // exactly as long as the title.
            sb.append(tokenName.replaceAll(".", "-") + "\n");

            // Find longest field description by first iterating over records
            int maxLength = 0;
            for (ElementDescription element : readableTokens.get(token)) {
                if (element.line.length() > maxLength) {
                    maxLength = element.line.length();
                }
            }

            // Print all records with fixed widths
            for (ElementDescription element : readableTokens.get(token)) {
                // A null value prints only the label, so the all-null separator entry becomes an
                // empty line.
                if (element.value == null) {
                    sb.append(element.line);
                }
                else {
                    // Padding to maxLength + 1 leaves room for the colon. With a widest label of
                    // 20 characters, each label plus colon is padded to 21 and followed by a
                    // single space.
                    sb.append(StringUtils.rightPad(element.line + ":", ' ', maxLength + 1) + " ");
                    // Values from the describer methods already start with '[' and are printed as
                    // they are. Any other value is trimmed and bracketed, so " 12 " prints as
                    // "[12]" and an empty string as "[]".
                    sb.append(!element.value.isEmpty() && element.value.charAt(0) == '[' ? element.value : "[" + element.value.trim() + "]");
                }
                sb.append("\n");
            }
            sb.append("\n\n");
        }
        return sb.toString();
    }

    /**
     * Maps a token id to its display title by exact equals. The ids passed in are the upper-case
     * literals used in getHumanReadableP63, each of which has a title here.
     */
    private String parseTokenName(String token) {
        if (token == null) {
            return "[null] *** parse error ***";
        }
        if (token.equals(TOKEN_04_ID)) { return "[04] BASE24-pos Release 5.0 Token (PS50-TKN)"; }
        else if (token.equals(TOKEN_C0_ID)) { return "[C0] BASE24-pos Release 5.1 Token (PS51-TKN)"; }
        else if (token.equals(TOKEN_C4_ID)) { return "[C4] Point Of Service Data Token (PT-SRV-DATA-TKN)"; }
        else if (token.equals(TOKEN_C6_ID)) { return "[C6] Trans Stain/XID Token (TRANS-STAIN-XID-TKN)"; }
        else if (token.equals(TOKEN_CE_ID)) { return "[CE] Authentication Data Token (AUTHN-DATA-TKN)"; }
        else if (token.equals(TOKEN_CH_ID)) { return "[CH] POS Data Token (POS-DATA1-TKN)"; }
        else if (token.equals(TOKEN_20_ID)) { return "[20] BASE24-pos Interchange Compliance Token"; }
        else if (token.equals(TOKEN_B2_ID)) { return "[B2] EMV Request Data Token (EMV-REQ-TKN)"; }
        else if (token.equals(TOKEN_B3_ID)) { return "[B3] EMV Discretionary Data Token (EMV-DISCR-TKN)"; }
        else if (token.equals(TOKEN_B4_ID)) { return "[B4] EMV Status Token (EMV-STAT-TKN)"; }
        else if (token.equals(TOKEN_B5_ID)) { return "[B5] EMV Response Data Token (EMV-RESP-TKN)"; }
        else if (token.equals(TOKEN_B6_ID)) { return "[B6] EMV Script Data Token (EMV-SCRIPT-TKN)"; }
        else if (token.equals(TOKEN_BM_ID)) { return "[BM] Transaction subtype token"; }
        else if (token.equals(TOKEN_BE_ID)) { return "[BE] Original currency Release 6.0 Token"; }
        else if (token.equals(TOKEN_BY_ID)) { return "[BY] Switch Common Data Token (SWI-CMN-DATA-TKN)"; }
        else if (token.equals(TOKEN_17_ID)) { return "[17] VISA Payment Service 2000 token (PS2000-TKN)"; }
        else if (token.equals(TOKEN_S8_ID)) { return "[S8] PAN Mapping Token (PMAP-TKN)"; }
        return "[" + token + "] *** Unrecognized token ***";
    }

    /**
     * Describes ERR-FLG by its first character: null yields a parse-error text, and unlisted
     * characters are echoed with an unknown-flag note. The single-character describers below
     * follow the same pattern.
     */
    private String parseT04ErrorFlag(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        // parse04 stores a 1-character slice, so switching on charAt(0) covers the whole value.
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '1': return "[1] New account information available for recurring payments transaction";
            case '2': return "[2] Try again later, recurring payments transaction";
            case '3': return "[3] Do not try again for recurring payments transaction";
            case 'A': return "[A] PTDF adjustment limit exceeded";
            case 'C': return "[C] Card verification failed";
            case 'E': return "[E] PTDF return limit exceeded";
            case 'I': return "[I] Invalid MAC";
            case 'K': return "[K] KMAC synchronization error";
            case 'L': return "[L] Invalid PIN length";
            case 'M': return "[M] MAC failure";
            case 'P': return "[P] Invalid PIN block";
            case 'R': return "[R] Sanity check error - previous zone";
            case 'S': return "[S] Sanity check error";
            case 'T': return "[T] Token error";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseT04VerifyFlag(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            // A blank and 'N' share one description, which echoes the actual character in the
            // brackets; 'O' and 'P' are grouped the same way below.
            case ' ':
            case 'N': return "[" + flag + "] Not performed - authorization entity security device error";
            case '0': return "[0] Not performed - transaction denied before verficiation";
            case 'C': return "[C] Invalid CVD - transaction process continued";
            case 'D': return "[D] Invalid CVD - transaction denied, ERR-FLG set to [C]";
            case 'J': return "[J] Not performed - track length in error, transaction denied";
            case 'K': return "[K] Not performed - track length in error, transaction referred";
            case 'L': return "[L] Not performed - track length in error, transaction process continued";
            case 'O':
            case 'P': return "[" + flag + "] Not performed - no CVD on card";
            case 'R': return "[R] Invalid CVD - transaction referred";
            case 'U': return "[U] Not performed - no certification or encryption keys from issuer";
            case 'Y': return "[Y] Valid CVD";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseT04CompleteTrack2(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ':
            // A blank is described the same way as 'Y', with the actual character echoed.
            case 'Y': return "[" + flag + "] Terminal or transaction acquirer captures and transmit complete track data";
            case 'N': return "[N] Terminal or transaction acquirer does not capture and transmit complete track data";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseT04UafFlag(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] UAF record did not exist";
            case '1': return "[1] UAF record did exist";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0ResubmissionStatus(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case 'A': return "[A] Resubmission approved";
            case 'D': return "[D] Resubmission hard declined";
            case 'R': return "[R] Resubmission";
            case 'S': return "[S] SAF submission";
            case 'T': return "[T] Resubmission for tries or time out condition";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0ECommerceFlag(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Not an electronic commerce, mail or telephone order transaction";
            case '1': return "[1] Single transaction (MOTO)";
            case '2': return "[2] Recurring transaction (MOTO)";
            case '3': return "[3] Instalment payment (MOTO)";
            case '4': return "[4] Unknown classification (MOTO)";
            case '5': return "[5] Secure electronic transaction with cardholder certificate (ECOM)";
            case '6': return "[6] Secure electronic transaction without cardholder certificate (ECOM)";
            case '7': return "[7] Channel-encrypted electronic commerce transaction (ECOM)";
            case '8': return "[8] Non-secure electronic commerce transaction (ECOM)";
            case '9': return "[9] Non-authenticated security transaction, merchant supports secure transactions (ECOM)";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0CommercialCardType(String type) {
        if (type == null) {
            return "[null] *** parse error ***";
        }
        switch (type.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '0': return "[0] Request for card type";
            case 'B': return "[B] Business card";
            case 'R': return "[R] Corporate card";
            case 'S': return "[S] Purchasing card";
            default: return "[" + type + "] *** Unknown type ***";
        }
    }

    private String parseC0AdditionalData(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] Not used";
            case '0': return "[0] No additional data captured with the original transaction";
            case '1': return "[1] Additional data was captured with the original transaction";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0CvdFieldPresent(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '0': return "[0] CVV2 value deliberately bypassed or not provided by merchant";
            case '1': return "[1] CVV2 value present";
            case '2': return "[2] CVV2 value is on the card, but illegible";
            case '3': return "[3] CVV2 cannot be evaluated because the expiration date is not required";
            case '9': return "[9] Cardholder states that the card has no CVV2 imprint";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0SafOrForcePost(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] Neither a force-post nor a store-and-forward transaction";
            case 'F': return "[F] Force-post transaction";
            case 'S': return "[S] Store-and-forward transaction";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0AuthenticationCollection(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] UCAF data collection not supported at the merchant's web site";
            case '1': return "[1] UCAF data collection supported by merchant but UCAF data was not populated";
            case '2': return "[2] UCAF data populated";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC0FraudProne(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Not fraud prone";
            case '1': return "[1] Prone to fraud";
            case '2': return "[2] Highly fraud prone";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Covers the digits 0 to 9 and the letters A to D; any other character is echoed as unknown.
     */
    private String parseCavvResultCode(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] CAVV authentication results invalid";
            case '1': return "[1] CAVV failed validation - authentication";
            case '2': return "[2] CAVV passed validation - authentication";
            case '3': return "[3] CAVV passed validation - attempt";
            case '4': return "[4] CAVV failed validation - attempt";
            case '5': return "[5] *** Reserved for future use ***";
            case '6': return "[6] CAVV not validated, issuer not participating (VISA use only)";
            case '7': return "[7] CAVV failed validation - attempt (VISA US issued cards)";
            case '8': return "[8] CAVV passed validation - attempt (VISA US issued cards)";
            case '9': return "[9] CAVV failed validation - attempt (VISA US issued cards during stand-in)";
            case 'A': return "[A] CAVV passed validation - attempt (VISA US issued cards during stant-in)";
            case 'B': return "[B] CAVV passed validation, no liability shift (information only)";
            case 'C': return "[C] CAVV not validated - attempt, issuer did not return a CAVV results code (VISA use only)";
            case 'D': return "[D] CAVV not validated - authentication, issuer did not return a CAVV results code (VISA use only)";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4TerminalAttendance(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] The terminal is attended";
            case '1': return "[1] The terminal is unattended";
            case '2': return "[2] No terminal used";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Only '0' is accepted; any other character is echoed with a note that the field should be
     * zero filled.
     */
    private String parseC4TerminalOperationIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] This field is reserved for future use (zero filled)";
            default: return "[" + flag + "] *** This field is reserved for future use and should be zero filled ***";
        }
    }

    private String parseC4TerminalLocationIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] On the premises of the card acceptor facility";
            case '1': return "[1] Off the premises of the card acceptor facility";
            case '2': return "[2] On the premises of the cardholder location";
            case '3': return "[3] No terminal used";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4CardholderPresent(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Cardholder is present";
            case '1': return "[1] Cardholder is not present (unspecified reason)";
            case '2': return "[2] Cardholder is not present (mail or fax order)";
            case '3': return "[3] Cardholder is not present (telephone or ARU order)";
            case '4': return "[4] Cardholder is not present (standing order or recurring transaction)";
            case '5': return "[5] Cardholder is not present (electronic order - home PC or Internet)";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4CardPresent(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] The card is present";
            case '1': return "[1] The card is not present";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4TerminalCaptureCapabilities(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Terminal can not capture card";
            case '1': return "[1] Terminal can capture card";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4TransactionStatus(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Normal request";
            case '1': return "[1] Merchant authorisation";
            case '4': return "[4] Pre-authorised request";
            case '5': return "[5] Stand-in";
            case '6': return "[6] Address verification request";
            case '7': return "[7] Cash back";
            case '8': return "[8] Downtime submission request";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4CardAcceptorSecurity(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] No security concern";
            case '1': return "[1] Suspected fraud (merchant suspicious)";
            case '2': return "[2] Identification verified";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Same zero-fill check as the terminal operation indicator.
     */
    private String parseC4RoutingIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] This field is reserved for future use (zero filled)";
            default: return "[" + flag + "] *** This field is reserved for future use and should be zero filled ***";
        }
    }

    private String parseC4CardholderActivatedTerminal(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] The transaction is not a CAT transaction";
            case '1': return "[1] Automated dispensing machine with PIN - level 1 security";
            case '2': return "[2] Self service terminal - level 2 security";
            case '3': return "[3] Limited amount terminal - level 3 security";
            case '4': return "[4] In-flight commerce - level 4 security";
            case '5': return "[5] Script device";
            case '6': return "[6] Electronic commerce";
            case '7': return "[7] Radio frequency device";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseC4TerminalInputCapabilities(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Unknown or unspecified";
            case '1': return "[1] No terminal used";
            case '2': return "[2] Magnetic stripe reader";
            case '3': return "[3] Bar code *** reserved for future use ***";
            case '4': return "[4] OCR *** reserved for future use ***";
            case '5': return "[5] Magnetic stripe reader and EMV-compatible ICC reader";
            case '6': return "[6] Key entry only";
            case '7': return "[7] Magnetic stripe and key entry";
            case '8': return "[8] Magnetic stripe, key entry and EMV-compatible ICC reader";
            case '9': return "[9] EMV-compatible ICC reader";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Describes the CRDHLDR-ID-METHOD value that parseC4 stores in c4CardholderIdMethod.
     */
    private String parseC4CardholderVerification(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Unknown";
            case '1': return "[1] Signature";
            case '2': return "[2] PIN";
            case '3': return "[3] Unattended terminal";
            case '4': return "[4] Mail or telephone order";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Compares the full two-character value, not just its first character, and accepts only "01".
     */
    private String parseCEAuthenticationIndicatorFlag(String indicator) {
        if (indicator == null) {
            return "[null] *** parse error ***";
        }
        if (indicator.equals("01")) { return "[01] This is the only valid value for this field"; }
        return "[" + indicator + "] *** The only valid value for this field is [01] ***";
    }

    private String parseCHResponseSource(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '1': return "[1] Request timed out at interchange";
            case '2': return "[2] Transaction amount below issuer limit";
            case '3': return "[3] Issuer is in suppress inquiries mode";
            case '4': return "[4] Issuer is not available for processing";
            case '5': return "[5] Response provided by issuer";
            case '7': return "[7] Reversal advice provided by interchange to identify a potential duplicate transaction";
            case '8': return "[8] Reversal advice provided by interchange to identify a probable duplicate transaction";
            case 'A': return "[A] Third party agent";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseCHCardVerifyFlag2(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ':
            case 'N': return "[" + flag + "] Verification not performed - not attempted or security device error";
            case '0': return "[0] Verification not performed - transaction denied before verification process";
            case 'C': return "[C] Invalid CVD - transaction processing continued";
            case 'D': return "[D] Invalid CVD - transaction denied, ERR-FLG set to [C]";
            case 'O': return "[O] Verification not performed - merchant ignored on purpose or user falsely indicated no CVD";
            case 'P': return "[P] Verification not performed - no CVD on card";
            case 'R': return "[R] Invalid CVD - transaction referred";
            case 'S': return "[S] Verification not performed - CVV2 should be on card but merchant indicates that it is not";
            case 'U': return "[U] Verification not performed - issuer has not certified or has not provided encryption keys";
            case 'Y': return "[Y] Valid CVD";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseCHEmvCapableOutlet(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case 'N': return "[N] The outlet is not EMV capable";
            case 'Y': return "[Y] The outlet is EMV capable";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseCHPaymentIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            // RECURRING_PAYMENT_INDICATOR
            case ' ': return "[ ] Blank";
            case 'C': return "[C] Stored credentials";
            case 'R': return "[R] Recurring payment";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseChReversalIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '0': return "[0] Unknown or unspecified";
            case '1': return "[1] High fraud risk";
            case '2': return "[2] Recalculated currency conversion fees";
            case '3': return "[3] Automatic fuel dispenser";
            case '4': return "[4] Card authentication method (CAM) failure";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseChFailedCvmAllowed(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '1': return "[1] Using stored credentialsStandard authorisation processing appliesUsing stored credentials";
            case '2': return "[2] Transaction may be approved if cardholder verification is not successful";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseChDuplicateCheckRequired(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '1': return "[1] Duplicate checking is required";
            case '2': return "[2] Duplicate checking is not required";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseChAuthMessageIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '1': return "[1] Normal authorisation";
            case '2': return "[2] Final authorisation";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseChTerminalType(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case '1': return "[1] First transaction is a series of recurring payments";
            case '2': return "[2] Recurring payment. The original transaction was token-based with a valid cryptogram";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Only '0' and '2' are described; every other character, '1' included, is echoed as unknown.
     */
    private String parseCHPaymentInformation(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] To store credentials";
            case '2': return "[2] Using stored credentials";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * There is no null check, and string concatenation turns a null filler into "[null]" followed
     * by the fixed text.
     */
    private String parseCHFiller(String filler) {
        return "[" + filler + "] used for instalment - not available for the Swedish market";
    }

    private String parseCHTerminalOutputCapabilitites(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Unknown";
            case '1': return "[1] None";
            case '2': return "[2] Print";
            case '3': return "[3] Display";
            case '4': return "[4] Print and display";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseCHCardholderAuthenticationCapabilities(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] No electronic authentication";
            case '1': return "[1] PIN";
            case '2': return "[2] Electronic signature analysis";
            case '3': return "[3] Biometrics";
            case '4': return "[4] Biographics";
            case '5': return "[5] Electronic authentication inoperative";
            case '6': return "[6] Other";
            case '7': return "[7] *** Reserved for future use ***";
            case '8': return "[8] *** Reserved for future use ***";
            case '9': return "[9] Authentication value";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseCHPartialAuthorisationSupport(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case ' ': return "[ ] No information available";
            case 'N': return "[N] Transaction may not be partially approved";
            case 'P': return "[P] Transaction may be authorised for a lesser amount";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    /**
     * Brackets the value and appends a fixed note; with no null check, null prints as "[null]".
     */
    private String parseCHUserField1(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    private String parseT20MonitoringStat(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            // A blank and 'N' share one description, with the actual character echoed.
            case ' ':
            case 'N': return "[" + flag + "] Not monitoring (MasterCard has not changed POS entry mode)";
            case 'Y': return "[Y] Monitoring (MasterCard has changed POS entry mode from 90 to 02";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseT20ErrorIndicator(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case 'A': return "[A] Track 1 or Track 2 data not present in message";
            case 'B': return "[B] Track 1 or Track 2 data present in message";
            case 'C': return "[C] PAN is not equal in PAN data";
            case 'D': return "[D] Expiration date is not equal in PAN data";
            case 'E': return "[E] Card type invalid in track data";
            case 'F': return "[F] Field serparator invalid in track data";
            case 'G': return "[G] A field within the track data exceeds the maximum length";
            case 'H': return "[H] Transaction category code is T";
            case 'I': return "[I] POS customer presence indicator is 1";
            case 'J': return "[J] POS card presence indicator is 1";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseB2UserField1(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    /**
     * Decodes the 2 hex characters into one byte and describes it in three parts: the top two bits
     * give the cryptogram type, bit 0x08 the advice flag and the low three bits the reason.
     */
    private String parseB2CryptogramInformationData(String info) {
        if (info == null) {
            return "[null] *** parse error ***";
        }
        // Data format is a single byte
        byte[] bytes;
        try {
            bytes = StringUtils.fromHexString(info);
        }
        catch (RuntimeException e) {
            return "[" + info + "] *** parse error ***";
        }
        String out = "[" + info + "] Cryptogram type is ";

        // Two highest bits
        switch ((bytes[0] & 0xC0) >> 6) {
            case 0: out += "AAC"; break;
            case 1: out += "TC"; break;
            case 2: out += "ARQC"; break;
            case 3: out += "AAR"; break;
        }
        out += ", ";

        // Bit 4
        switch ((bytes[0] & 0x08) >> 3) {
            case 0: out += "advice is not required"; break;
            case 1: out += "advice is required"; break;
        }
        out += ", ";

        // Bits 1 to 3
        switch (bytes[0] & 0x07) {
            case 0: out += "no additional information"; break;
            case 1: out += "service not allowed"; break;
            case 2: out += "PIN try limit exceeded"; break;
            case 3: out += "issuer authentication failed"; break;
            default: out += "unknown [" + (bytes[0] & 0x07) + "]"; break;
        }

        return out;
    }

    /**
     * Decodes 10 hex characters into 5 bytes and appends one sentence per set bit, from the high
     * bit of byte one down to the low bit of byte five. "8000048000" lists offline data
     * authentication not performed, online PIN entered and transaction exceeds floor limit.
     */
    private String parseB2TerminalVerificationResults(String data) {
        if (data == null) {
            return "[null] *** parse error ***";
        }
        // Data format is 5 bytes
        byte[] bytes;
        try {
            bytes = StringUtils.fromHexString(data);
        }
        catch (RuntimeException e) {
            return "[" + data + "] *** parse error ***";
        }
        // A value with no bits set yields only the bracketed hex followed by a space.
        String out = "[" + data + "] ";

        // First byte, B1
        if ((bytes[0] & 0x80) != 0) { out += "Offline data authentication not performed. "; }
        if ((bytes[0] & 0x40) != 0) { out += "Offline static data authentication failed. "; }
        if ((bytes[0] & 0x20) != 0) { out += "ICC data missing. "; }
        if ((bytes[0] & 0x10) != 0) { out += "Card appears on terminal exception file. "; }
        if ((bytes[0] & 0x08) != 0) { out += "Offline dynamic data authentication failed. "; }
        if ((bytes[0] & 0x04) != 0) { out += "Offline combined DDA/Application Cryptogram Generation failed. "; }
        if ((bytes[0] & 0x02) != 0) { out += "*** Reserved bit B1b2 set *** "; }
        if ((bytes[0] & 0x01) != 0) { out += "*** Reserved bit B1b1 set *** "; }

        // 2nd byte, B2
        if ((bytes[1] & 0x80) != 0) { out += "ICC and terminal have different application versions. "; }
        if ((bytes[1] & 0x40) != 0) { out += "Expired application. "; }
        if ((bytes[1] & 0x20) != 0) { out += "Application not yet effective. "; }
        if ((bytes[1] & 0x10) != 0) { out += "Requested service not allowed for card product. "; }
        if ((bytes[1] & 0x08) != 0) { out += "New card. "; }
        if ((bytes[1] & 0x04) != 0) { out += "*** Reserved bit B2b3 set *** "; }
        if ((bytes[1] & 0x02) != 0) { out += "*** Reserved bit B2b2 set *** "; }
        if ((bytes[1] & 0x01) != 0) { out += "*** Reserved bit B2b1 set *** "; }

        // 3rd byte, B3
        if ((bytes[2] & 0x80) != 0) { out += "Cardholder verification was not successful. "; }
        if ((bytes[2] & 0x40) != 0) { out += "Unrecognised CVM. "; }
        if ((bytes[2] & 0x20) != 0) { out += "PIN try limit exceeded. "; }
        if ((bytes[2] & 0x10) != 0) { out += "PIN entry required and PIN pad not present or not working. "; }
        if ((bytes[2] & 0x08) != 0) { out += "PIN entry required, PIN pad present, but PIN was not entered. "; }
        if ((bytes[2] & 0x04) != 0) { out += "Online PIN entered. "; }
        if ((bytes[2] & 0x02) != 0) { out += "*** Reserved bit B3b2 set *** "; }
        if ((bytes[2] & 0x01) != 0) { out += "*** Reserved bit B3b1 set *** "; }

        // 4th byte, B4
        if ((bytes[3] & 0x80) != 0) { out += "Transaction exceeds floor limit. "; }
        if ((bytes[3] & 0x40) != 0) { out += "Lower consecutive offline limit exceeded. "; }
        if ((bytes[3] & 0x20) != 0) { out += "Upper consecutive offline limit exceeded. "; }
        if ((bytes[3] & 0x10) != 0) { out += "Transaction selected randomly for online processing. "; }
        if ((bytes[3] & 0x08) != 0) { out += "Merchant forced transaction online. "; }
        if ((bytes[3] & 0x04) != 0) { out += "*** Reserved bit B4b3 set *** "; }
        if ((bytes[3] & 0x02) != 0) { out += "*** Reserved bit B4b2 set *** "; }
        if ((bytes[3] & 0x01) != 0) { out += "*** Reserved bit B4b1 set *** "; }

        // 5th byte, B5
        if ((bytes[4] & 0x80) != 0) { out += "Default TDOL used. ";}
        if ((bytes[4] & 0x40) != 0) { out += "Issuer authentication was unsuccessful. ";}
        if ((bytes[4] & 0x20) != 0) { out += "Script processing failed before final GENERATE AC. ";}
        if ((bytes[4] & 0x10) != 0) { out += "Script processing failed after final GENERATE_AC. ";}
        if ((bytes[4] & 0x08) != 0) { out += "*** Reserved bit B5b4 set *** ";}
        if ((bytes[4] & 0x04) != 0) { out += "*** Reserved bit B5b3 set *** ";}
        if ((bytes[4] & 0x02) != 0) { out += "*** Reserved bit B5b2 set *** ";}
        if ((bytes[4] & 0x01) != 0) { out += "*** Reserved bit B5b1 set *** ";}

        return out;
    }


    /**
     * Describe the bits of the application interchange profile.
     *
     * @param data AIP field
     * @return readable information about AIP
     */
    private String parseB2ApplicationInterchangeProfile(String data) {
        // Takes two bytes. Bits of byte one are described individually, and every set bit of byte
        // two is reported as reserved.
        byte[] bytes;
        try {
            bytes = StringUtils.fromHexString(data);
        }
        catch (RuntimeException e) {
            return "[" + data + "] *** parse error ***";
        }
        String out = "[" + data + "] ";

        // First byte, B1.
        if ((bytes[0] & 0x80) != 0) out += "Initiate. ";
        if ((bytes[0] & 0x40) != 0) out += "Offline static data authentication is supported. ";
        if ((bytes[0] & 0x20) != 0) out += "Offline dynamic data authentication is supported. ";
        if ((bytes[0] & 0x10) != 0) out += "Cardholder verification is supported. ";
        if ((bytes[0] & 0x08) != 0) out += "Terminal risk management is to be performed. ";
        if ((bytes[0] & 0x04) != 0) out += "Issuer authentication is supported. ";
        if ((bytes[0] & 0x02) != 0) out += "*** Reserved bit B1b2 set *** ";
        if ((bytes[0] & 0x01) != 0) out += "CDA supported. ";

        // Second byte B2.
        if ((bytes[1] & 0x80) != 0) out += "*** Reserved bit B2b8 set *** ";
        if ((bytes[1] & 0x40) != 0) out += "*** Reserved bit B2b7 set *** ";
        if ((bytes[1] & 0x20) != 0) out += "*** Reserved bit B2b6 set *** ";
        if ((bytes[1] & 0x10) != 0) out += "*** Reserved bit B2b5 set *** ";
        if ((bytes[1] & 0x08) != 0) out += "*** Reserved bit B2b4 set *** ";
        if ((bytes[1] & 0x04) != 0) out += "*** Reserved bit B2b3 set *** ";
        if ((bytes[1] & 0x02) != 0) out += "*** Reserved bit B2b2 set *** ";
        if ((bytes[1] & 0x01) != 0) out += "*** Reserved bit B2b1 set *** ";

        return out;
    }

    /**
     * Decodes the 8 hex characters into 4 bytes but describes only the first three.
     */
    private String parseB3TerminalCapabilities(String data) {
        byte[] bytes;
        try {
            bytes = StringUtils.fromHexString(data);
        }
        catch (RuntimeException e) {
            return "[" + data + "] *** parse error ***";
        }
        String out = "[" + data + "] ";

        // First byte, B1
        if ((bytes[0] & 0x80) != 0) { out += "Manual key entry supported. "; }
        if ((bytes[0] & 0x40) != 0) { out += "Magnetic stripe data capture supported. "; }
        if ((bytes[0] & 0x20) != 0) { out += "IC with contacts data capture supported. "; }
        if ((bytes[0] & 0x10) != 0) { out += "*** Reserved bit B1b5 set *** "; }
        if ((bytes[0] & 0x08) != 0) { out += "*** Reserved bit B1b4 set *** "; }
        if ((bytes[0] & 0x04) != 0) { out += "*** Reserved bit B1b3 set *** "; }
        if ((bytes[0] & 0x02) != 0) { out += "*** Reserved bit B1b2 set *** "; }
        if ((bytes[0] & 0x01) != 0) { out += "*** Reserved bit B1b1 set *** "; }

        // Second byte, B2
        if ((bytes[1] & 0x80) != 0) { out += "Plaintext PIN for ICC verification. "; }
        if ((bytes[1] & 0x40) != 0) { out += "Enciphered PIN for online verification. "; }
        if ((bytes[1] & 0x20) != 0) { out += "Signature (paper). "; }
        if ((bytes[1] & 0x10) != 0) { out += "Enciphered PIN for offline verification. "; }
        if ((bytes[1] & 0x08) != 0) { out += "No CVM required. "; }
        if ((bytes[1] & 0x04) != 0) { out += "*** Reserved bit B2b3 set *** "; }
        if ((bytes[1] & 0x02) != 0) { out += "*** Reserved bit B2b2 set *** "; }
        if ((bytes[1] & 0x01) != 0) { out += "*** Reserved bit B2b1 set *** "; }

        // Third byte, B3
        if ((bytes[2] & 0x80) != 0) { out += "Static data authentication. "; }
        if ((bytes[2] & 0x40) != 0) { out += "Dynamic data authentication. "; }
        if ((bytes[2] & 0x20) != 0) { out += "Card capture. "; }
        if ((bytes[2] & 0x10) != 0) { out += "*** Reserved bit B3b5 set *** "; }
        if ((bytes[2] & 0x08) != 0) { out += "Combined dynamic data authentication/application cryptogram generation (CDA). "; }
        if ((bytes[2] & 0x04) != 0) { out += "*** Reserved bit B3b3 set ***"; }
        if ((bytes[2] & 0x02) != 0) { out += "*** Reserved bit B3b2 set *** "; }
        if ((bytes[2] & 0x01) != 0) { out += "*** Reserved bit B3b1 set *** "; }

        // Fourth byte is not used

        return out;
    }

    private String parseB3UserField1(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    private String parseB3UserField2(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    /**
     * Reads both characters of the 2-digit value: the environment from the second and operational
     * control from the first. "22" gives attended offline with online capability, operational
     * control provided by merchant. A value shorter than two characters makes charAt(1) throw.
     */
    private String parseB3TerminalType(String info) {
        if (info == null) {
            return "[null] *** parse error ***";
        }
        // Second digit identifies the environment
        String out = "[" + info + "] Environment is ";
        switch (info.charAt(1)) {
            case '1': out += "attended online only"; break;
            case '2': out += "attended offline with online capability"; break;
            case '3': out += "attended offline only"; break;
            case '4': out += "unattended online only"; break;
            case '5': out += "unattended offline with online capability"; break;
            case '6': out += "unattended offline only"; break;
            default:  out += "unknown [" + info.charAt(1) + "]"; break;
        }

        // First digit identifies control of operations
        out += ", operational control provided by ";
        switch (info.charAt(0)) {
            case '1': out += "financial institution"; break;
            case '2': out += "merchant"; break;
            case '3': out += "cardholder"; break;
            default:  out += "unknown [" + info.charAt(0) + "]"; break;
        }

        return out;
    }

    /**
     * <pre>
     * Byte 1:
     *   B1b8: reserved
     *   B1b7: "Apply succeeding CVR if this CVM is unsuccessful", boolean flag
     *   B1b6 to B1b1: "CVM performed"
     * Byte 2:
     *   "CVM condition" code
     * Byte 3:
     *   "CVM result"
     * </pre>
     *
     * @param data CVM results field
     */
    private String parseB3CvmResults(String data) {
        // Data format is 3 bytes
        byte[] bytes;
        try {
            bytes = StringUtils.fromHexString(data);
        }
        catch (RuntimeException e) {
            return "[" + data + "] *** parse error ***";
        }
        // For "420302": 0x42 has 0x40 set, so the text says to apply the succeeding CVR. 0x42 &
        // 0x3F is 2, enciphered PIN verified online. Byte two 0x03 means if terminal supports the
        // CVM, and byte three 0x02 means successful.
        String out = "[" + data + "] ";

        // Byte 1:
        // - Bit B1b8 is reserved
        // - Bit B1b7 is "Apply succeeding CVR if this CVM is unsuccessful"

        if ((bytes[0] & 0x80) != 0) {
            out += "*** Reserved bit B1b8 set *** ";
        }
        if ((bytes[0] & 0x40) != 0) { out += "Apply succeeding CVR if this CVM is unsuccessful. "; }
        else { out += "Fail cardholder verification if this CVM is unsuccessful. "; }

        // - B1b6 to B1b1 is "Cardholder Verification Method"
        out += "CVM performed: ";
        // The low six bits hold the method code; the mask drops the two bits handled just above.
        switch (bytes[0] & 0x3F) { // 6 bits
            case 0x0: out += "fail CVM processing"; break;
            case 0x1: out += "plaintext PIN verification performed by ICC"; break;
            case 0x2: out += "enciphered PIN verified online"; break;
            case 0x3: out += "plaintext PIN verification performed by ICC and signature (paper)"; break;
            case 0x4: out += "enciphered PIN verification performed by ICC"; break;
            case 0x5: out += "enciphered PIN verification performed by ICC and signature (paper)"; break;
            case 0x6: out += "signature (paper)"; break;
            case 0x7: out += "no CVM required"; break;
            default:  out += "*** unrecognized value [" + (bytes[0] & 0x3F) + "] ***"; break;
        }

        // Byte 2:
        out += " - CVM required: ";
        // The switch is on a signed byte, so values 0x80 to 0xFF reach the default branch and
        // print as negative decimals, for example 0xFF as -1; the same holds for byte three.
        switch (bytes[1]) { // 8 bits
            case 0x00: out += "always"; break;
            case 0x01: out += "if cash or cash back"; break;
            case 0x02: out += "if not cash or cash back"; break;
            case 0x03: out += "if terminal supports the CVM"; break;
            case 0x06: out += " if transaction is in the application currency and is under x value"; break;
            case 0x07: out += " if transaction is in the application currency and is over x value"; break;
            case 0x08: out += " if transaction is in the application currency and is under y value"; break;
            case 0x09: out += " if transaction is in the application currency and is over y value"; break;
            default:   out += "*** value [" + bytes[1] + "] reserved for future use ***"; break;
        }

        // Byte 3:
        out += " - CVM result: ";
        switch (bytes[2]) { // 8 bits
            case 0x00: out += "unknown"; break;
            case 0x01: out += "failed"; break;
            case 0x02: out += "successful"; break;
            default:   out += "*** unrecognized value [" + bytes[2] + "] ***"; break;
        }

        return out;
    }

    private String parseB4TerminalEntryCapabilities(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] Unknown";
            case '2': return "[2] Magnetic stripe read capability";
            case '5': return "[5] ICC read capability";
            case '8': return "[8] Contactless read capability, but no ICC contact read capability";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseB4LastEmvStat(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] no";
            case '1': return "[1] yes";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseB4DataSuspect(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] CAM data assumed correct";
            case '1': return "[1] CAM data is unreliable";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseB4ArqcVerificationResult(String flag) {
        if (flag == null) {
            return "[null] *** parse error ***";
        }
        switch (flag.charAt(0)) {
            case '0': return "[0] ARQC not verified";
            case '1': return "[1] ARQC checked by acquiring system, failed";
            case '2': return "[2] ARQC checked by acquiring system, passed";
            case '3': return "[3] ARQC checked by card issuer, failed";
            case '4': return "[4] ARQC checked by card issuer, passed";
            case '9': return "[9] ARQC not verified, transaction processed as magnetic stripe instead of chip";
            default: return "[" + flag + "] *** Unknown flag ***";
        }
    }

    private String parseB4UserField1(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    private String parseBEUserField1(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    /**
     * Compares the whole four-character value with "B000", the only value described as valid.
     */
    private String parseBMTransactionSubtype(String value) {
        if (value == null) {
            return "[null] *** parse error ***";
        }
        if (value.equals("B000")) {
            return "[B000] Transaction originates from third party. (This is the only valid value for this field.)";
        }
        return "[" + value + "] *** The only valid value for this field is [B000] ***";
    }

    private String parseBMUserField1(String filler) {
        return "[" + filler + "] Reserved for future use - should be empty";
    }

    /**
     * Shared by the constructor, which records per-token failures, and getHumanReadableP63, which
     * appends header problems after them. The field initializer runs before either constructor
     * body, so the list exists when the first token is parsed.
     */
    private List<String> errorList = new ArrayList<>();
    private int parseErrorCount; // errors found by the constructor, the header errors follow

    /**
     * Add error to list of errors detected while reading the P63 field.
     * See also {@link #getHumanReadableP63()}, errors are shown at the top of the listing.
     * @param error Error text to show when printing
     */
    private void addError(String error) {
        // Appends without deduplication, so a repeated failing id adds one message per occurrence.
        errorList.add(error);
    }

    /**
     * Get human readable form off the string
     * @return Readable String
     */
    public String getHumanReadableP63() {
        // Clear header errors of an earlier call
        errorList.subList(parseErrorCount, errorList.size()).clear();

        // Check HDR token
        int headerStart = getP63().indexOf("& ");
        // The header is found by the first "& " anywhere in p63. Positions +2 to +7 hold the
        // 5-digit token count and +7 to +12 the 5-digit total length, so for "& 0000300045! ..."
        // the count is 3 and the length 45.
        if (headerStart == -1) {
            addError("P63 header is missing.");
        }
        else {
            try {
                int headerTokens = Integer.parseInt(getP63().substring(headerStart + 2, headerStart + 7));
                // With two recognised tokens, a header count of 3 passes, while a count of 2 adds
                // "Header indicates 2 tokens. 3 parsed."
                if (headerTokens != this.parsedTokens + 1) { // the HDR token counts too
                    addError("Header indicates " + headerTokens + " tokens. " + (this.parsedTokens + 1) + " parsed.");
                }
            }
            catch (RuntimeException e) {
                // Non-digit text (NumberFormatException) and a header cut short
                // (StringIndexOutOfBoundsException) both end up here.
                addError("Failed to extract number of tokens from P63 header.");
            }
            try {
                int headerLength = Integer.parseInt(getP63().substring(headerStart + 7, headerStart + 12));
                // The indicator is compared with the full length of p63, header and separators
                // included, so a 45-character field must carry 00045.
                if (headerLength != this.getP63().length()) {
                    addError("Header indicates " + headerLength + " bytes in P63. Actual length is " + getP63().length() + " bytes.");
                }
            }
            catch (RuntimeException e) {
                addError("Failed to extract length indicator from P63 header.");
            }
        }

        // Clear old parsed content
        this.readableTokens.clear();

        // Each block is gated on the raw token being present, not on its parse having succeeded. A
        // failed token still gets a section, where missing fields show as parse-error texts or as
        // bare labels.
        if (this.getToken04() != null) {
            addHumanReadable("04", "Error flag", "ERR-FLG", parseT04ErrorFlag(getT04ErrorFlag()));
            addHumanReadable("04", "Routing group", "RTE-GRP", getT04RoutingGroup());
            addHumanReadable("04", "Card verification flag", "CRD-VRFY-FLG", parseT04VerifyFlag(getCardVerifyFlag()));
            addHumanReadable("04", "City extension", "CITY-EXT", getT04CityExtension());
            addHumanReadable("04", "Complete track 2 data", "COMPLETE-TRACK2-DATA", parseT04CompleteTrack2(getT04CompleteTrack2()));
            addHumanReadable("04", "Usage accumulation file", "UAF-FLG", parseT04UafFlag(getT04UafFlag()));
        }

        if (this.getTokenC0() != null) {
            addHumanReadable("C0", "CVD field", "CVD-FLD", getC0CvdField());
            addHumanReadable("C0", "Resubmission status", "RESUB-STAT", parseC0ResubmissionStatus(getC0ResubmissionStatus()));
            addHumanReadable("C0", "Resubmission counter", "RESUB-CNTR", getC0ResubmissionCounter());
            addHumanReadable("C0", "Terminal location postal code", "TERM-POSTAL-CODE", getC0TerminalPostalCode());
            addHumanReadable("C0", "Electronic commerce / MOTO-flag", "E-COM-FLG/MOTO-FLAG", parseC0ECommerceFlag(getC0ECommerceFlag()));
            addHumanReadable("C0", "Commercial card type", "CMRCL-CRD-TYPE", parseC0CommercialCardType(getC0CommercialCardType()));
            addHumanReadable("C0", "Additional data indicator", "ADNL-DATA-IND", parseC0AdditionalData(getC0AdditionalDataIndicator()));
            addHumanReadable("C0", "CVD field present", "CVD-FLD-PRESENT", parseC0CvdFieldPresent(getC0CvdFieldPresent()));
            addHumanReadable("C0", "SAF or force post indicator", "SAF-OR-FORCE-POST", parseC0SafOrForcePost(getC0SafOrForcePost()));
            addHumanReadable("C0", "Authentication collection indicator", "AUTHN-COLL-IND", parseC0AuthenticationCollection(getC0AuthenticationCollection()));
            addHumanReadable("C0", "Fraud prone outlet", "FRD-PRN", parseC0FraudProne(getC0FraudProne()));
            addHumanReadable("C0", "CAVV/AAV result code", "CAVV-AAV-RSLT-CDE", parseCavvResultCode(getCavvResultCode()));
        }

        if (this.getTokenC4() != null) {
            // The whole C4 data string is listed first, with no field name, ahead of its decoded
            // indicators.
            addHumanReadable("C4", "POS data (see below)", null, getPointOfServiceData());
            addHumanReadable("C4", "Terminal attended", "TERM-ATTEND-IND", parseC4TerminalAttendance(getC4TerminalAttendance()));
            addHumanReadable("C4", "Terminal operation", "TERM-OPER-IND", parseC4TerminalOperationIndicator(getC4TerminalOperationIndicator()));
            addHumanReadable("C4", "Terminal location", "TERM-LOC-IND", parseC4TerminalLocationIndicator(getC4TerminalLocationIndicator()));
            addHumanReadable("C4", "Cardholder present", "CRDHLDR-PRESENT-IND", parseC4CardholderPresent(getC4CardholderPresent()));
            addHumanReadable("C4", "Card present", "CRD-PRESENT-IND", parseC4CardPresent(getC4CardPresent()));
            addHumanReadable("C4", "Terminal capture capabilities", "CRD-CAPTR-IND", parseC4TerminalCaptureCapabilities(getC4TerminalCaptureCapabilities()));
            addHumanReadable("C4", "Transaction status", "TXN-STAT-IND", parseC4TransactionStatus(getC4TransactionStatus()));
            addHumanReadable("C4", "Card acceptor security level", "TXN-SEC-IND", parseC4CardAcceptorSecurity(getC4CardAcceptorSecurity()));
            addHumanReadable("C4", "Transaction routing", "TXN-RTN-IND", parseC4RoutingIndicator(getC4RoutingIndicator()));
            addHumanReadable("C4", "Cardholder activated terminal", "CRDHLDR-ACTVT-TERM-IND", parseC4CardholderActivatedTerminal(getC4CardholderActivatedTerminal()));
            addHumanReadable("C4", "Terminal input capabiltities", "TERM-INPUT-CAP-IND", parseC4TerminalInputCapabilities(getC4TerminalInputCapabilities()));
            addHumanReadable("C4", "Cardholder verification", "CRDHLDR-ID-METHOD", parseC4CardholderVerification(getC4CardholderIdMethod()));
        }

        if (this.getTokenC6() != null) {
            addHumanReadable("C6", "Unique 3-D Secure transaction identifier", "XID", getC6Xid());
            addHumanReadable("C6", "Cardholder authentication value", "TransStain", getC6TransStain());
        }

        if (this.getTokenCE() != null) {
            addHumanReadable("CE", "Authentication Indicator Flag", "AUTHN-IND-FLG", parseCEAuthenticationIndicatorFlag(this.getCEAuthenticationIndicatorFlag()));
            addHumanReadable("CE", "Authentication Data", "AUTHN-IND-DATA", this.getCEAuthenticationData());
        }

        if (this.getTokenCH() != null) {
            addHumanReadable("CH", "Response source or reason code","RESP-SRC-RSN-CDE",parseCHResponseSource(this.getCHResponseSource()));
            addHumanReadable("CH", "Card verification flag 2","CRD-VRFY-FLG2",parseCHCardVerifyFlag2(this.getCHCardVerifyFlag2()));
            addHumanReadable("CH", "Online limit","ONLINE-LMT",this.getCHOnlineLimit());
            addHumanReadable("CH", "Retail classification code","RETL-CLASS-CDE",this.getCHRetailClassificationCode());
            addHumanReadable("CH", "EMV Capable outlet","EMV-CAPABLE-OUTLET",parseCHEmvCapableOutlet(this.getCHEmvCapableOutlet()));
            addHumanReadable("CH", "Payment indicator","PMNT-IND",parseCHPaymentIndicator(getCHPaymentIndicator()));
            addHumanReadable("CH", "Filler","FILLER",parseCHFiller(getCHFiller()));
            addHumanReadable("CH", "Terminal output capabilities","TERM-OUTPUT-CAP-IND",parseCHTerminalOutputCapabilitites(this.getCHTerminalOutputCapabilities()));
            addHumanReadable("CH", "Cardholder authentication capabilities","CRDHLDR-AUTHN-CAP-IND",parseCHCardholderAuthenticationCapabilities(this.getCHCardholderAuthenticationCapabilities()));
            addHumanReadable("CH", "Partial authorisation support","PARTIAL-AUTH-OPT",parseCHPartialAuthorisationSupport(this.getCHPartialAuthorisationSupport()));
            addHumanReadable("CH", "Reversal reason indicator","RVSL-RSN-IND",parseChReversalIndicator(getChReversalIndicator()));
            addHumanReadable("CH", "Failed CVM allowed indicator","FAILED-CVM-ALWD",parseChFailedCvmAllowed(getChFailedCVMAllowed()));
            addHumanReadable("CH", "Duplicate check required","DUP-CHK-REQ",parseChDuplicateCheckRequired(this.getChDuplicateCheckRequired()));
            addHumanReadable("CH", "Authorization message type indicator","AUTH-MSG-IND",parseChAuthMessageIndicator(this.getChAuthMessageIndicator()));
            addHumanReadable("CH", "Terminal type indicator","TERM-TYP",parseChTerminalType(this.getChTerminalType()));
            addHumanReadable("CH", "Payment information","PMNT-INFO",parseCHPaymentInformation(this.getCHPaymentInfo()));
        }

        if (this.getToken20() != null) {
            addHumanReadable("20", "Life cycle indicator", "LIFE-CYCLE-IND", getT20LifeCycleIndicator());
            addHumanReadable("20", "Trace ID", "TRACE-ID", getMasterCardTraceId());
            addHumanReadable("20", "Approved by issuer code", "VALID-CDE", getT20ValidCode());
            addHumanReadable("20", "Status is monitored", "MONITORING-STAT", parseT20MonitoringStat(getT20MonitoringStat()));
            addHumanReadable("20", "Error indicator", "ERR-IND", parseT20ErrorIndicator(getT20ErrorIndicator()));
        }

        if (this.getTokenB2() != null) {
            // The bitmap flags are passed as booleans and print as [yes] or [no]; an all-null
            // entry then adds a blank line before the field values.
            addHumanReadable("B2", "Has user field 1", null, b2HasUserField1);
            addHumanReadable("B2", "Has cryptogram information data", null, b2HasCryptoInfoData);
            addHumanReadable("B2", "Has terminal verification results", null, b2HasTvr);
            addHumanReadable("B2", "Has application cryptogram", null, b2HasArqc);
            addHumanReadable("B2", "Has amount authorized", null, b2HasAmtAuth);
            addHumanReadable("B2", "Has amount other", null, b2HasAmtOther);
            addHumanReadable("B2", "Has application interchange profile", null, b2HasAip);
            addHumanReadable("B2", "Has application transaction counter", null, b2HasAtc);
            addHumanReadable("B2", "Has terminal country code", null, b2HasTermCntryCde);
            addHumanReadable("B2", "Has transaction currency code", null, b2HasTranCrncyCde);
            addHumanReadable("B2", "Has transaction date", null, b2HasDat);
            addHumanReadable("B2", "Has transaction type", null, b2HasTranType);
            addHumanReadable("B2", "Has unpredicatble number", null, b2HasUnpredictNum);
            addHumanReadable("B2", "Has issuer application data", null, b2HasIssApplData);
            // All-null entry: an empty label with a null value, printed as an empty line.
            addHumanReadable("B2", null, null, null);
            addHumanReadable("B2", "User field 1", "USER-FLD1", parseB2UserField1(getB2UserField1()));
            addHumanReadable("B2", "Cryptogram information data", "CRYPTO-INFO-DATA", parseB2CryptogramInformationData(getCryptogramInformationData()));
            addHumanReadable("B2", "Terminal verification results", "TVR", parseB2TerminalVerificationResults(getTerminalVerificationResults()));
            addHumanReadable("B2", "Application cryptogram", "ARQC", getApplicationCryptogram());
            addHumanReadable("B2", "Amount authorized", "AMT-AUTH", getAmountAuthorized());
            addHumanReadable("B2", "Amount other", "AMT-OTHER", getAmountOther());
            addHumanReadable("B2", "Application interchange profile", "AIP", parseB2ApplicationInterchangeProfile(getApplicationInterchangeProfile()));
            addHumanReadable("B2", "Application transaction counter", "ATC", getApplicationTransactionCounter());
            addHumanReadable("B2", "Terminal country code", "TERM-CNTRY-CDE", getTerminalCountryCode());
            addHumanReadable("B2", "Transaction currency code", "TERM-CRNCY-CDE", getTransactionCurrencyCode());
            addHumanReadable("B2", "Transaction date", "TRAN-DAT", getTransactionDate());
            addHumanReadable("B2", "Transaction type", "TRAN-TYPE", getTransactionType());
            addHumanReadable("B2", "Unpredictable number", "UNPREDICT-NUM", getUnpredictableNumber());
            addHumanReadable("B2", "Issuer application data", "ISS-APPL-DATA", getIssuerApplicationData());
        }

        if (this.getTokenB3() != null) {
            addHumanReadable("B3", "Has terminal serial number", null, b3HasTermSerNum);
            addHumanReadable("B3", "Has EMV terminal capability", null, b3HasEmvTermCap);
            addHumanReadable("B3", "Has user field 1", null, b3HasUsrFld1);
            addHumanReadable("B3", "Has user field 2", null, b3HasUsrFld2);
            addHumanReadable("B3", "Has EMV terminal type", null, b3HasEmvTermType);
            addHumanReadable("B3", "Has application version number", null, b3HasApplVerNum);
            addHumanReadable("B3", "Has CVM results", null, b3HasCvmRslts);
            addHumanReadable("B3", "Has DF name", null, b3HasDfName);
            addHumanReadable("B3", null, null, null);
            addHumanReadable("B3", "Terminal serial number", "TERM_SER-NUM", getTerminalSerialNumber());
            addHumanReadable("B3", "Terminal capabilities", "EMV-TERM-CAP", parseB3TerminalCapabilities(getTerminalCapabilities()));
            addHumanReadable("B3", "User field 1", "USER-FLD1", parseB3UserField1(getB3UserField1()));
            addHumanReadable("B3", "User field 2", "USER-FLD2", parseB3UserField2(getB3UserField2()));
            addHumanReadable("B3", "EMV terminal type", "EMV-TERM-TYPE", parseB3TerminalType(getTerminalType()));
            addHumanReadable("B3", "Application version number", "APPL-VER-NUM", getApplicationVersionNumber());
            addHumanReadable("B3", "CVM results", "CVM-RSLTS", parseB3CvmResults(getCvmResults()));
            addHumanReadable("B3", "DF name", "DF-NAME", getDfName());
        }

        if (this.getTokenB4() != null) {
            addHumanReadable("B4", "POS entry mode", "PT-SRV-ENTRY-MDE", getPointOfServiceEntryMode());
            addHumanReadable("B4", "Terminal entry capabilities", "TERM-ENTRY-CAP", parseB4TerminalEntryCapabilities(getTerminalEntryCapabilities()));
            addHumanReadable("B4", "Is card for magnetic stripe transaction a chip card", "LAST-EMV-STAT", parseB4LastEmvStat(getLastEmvStat()));
            addHumanReadable("B4", "Data suspect", "DATA-SUSPECT", parseB4DataSuspect(getDataSuspect()));
            addHumanReadable("B4", "Pan sequence number", "APPL-PAN-SEQ-NUM", getPanSequenceNumber());
            addHumanReadable("B4", "Dev info/CAM flags/CVM results", "DEV-INFO/CAM-FLAGS/CVM-RSLTS", getDevInfo());
            // Passing null as the field name leaves the label without a parenthesised field name.
            addHumanReadable("B4", "Reason online code", null, getReasonOnlineCode());
            addHumanReadable("B4", "ARQC verification result", "ARQC-VERIFY", parseB4ArqcVerificationResult(getArqcVerificationResult()));
            addHumanReadable("B4", "User field 1", "USER-FLD1", parseB4UserField1(getUserField1()));
        }

        if (this.getTokenB5() != null) {
            addHumanReadable("B5", "Issuer authentication data", "ISS-AUTH-DATA", getIssuerAuthenticationData());
        }

        if (this.getTokenB6() != null) {
            addHumanReadable("B6", "Issuer script data", "ISS-SCRIPT-DATA", getIssuerScriptData());
        }
        if (this.getTokenBE() != null){
            addHumanReadable("BE", "Original transaction amount", "AMT-1", getBEAmount1());
            addHumanReadable("BE", "Original additional amount", "AMT-2", getBEAmount2());
            addHumanReadable("BE", "Original ISO numeric currency code", "CRNCY-CDE", getBECurrencyCode());
            addHumanReadable("BE", "Conversion rate", "CONV-RATE", getBEConversionRate());
            addHumanReadable("BE", "Conversion date", "CONV-DAT", getBEConversionDate());
            addHumanReadable("BE", "User field 1", "USER-FLD1", parseBEUserField1(getBEUserField1()));
        }

        if (this.getTokenBM() != null){
            addHumanReadable("BM", "Transaction subtype", "TXN-SUBTYP", parseBMTransactionSubtype(this.getBMTransactionSubtype()));
            addHumanReadable("BM", "Acquirer's external processing code", "ACQ-PROC-CDE", getBMAcquirerExternalCode());
            addHumanReadable("BM", "Issuer's external processing code", "ISS-PROC-CDE", getBMIssuerExternalCode());
            addHumanReadable("BM", "User field 1", "USER-FLD1", parseBMUserField1(this.getBMUserField1()));
        }

        if (this.getToken17() != null) {
            // The token 17, BY and S8 sections print raw values with no describer methods.
            addHumanReadable("17", "SRV-IND", "SRV-IND", this.getSrvInd());
            addHumanReadable("17", "TRAN_ID", "TRAN_ID", this.getTranId());
            addHumanReadable("17", "VALID_CDE", "VALID_CDE", this.getValidCde());
            addHumanReadable("17", "MKT_SPFC_DATA_ID", "MKT_SPFC_DATA_ID", this.getMktSpfcDataId());
            addHumanReadable("17", "DUR", "DUR", this.getDur());
            addHumanReadable("17", "PRSTGS_PROP_IND", "PRSTGS_PROP_IND", this.getPrstgsPropInd());
        }

        if (this.getTokenBY() != null) {
            addHumanReadable("BY", "STAN", "STAN", this.getStan());
            addHumanReadable("BY", "RETRVL_REFNUM", "RETRVL_REFNUM", this.getRetrvlRefnum());
            addHumanReadable("BY", "NETWK_ID", "NETWK_ID", this.getNetwkId());
            addHumanReadable("BY", "RESP_CDE", "RESP_CDE", this.getRespCde());
            addHumanReadable("BY", "ISA_IND", "ISA_IND", this.getIsaInd());
            addHumanReadable("BY", "ISA_AMT", "ISA_AMT", this.getIsaAmt());
            addHumanReadable("BY", "FEE_PGM_IND", "FEE_PGM_IND", this.getFeePgmInd());
            addHumanReadable("BY", "ON_OFF_PREMIND", "ON_OFF_PREMIND", this.getOnOffPremind());
            addHumanReadable("BY", "CROSS_BORDER_TXN_IND", "CROSS_BORDER_TXN_IND", this.getCrossBorderTxnInd());
            addHumanReadable("BY", "CROSS_BORDER_CRNCY_IND", "CROSS_BORDER_CRNCY_IND", this.getCrossBorderCrncyInd());
            addHumanReadable("BY", "CRNCY_CONV_ASSESS_AMT", "CRNCY_CONV_ASSESS_AMT", this.getCrncyConvAssessAmt());
            addHumanReadable("BY", "CRD_LVL_PRODID_VAL", "CRD_LVL_PRODID_VAL", this.getCrdLvlProdidVal());
            addHumanReadable("BY", "USER_FLD_ACI", "USER_FLD_ACI", this.getUserFldAci());
        }

        if(this.getTokenS8() != null) {
            // getPanType returns the ACCT_NUM_IND character held in typePanMappingAccount.
            addHumanReadable("S8", "The type of PAN mapping account", "ACCT_NUM_IND", this.getPanType());
            addHumanReadable("S8", "The PAN mapping account number", "ACCT_NUM", this.getPanMappingAccountNumber());
            addHumanReadable("S8", "The expiration date of the PAN mapping account", "EXP_DAT", this.getExpirationDate());
            addHumanReadable("S8", "The product code of the pan mapping account number", "PROD_CODE", this.getProductCode());
            addHumanReadable("S8", "User field", "USER_FLD_ACI", this.getUserFldAciS8());
        }

        // The report is rebuilt from scratch on every call, because readableTokens was cleared
        // above.
        return this.formatHumanReadable();
    }



    public String getPointOfServiceData() {
        return this.pointOfServiceData;
    }

    public void setPointOfServiceData(String pointOfServiceData) {
        this.pointOfServiceData = pointOfServiceData;
    }

    public String getCryptogramInformationData() {
        return this.cryptogramInformationData;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public String getTerminalVerificationResults() {
        return this.terminalVerificationResults;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public String getApplicationCryptogram() {
        return this.applicationCryptogram;
    }

    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    public String getAmountAuthorized() {
        return this.amountAuthorized;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public String getAmountOther() {
        return this.amountOther;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public String getApplicationInterchangeProfile() {
        return this.applicationInterchangeProfile;
    }

    public void setApplicationInterchangeProfile(String applicationInterchangeProfile) {
        this.applicationInterchangeProfile = applicationInterchangeProfile;
    }

    public String getApplicationTransactionCounter() {
        return this.applicationTransactionCounter;
    }

    public void setApplicationTransactionCounter(String applicationTransactionCounter) {
        this.applicationTransactionCounter = applicationTransactionCounter;
    }

    public String getTerminalCountryCode() {
        return this.terminalCountryCode;
    }

    public void setTerminalCountryCode(String terminalCountryCode) {
        this.terminalCountryCode = terminalCountryCode;
    }

    public String getTransactionCurrencyCode() {
        return this.transactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public String getTransactionDate() {
        return this.transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getUnpredictableNumber() {
        return this.unpredictableNumber;
    }

    public void setUnpredictableNumber(String unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public String getIssuerApplicationData() {
        return this.issuerApplicationData;
    }

    public void setIssuerApplicationData(String issuerApplicationData) {
        this.issuerApplicationData = issuerApplicationData;
    }

    public String getTerminalSerialNumber() {
        return this.terminalSerialNumber;
    }

    public void setTerminalSerialNumber(String terminalSerialNumber) {
        this.terminalSerialNumber = terminalSerialNumber;
    }

    /**
     * CAVV-AAV-RSLT-CDE from C0 token position 33.
     */
    public String getCavvResultCode() {
        return this.cavvResultCode;
    }

    public void setCavvResultCode(String result) {
        this.cavvResultCode = result;
    }

    /**
     * TRACE-ID from token 20, positions 9 to 24.
     */
    public String getMasterCardTraceId() {
        return this.masterCardTraceId;
    }

    public void setMasterCardTraceId(String traceId) {
        this.masterCardTraceId = traceId;
    }

    public String getTerminalCapabilities() {
        return this.terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getApplicationVersionNumber() {
        return this.applicationVersionNumber;
    }

    public void setApplicationVersionNumber(String applicationVersionNumber) {
        this.applicationVersionNumber = applicationVersionNumber;
    }

    public String getCvmResults() {
        return this.cvmResults;
    }

    public void setCvmResults(String cvmResults) {
        this.cvmResults = cvmResults;
    }

    public String getDfName() {
        return this.dfName;
    }

    public void setDfName(String dfName) {
        this.dfName = dfName;
    }

    public String getPointOfServiceEntryMode() {
        return pointOfServiceEntryMode;
    }

    public void setPointOfServiceEntryMode(String pointOfServiceEntryMode) {
        this.pointOfServiceEntryMode = pointOfServiceEntryMode;
    }

    public String getTerminalEntryCapabilities() {
        return terminalEntryCapabilities;
    }

    public void setTerminalEntryCapabilities(String terminalEntryCapabilities) {
        this.terminalEntryCapabilities = terminalEntryCapabilities;
    }

    public String getLastEmvStat() {
        return lastEmvStat;
    }

    public void setLastEmvStat(String lastEmvStat) {
        this.lastEmvStat = lastEmvStat;
    }

    public String getDataSuspect() {
        return dataSuspect;
    }

    public void setDataSuspect(String dataSuspect) {
        this.dataSuspect = dataSuspect;
    }

    public String getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(String devInfo) {
        this.devInfo = devInfo;
    }

    public String getCamFlags() {
        return camFlags;
    }

    public void setCamFlags(String camFlags) {
        this.camFlags = camFlags;
    }

    public String getReasonOnlineCode() {
        return reasonOnlineCode;
    }

    public void setReasonOnlineCode(String reasonOnlineCode) {
        this.reasonOnlineCode = reasonOnlineCode;
    }

    public String getArqcVerificationResult() {
        return arqcVerificationResult;
    }

    public void setArqcVerificationResult(String arqcVerificationResult) {
        this.arqcVerificationResult = arqcVerificationResult;
    }

    public String getIssuerAuthenticationDataLength() {
        return issuerAuthenticationDataLength;
    }

    public void setIssuerAuthenticationDataLength(String issuerAuthenticationDataLength) {
        this.issuerAuthenticationDataLength = issuerAuthenticationDataLength;
    }

    public String getIssuerAuthenticationData() {
        return this.issuerAuthenticationData;
    }

    public void setIssuerAuthenticationData(String issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public String getSendCardBlock() {
        return sendCardBlock;
    }

    public void setSendCardBlock(String sendCardBlock) {
        this.sendCardBlock = sendCardBlock;
    }

    public String getSendPutData() {
        return sendPutData;
    }

    public void setSendPutData(String sendPutData) {
        this.sendPutData = sendPutData;
    }

    public String getIssuerScriptDataLength() {
        return issuerScriptDataLength;
    }

    public void setIssuerScriptDataLength(String issuerScriptDataLength) {
        this.issuerScriptDataLength = issuerScriptDataLength;
    }

    public String getIssuerScriptData() {
        return this.issuerScriptData;
    }

    public void setIssuerScriptData(String issuerScriptData) {
        this.issuerScriptData = issuerScriptData;
    }

    /**
     * CRD-VRFY-FLG from token 04, position 20.
     */
    public String getCardVerifyFlag() {
        return cardVerifyFlag;
    }

    public void setCardVerifyFlag(String cvf) {
        this.cardVerifyFlag = cvf;
    }

    /**
     * Raw C4 token including its 8-character prefix, or null when the input had none;
     * getHumanReadableP63 uses this to decide whether to print the C4 section.
     */
    public String getTokenC4() {
        return this.tokenC4;
    }

    public void setTokenC4(String tokenC4) {
        this.tokenC4 = tokenC4;
    }

    public String getTokenB2() {
        return this.tokenB2;
    }

    /**
     * Storing a token neither parses it nor changes parsedTokens; parseB2 must run afterwards to
     * refresh the derived fields, and it reads this value again through getB2Bitset.
     */
    public void setTokenB2(String tokenB2) {
        this.tokenB2 = tokenB2;
    }

    public String getTokenB3() {
        return this.tokenB3;
    }

    public void setTokenB3(String tokenB3) {
        this.tokenB3 = tokenB3;
    }

    public String getTokenB4() {
        return this.tokenB4;
    }

    public void setTokenB4(String tokenB4) {
        this.tokenB4 = tokenB4;
    }

    public String getTokenB5() {
        return this.tokenB5;
    }

    public void setTokenB5(String tokenB5) {
        this.tokenB5 = tokenB5;
    }

    public String getTokenB6() {
        return this.tokenB6;
    }

    public void setTokenB6(String tokenB6) {
        this.tokenB6 = tokenB6;
    }

    public String getToken20() {
        return this.token20;
    }

    public void setToken20(String token20) {
        this.token20 = token20;
    }

    public String getTokenC0() {
        return this.tokenC0;
    }

    public void setTokenC0(String tokenC0) {
        this.tokenC0 = tokenC0;
    }

    public String getToken04() {
        return this.token04;
    }

    public void setToken04(String token04) {
        this.token04 = token04;
    }

    /**
     * USER_FLD_1 from B4 token position 27.
     */
    public String getUserField1() {
        return this.userField1;
    }

    public void setUserField1(String userField1) {
        this.userField1 = userField1;
    }

    public String getT04ErrorFlag() {
        return this.t04ErrorFlag;
    }

    public void setT04ErrorFlag(String t04ErrorFlag) {
        this.t04ErrorFlag = t04ErrorFlag;
    }

    public String getT04RoutingGroup() {
        return this.t04RoutingGroup;
    }

    public void setT04RoutingGroup(String t04RoutingGroup) {
        this.t04RoutingGroup = t04RoutingGroup;
    }

    public String getT04CityExtension() {
        return this.t04CityExtension;
    }

    public void setT04CityExtension(String t04CityExtension) {
        this.t04CityExtension = t04CityExtension;
    }

    public String getT04CompleteTrack2() {
        return this.t04CompleteTrack2;
    }

    public void setT04CompleteTrack2(String t04CompleteTrack2) {
        this.t04CompleteTrack2 = t04CompleteTrack2;
    }

    public String getT04UafFlag() {
        return this.t04UafFlag;
    }

    public void setT04UafFlag(String t04UafFlag) {
        this.t04UafFlag = t04UafFlag;
    }

    public String getC0CvdField() {
        return this.c0CvdField;
    }

    public void setC0CvdField(String c0CvdField) {
        this.c0CvdField = c0CvdField;
    }

    public String getC0ResubmissionStatus() {
        return this.c0ResubmissionStatus;
    }

    public void setC0ResubmissionStatus(String c0ResubmissionStatus) {
        this.c0ResubmissionStatus = c0ResubmissionStatus;
    }

    public String getC0ResubmissionCounter() {
        return this.c0ResubmissionCounter;
    }

    public void setC0ResubmissionCounter(String c0ResubmissionCounter) {
        this.c0ResubmissionCounter = c0ResubmissionCounter;
    }

    public String getC0TerminalPostalCode() {
        return this.c0TerminalPostalCode;
    }

    public void setC0TerminalPostalCode(String c0TerminalPostalCode) {
        this.c0TerminalPostalCode = c0TerminalPostalCode;
    }

    public String getC0CommercialCardType() {
        return this.c0CommercialCardType;
    }

    public void setC0CommercialCardType(String c0CommercialCardType) {
        this.c0CommercialCardType = c0CommercialCardType;
    }

    public String getC0ECommerceFlag() {
        return this.c0ECommerceFlag;
    }

    public void setC0ECommerceFlag(String c0eCommerceFlag) {
        this.c0ECommerceFlag = c0eCommerceFlag;
    }

    public String getC0CvdFieldPresent() {
        return this.c0CvdFieldPresent;
    }

    public void setC0CvdFieldPresent(String c0CvdFieldPresent) {
        this.c0CvdFieldPresent = c0CvdFieldPresent;
    }

    public String getC0SafOrForcePost() {
        return this.c0SafOrForcePost;
    }

    public void setC0SafOrForcePost(String c0SafOrForcePost) {
        this.c0SafOrForcePost = c0SafOrForcePost;
    }

    public String getC0AuthenticationCollection() {
        return this.c0AuthenticationCollection;
    }

    public void setC0AuthenticationCollection(String c0AuthenticationCollection) {
        this.c0AuthenticationCollection = c0AuthenticationCollection;
    }

    public String getC0FraudProne() {
        return this.c0FraudProne;
    }

    public void setC0FraudProne(String c0FraudProne) {
        this.c0FraudProne = c0FraudProne;
    }

    public String getC0AdditionalDataIndicator() {
        return this.c0AdditionalDataIndicator;
    }

    public void setC0AdditionalDataIndicator(String c0AdditionalDataIndicator) {
        this.c0AdditionalDataIndicator = c0AdditionalDataIndicator;
    }

    public String getC4TerminalAttendance() {
        return this.c4TerminalAttendance;
    }

    public void setC4TerminalAttendance(String c4TerminalAttendance) {
        this.c4TerminalAttendance = c4TerminalAttendance;
    }

    public String getC4TerminalOperationIndicator() {
        return this.c4TerminalOperationIndicator;
    }

    public void setC4TerminalOperationIndicator(String c4TerminalOperationIndicator) {
        this.c4TerminalOperationIndicator = c4TerminalOperationIndicator;
    }

    public String getC4TerminalLocationIndicator() {
        return this.c4TerminalLocationIndicator;
    }

    public void setC4TerminalLocationIndicator(String c4TerminalLocationIndicator) {
        this.c4TerminalLocationIndicator = c4TerminalLocationIndicator;
    }

    public String getC4CardholderPresent() {
        return this.c4CardholderPresent;
    }

    public void setC4CardholderPresent(String c4CardholderPresent) {
        this.c4CardholderPresent = c4CardholderPresent;
    }

    public String getC4CardPresent() {
        return this.c4CardPresent;
    }

    public void setC4CardPresent(String c4CardPresent) {
        this.c4CardPresent = c4CardPresent;
    }

    public String getC4TerminalCaptureCapabilities() {
        return this.c4TerminalCaptureCapabilities;
    }

    public void setC4TerminalCaptureCapabilities(String c4TerminalCaptureCapabilities) {
        this.c4TerminalCaptureCapabilities = c4TerminalCaptureCapabilities;
    }

    public String getC4TransactionStatus() {
        return this.c4TransactionStatus;
    }

    public void setC4TransactionStatus(String c4TransactionStatus) {
        this.c4TransactionStatus = c4TransactionStatus;
    }

    public String getC4CardAcceptorSecurity() {
        return this.c4CardAcceptorSecurity;
    }

    public void setC4CardAcceptorSecurity(String c4CardAcceptorSecurity) {
        this.c4CardAcceptorSecurity = c4CardAcceptorSecurity;
    }

    public String getC4RoutingIndicator() {
        return this.c4RoutingIndicator;
    }

    public void setC4RoutingIndicator(String c4RoutingIndicator) {
        this.c4RoutingIndicator = c4RoutingIndicator;
    }

    public String getC4CardholderActivatedTerminal() {
        return this.c4CardholderActivatedTerminal;
    }

    public void setC4CardholderActivatedTerminal(String c4CardholderActivatedTerminal) {
        this.c4CardholderActivatedTerminal = c4CardholderActivatedTerminal;
    }

    public String getC4TerminalInputCapabilities() {
        return this.c4TerminalInputCapabilities;
    }

    public void setC4TerminalInputCapabilities(String c4TerminalInputCapabilities) {
        this.c4TerminalInputCapabilities = c4TerminalInputCapabilities;
    }

    public String getC4CardholderIdMethod() {
        return this.c4CardholderIdMethod;
    }

    public void setC4CardholderIdMethod(String c4CardholderIdMethod) {
        this.c4CardholderIdMethod = c4CardholderIdMethod;
    }

    public String getC6Xid() {
        return this.c6Xid;
    }

    public void setC6Xid(String c6Xid) {
        this.c6Xid = c6Xid;
    }

    public String getC6TransStain() {
        return this.c6TransStain;
    }

    public void setC6TransStain(String c6TransStain) {
        this.c6TransStain = c6TransStain;
    }

    public String getTokenC6() {
        return this.tokenC6;
    }

    public void setTokenC6(String tokenC6) {
        this.tokenC6 = tokenC6;
    }

    public String getTokenCE() {
        return this.tokenCE;
    }

    public void setTokenCE(String tokenCE) {
        this.tokenCE = tokenCE;
    }

    public void setTokenS8(String tokenS8) {
        this.tokenS8 = tokenS8;
    }

    public String getTokenS8() {
        return this.tokenS8;
    }

    public String getCEAuthenticationIndicatorFlag() {
        return this.ceAuthenticationIndicatorFlag;
    }

    public void setCEAuthenticationIndicatorFlag(String ceAuthenticationIndicatorFlag) {
        this.ceAuthenticationIndicatorFlag = ceAuthenticationIndicatorFlag;
    }

    public String getCEAuthenticationData() {
        return this.ceAuthenticationData;
    }

    public void setCEAuthenticationData(String ceAuthenticationData) {
        this.ceAuthenticationData = ceAuthenticationData;
    }

    public String getCHResponseSource() {
        return chResponseSource;
    }

    public void setCHResponseSource(String chResponseSource) {
        this.chResponseSource = chResponseSource;
    }

    public String getCHCardVerifyFlag2() {
        return chCardVerifyFlag2;
    }

    public void setCHCardVerifyFlag2(String chCardVerifyFlag2) {
        this.chCardVerifyFlag2 = chCardVerifyFlag2;
    }

    public String getCHOnlineLimit() {
        return chOnlineLimit;
    }

    public void setCHOnlineLimit(String chOnlineLimit) {
        this.chOnlineLimit = chOnlineLimit;
    }

    public String getCHRetailClassificationCode() {
        return chRetailClassificationCode;
    }

    public void setCHRetailClassificationCode(String chRetailClassificationCode) {
        this.chRetailClassificationCode = chRetailClassificationCode;
    }

    public String getCHEmvCapableOutlet() {
        return this.chEmvCapableOutlet;
    }

    public void setCHEmvCapableOutlet(String chEmvCapableOutlet) {
        this.chEmvCapableOutlet = chEmvCapableOutlet;
    }

    public String getCHFiller() {
        return this.chFiller;
    }

    public void setCHFiller(String chFiller) {
        this.chFiller = chFiller;
    }

    public String getCHTerminalOutputCapabilities() {
        return this.chTerminalOutputCapabilities;
    }

    public void setCHTerminalOutputCapabilities(String chTerminalOutputCapabilities) {
        this.chTerminalOutputCapabilities = chTerminalOutputCapabilities;
    }

    public String getCHCardholderAuthenticationCapabilities() {
        return this.chCardholderAuthenticationCapabilities;
    }

    public void setCHCardholderAuthenticationCapabilities(String chCardholderAuthenticationCapabilities) {
        this.chCardholderAuthenticationCapabilities = chCardholderAuthenticationCapabilities;
    }

    public String getCHPartialAuthorisationSupport() {
        return this.chPartialAuthorisationSupport;
    }

    public void setCHPartialAuthorisationSupport(String chPartialAuthorisationSupport) {
        this.chPartialAuthorisationSupport = chPartialAuthorisationSupport;
    }

    public String getTokenCH() {
        return this.tokenCH;
    }

    public void setTokenCH(String tokenCH) {
        this.tokenCH = tokenCH;
    }

    public String getT20ValidCode() {
        return t20ValidCode;
    }

    public void setT20ValidCode(String t20ValidCode) {
        this.t20ValidCode = t20ValidCode;
    }

    public String getT20MonitoringStat() {
        return t20MonitoringStat;
    }

    public void setT20MonitoringStat(String t20MonitoringStat) {
        this.t20MonitoringStat = t20MonitoringStat;
    }

    public String getT20LifeCycleIndicator() {
        return t20LifeCycleIndicator;
    }

    public void setT20LifeCycleIndicator(String t20LifeCycleIndicator) {
        this.t20LifeCycleIndicator = t20LifeCycleIndicator;
    }

    public String getT20ErrorIndicator() {
        return t20ErrorIndicator;
    }

    public void setT20ErrorIndicator(String t20ErrorIndicator) {
        this.t20ErrorIndicator = t20ErrorIndicator;
    }

    public String getB2UserField1() {
        return b2UserField1;
    }

    public void setB2UserField1(String b2UserField1) {
        this.b2UserField1 = b2UserField1;
    }

    public String getB3UserField1() {
        return b3UserField1;
    }

    public void setB3UserField1(String b3UserField1) {
        this.b3UserField1 = b3UserField1;
    }

    public String getB3UserField2() {
        return b3UserField2;
    }

    public void setB3UserField2(String b3UserField2) {
        this.b3UserField2 = b3UserField2;
    }

    public String getBEAmount1() {
        return this.beAmount1;
    }

    public void setBEAmount1(String beAmount1) {
        this.beAmount1 = beAmount1;
    }

    public String getBEAmount2() {
        return this.beAmount2;
    }

    public void setBEAmount2(String beAmount2) {
        this.beAmount2 = beAmount2;
    }

    public String getBECurrencyCode() {
        return this.beCurrencyCode;
    }

    public void setBECurrencyCode(String beCurrencyCode) {
        this.beCurrencyCode = beCurrencyCode;
    }

    public String getBEConversionRate() {
        return this.beConversionRate;
    }

    public void setBEConversionRate(String beConversionRate) {
        this.beConversionRate = beConversionRate;
    }

    public String getBEConversionDate() {
        return this.beConversionDate;
    }

    public void setBEConversionDate(String beConversionDate) {
        this.beConversionDate = beConversionDate;
    }

    public String getBEUserField1() {
        return this.beUserField1;
    }

    public void setBEUserField1(String beUserField1) {
        this.beUserField1 = beUserField1;
    }

    public String getTokenBE() {
        return this.tokenBE;
    }

    public void setTokenBE(String tokenBE) {
        this.tokenBE = tokenBE;
    }

    public String getTokenBM() {
        return this.tokenBM;
    }

    public void setTokenBM(String tokenBM) {
        this.tokenBM = tokenBM;
    }

    public String getBMTransactionSubtype() {
        return this.bmTransactionSubtype;
    }

    public void setBMTransactionSubtype(String bmTransactionSubtype) {
        this.bmTransactionSubtype = bmTransactionSubtype;
    }

    public String getBMAcquirerExternalCode() {
        return this.bmAcquirerExternalCode;
    }

    public void setBMAcquirerExternalCode(String bmAcquirerExternalCode) {
        this.bmAcquirerExternalCode = bmAcquirerExternalCode;
    }

    public String getBMIssuerExternalCode() {
        return this.bmIssuerExternalCode;
    }

    public void setBMIssuerExternalCode(String bmIssuerExternalCode) {
        this.bmIssuerExternalCode = bmIssuerExternalCode;
    }

    public String getBMUserField1() {
        return this.bmUserField1;
    }

    public void setBMUserField1(String bmUserField1) {
        this.bmUserField1 = bmUserField1;
    }


    /**
     * Returns the raw input string, header included, as given to the constructor.
     */
    public String getP63() {
        return p63;
    }

    /**
     * Changing p63 after construction affects only the header check in getHumanReadableP63; the
     * parsed fields stay as they were.
     */
    public void setP63(String p63) {
        this.p63 = p63;
    }

    public String getToken17() {
        return this.token17;
    }
    public void setToken17(String token17) {
        this.token17 = token17;
    }
    public String getTokenBY() {
        return tokenBY;
    }
    public void setTokenBY(String tokenBY) {
        this.tokenBY = tokenBY;
    }
    public String getSrvInd() {
        return srvInd;
    }
    public void setSrvInd(String srvInd) {
        this.srvInd = srvInd;
    }
    public String getTranId() {
        return tranId;
    }
    public void setTranId(String tranId) {
        this.tranId = tranId;
    }
    public String getValidCde() {
        return validCde;
    }
    public void setValidCde(String validCde) {
        this.validCde = validCde;
    }
    public String getMktSpfcDataId() {
        return mktSpfcDataId;
    }
    public void setMktSpfcDataId(String mktSpfcDataId) {
        this.mktSpfcDataId = mktSpfcDataId;
    }
    public String getStan() {
        return stan;
    }
    public void setStan(String stan) {
        this.stan = stan;
    }
    public String getRetrvlRefnum() {
        return retrvlRefnum;
    }
    public void setRetrvlRefnum(String retrvlRefnum) {
        this.retrvlRefnum = retrvlRefnum;
    }
    public String getNetwkId() {
        return netwkId;
    }
    public void setNetwkId(String netwkId) {
        this.netwkId = netwkId;
    }
    public String getRespCde() {
        return respCde;
    }
    public void setRespCde(String respCde) {
        this.respCde = respCde;
    }
    public String getIsaInd() {
        return isaInd;
    }
    public void setIsaInd(String isaInd) {
        this.isaInd = isaInd;
    }
    public String getIsaAmt() {
        return isaAmt;
    }
    public void setIsaAmt(String isaAmt) {
        this.isaAmt = isaAmt;
    }
    public String getOnOffPremind() {
        return onOffPremind;
    }
    public void setOnOffPremind(String onOffPremind) {
        this.onOffPremind = onOffPremind;
    }
    public String getUserFldAci() {
        return userFldAci;
    }
    public void setUserFldAci(String userFldAci) {
        this.userFldAci = userFldAci;
    }
    public String getFeePgmInd() {
        return feePgmInd;
    }
    public void setFeePgmInd(String feePgmInd) {
        this.feePgmInd = feePgmInd;
    }
    public String getCrossBorderTxnInd() {
        return crossBorderTxnInd;
    }
    public void setCrossBorderTxnInd(String crossBorderTxnInd) {
        this.crossBorderTxnInd = crossBorderTxnInd;
    }
    public String getCrossBorderCrncyInd() {
        return crossBorderCrncyInd;
    }
    public void setCrossBorderCrncyInd(String crossBorderCrncyInd) {
        this.crossBorderCrncyInd = crossBorderCrncyInd;
    }
    public String getCrncyConvAssessAmt() {
        return this.crncyConvAssessAmt;
    }
    public void setCrncyConvAssessAmt(String crncyConvAssessAmt) {
        this.crncyConvAssessAmt = crncyConvAssessAmt;
    }
    public String getCrdLvlProdidVal() {
        return this.crdLvlProdidVal;
    }
    public void setCrdLvlProdidVal(String crdLvlProdidVal) {
        this.crdLvlProdidVal = crdLvlProdidVal;
    }
    public String getDur() {
        return this.dur;
    }
    public void setDur(String dur) {
        this.dur = dur;
    }
    public String getPrstgsPropInd() {
        return this.prstgsPropInd;
    }
    public void setPrstgsPropInd(String prstgsPropInd) {
        this.prstgsPropInd = prstgsPropInd;
    }
    /**
     * Set by parseS8 to the concatenation of the five S8 fields.
     */
    public void setPanMappingToken(String panMappingToken){ this.panMappingToken = panMappingToken;}
    public String getPanMappingToken() {return this.panMappingToken; }
    /**
     * Holds the S8 ACCT_NUM_IND value, stored in typePanMappingAccount.
     */
    public void setPanType(String typePanMappingAccount){ this.typePanMappingAccount = typePanMappingAccount; }
    public String getPanType(){ return this.typePanMappingAccount; }
    public void setPanMappingAccountNumber(String panMappingAccountNumber){ this.panMappingAccountNumber = panMappingAccountNumber; }
    public String getPanMappingAccountNumber(){ return this.panMappingAccountNumber; }
    public void setExpirationDate(String expirationDate){ this.expirationDate = expirationDate; }
    public String getExpirationDate(){ return this.expirationDate; }
    public void setProductCode(String productCode){ this.productCode = productCode; }
    public String getProductCode(){ return this.productCode; }
    public void setUserFldAciS8(String userFldAciS8){ this.userFldAciS8 = userFldAciS8; }
    public String getUserFldAciS8() {return this.userFldAciS8; }

    /**
     * PMNT-IND from CH token position 27; its setter below uses the Ch prefix instead of CH.
     */
    public String getCHPaymentIndicator() {
        return chPaymentIndicator;
    }

    public void setChPaymentIndicator(String chPaymentIndicator) {
        this.chPaymentIndicator = chPaymentIndicator;
    }

    public String getChReversalIndicator() {
        return chReversalIndicator;
    }

    /**
     * Receives the single character at CH token position 41.
     */
    public void setChReversalIndicator(String chReversalInfo) {
        this.chReversalIndicator = chReversalInfo;
    }

    public String getChFailedCVMAllowed() {
        return chFailedCVMAllowed;
    }

    public void setChFailedCVMAllowed(String chFailedCVMAllowed) {
        this.chFailedCVMAllowed = chFailedCVMAllowed;
    }

    public String getChDuplicateCheckRequired() {
        return chDuplicateCheckRequired;
    }

    public void setChDuplicateCheckRequired(String chDuplicateCheckRequired) {
        this.chDuplicateCheckRequired = chDuplicateCheckRequired;
    }

    public String getChAuthMessageIndicator() {
        return chAuthMessageIndicator;
    }

    public void setChAuthMessageIndicator(String chAuthMessageIndicator) {
        this.chAuthMessageIndicator = chAuthMessageIndicator;
    }

    public String getChTerminalType() {
        return chTerminalType;
    }

    public void setChTerminalType(String chTerminalType) {
        this.chTerminalType = chTerminalType;
    }

    public String getCHPaymentInfo() {
        return chPaymentInfo;
    }

    /**
     * Receives the single character at CH token position 46, the last position parseCH reads.
     */
    public void setChPaymentInfo(String chPaymentInfo) {
        this.chPaymentInfo = chPaymentInfo;
    }
}
