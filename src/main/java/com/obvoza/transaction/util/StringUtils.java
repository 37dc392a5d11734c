package com.obvoza.transaction.util;

import com.ibm.icu.text.Transliterator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.apache.commons.codec.binary.Base64;

/**
 * String-utilities. This class contains a couple of utilities for Strings,
 * primarily HEX-handling.
 */
public class StringUtils {
	/**
	 * All methods are static, so no instances are created.
	 */
	private StringUtils() {
		// Empty
	}

	/**
	 * The index of each character equals its nibble value, and both toHexString and fromHexChar
	 * depend on this order.
	 */
	private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Converts the array of bytes into a string of hex chars as a String. The
	 * array of bytes is allowed to be null, in which null is returned.
	 * 
	 * @param data
	 *            the array of bytes (octets) to convert
	 * @return the hex-byte-string
	 */
	public static String toHexString(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// Shifting a byte right sign-extends it, so the mask is required: (byte) 0xAB >> 4 is
			// -6, and -6 & 0x0F is 0xA. Digits come out in upper case from HEX_CHARS.
			buf.append(HEX_CHARS[(data[i] >> 4) & 0x0F]);
			buf.append(HEX_CHARS[data[i] & 0x0F]);
		}
		return buf.toString();
	}

	/**
	 * Tranforms a String HEX representation into the corresponding byte array.
	 * The String is allowed to be null, in which null is returned. If the
	 * String is non-null it must be of an even size.
	 * 
	 * @param hexString
	 *            the HEX-encoded string, may be null
	 * @return the decoded byte-array
	 * @throws IllegalArgumentException
	 *             if the hexString has an odd size
	 */
	public static byte[] fromHexString(String hexString) {
		if (hexString == null) {
			return null;
		}
		int strLength = hexString.length();
		if (strLength == 0) {
			return new byte[0];
		}
		if ((strLength % 2) != 0) {
			throw new IllegalArgumentException(
					"hexString does not have an even number of characters");
		}
		byte[] result = new byte[strLength / 2];
		for (int i = 0, idx = 0; i < strLength; i += 2) {
			int val1 = fromHexChar(hexString.charAt(i));
			int val2 = fromHexChar(hexString.charAt(i + 1));
			// The first character of each pair is the high nibble: "7F" gives 127 and "ff" gives
			// (byte) -1. Any non-hex character throws IllegalArgumentException from fromHexChar.
			result[idx++] = (byte) (val1 << 4 | val2);
		}
		return result;
	}

	/**
	 * Converts a character into the corresponding hex value.
	 * 
	 * @param c
	 *            the character to convert
	 * @return the constructed integer value of the hex character
	 * @throws IllegalArgumentException
	 *             if the character is NOT a hex char
	 */
	public static int fromHexChar(char c) {
		// Upper-casing first lets lower-case digits match. The index found in HEX_CHARS is the
		// digit's value.
		c = Character.toUpperCase(c);
		for (int i = 0; i < 16; i++) {
			if (HEX_CHARS[i] == c) {
				return i;
			}
		}
		throw new IllegalArgumentException("Invalid hex-character: " + c);
	}

	/**
	 * Substitutes the String pattern with the String value in the source String
	 * <code>source</code> and returns the transformed String. Only the first
	 * occurence of the pattern (if any) is replaced.
	 * 
	 * @param source
	 * @param pattern
	 * @param value
	 * @return the transformed string
	 */
	public static String substitute(String source, String pattern, String value) {
		if (source == null) {
			return source;
		}
		int idx = source.indexOf(pattern);
		if (idx < 0) {
			return source;
		}
		StringBuffer result = new StringBuffer(source);
		// Only the first match is replaced. A null pattern throws NullPointerException.
		result.replace(idx, idx + pattern.length(), value);
		return result.toString();
	}

	/**
	 * Calls {@link #substitute(String, String, String)} for each of the
	 * patterns and values.
	 * 
	 * @param source
	 * @param patterns
	 * @param values
	 * @return the transformed string
	 */
	public static String substitute(String source, String[] patterns,
			String[] values) {
		if (patterns.length != values.length) {
			throw new IllegalArgumentException(
					"patterns and values must be of same size");
		}
		for (int i = 0; i < patterns.length; i++) {
			// Each pass works on the result of the previous one, so a later pattern can match text
			// inserted by an earlier value. A null source passes through unchanged.
			source = substitute(source, patterns[i], values[i]);
		}
		return source;
	}

	/**
	 * Pads the input base string with the supplied'pad' char until the total
	 * length of the string is 'finalLength' characters. If 'base' is already of
	 * the final length, it is returned as is.
	 * 
	 * @param base
	 *            the base string
	 * @param paddingChar
	 *            the character to pad with
	 * @param finalLength
	 *            the total length of the returned string
	 * @return the string padded to the supplied length with the padding to the
	 *         left of the string
	 * @throws IllegalArgumentException
	 *             if the base string is of a larger length than
	 *             <code>finalLength</code>
	 */
	public static String leftPad(String base, char paddingChar, int finalLength) {
		int currentLength = base.length();
		// Equal length is allowed despite the message; the base then comes back unchanged.
		if (currentLength > finalLength) {
			throw new IllegalArgumentException(
					"Too long base string, must be less than " + finalLength);
		}
		if (currentLength == finalLength) {
			return base;
		}
		StringBuffer buf = new StringBuffer(base);
		while (buf.length() < finalLength) {
			buf.insert(0, paddingChar);
		}
		return buf.toString();
	}

	/**
	 * Pads the input base string with the supplied'pad' char until the total
	 * length of the string is 'finalLength' characters. If 'base' is already of
	 * the final length or longer, it is returned as is.
	 * 
	 * @param base
	 *            the base string
	 * @param paddingChar
	 *            the character to pad with
	 * @param finalLength
	 *            the total length of the returned string
	 * @return the string padded to the supplied length with the padding to the
	 *         right of the string
	 */
	public static String rightPad(String base, char paddingChar, int finalLength) {
		return rightPad(base, paddingChar, finalLength, false);
	}

	/**
	 * Pads the input base string with the supplied'pad' char until the total
	 * length of the string is 'finalLength' characters. If 'base' is already of
	 * the final length, it is returned as is.
	 * 
	 * @param base
	 *            the base string
	 * @param paddingChar
	 *            the character to pad with
	 * @param finalLength
	 *            the total length of the returned string
	 * @param truncate
	 *            whether to truncate base if it is larger than
	 *            <code>finalLength</code>
	 * @return the string padded to the supplied length with the padding to the
	 *         right of the string
	 */
	public static String rightPad(String base, char paddingChar,
			int finalLength, boolean truncate) {
		int currentLength = base.length();
		if (currentLength == finalLength) {
			return base;
		}
		if (currentLength > finalLength) {
			if (truncate) {
				return base.substring(0, finalLength);
			}
			// Without truncate, an over-long base comes back longer than finalLength.
			return base;
		}
		StringBuffer result = new StringBuffer(finalLength);
		result.append(base);
		while (result.length() < finalLength) {
			result.append(paddingChar);
		}
		return result.toString();
	}

	/**
	 * This method obfuscates a text string by leaving <code>clearLength</code>
	 * characters and the left <code>obfuscateChar</code> for the rest of the
	 * characters.
	 * 
	 * @param base
	 *            base string to obfuscate, input String may be null in which
	 *            case null is also returned
	 * @param obfuscateChar
	 *            the char to left obfuscate with
	 * @param clearLength
	 *            the number of right-most characters to leave.
	 * @return the obfuscated string or base string if base has a length not
	 *         larger than <code>clearLength</code>
	 */
	public static String leftObfuscate(String base, char obfuscateChar,
			int clearLength) {
		if(base == null){
			return null;
		}
		int orgLength = base.length();
		if (orgLength <= clearLength) {
			return base;
		}
		// The rightmost clearLength characters are kept and the string is padded back to its
		// original length: "1234567890" with '*' and 4 gives "******7890". A clearLength of 0
		// masks every character.
		base = base.substring(orgLength - clearLength);
		return leftPad(base, obfuscateChar, orgLength);
	}

	/**
	 * Chops the base string so that it is no longer than <code>length</code>
	 * characters. This method takes the <code>length</code> left most
	 * characters of <code>base</code> and returns them.<br/>
	 * <code><pre>
	 *       // Returns &quot;fo&quot;
	 *       StringUtils.chop(&quot;foo&quot;,2);
	 *       // Returns &quot;fo&quot;
	 *       StringUtils.chop(&quot;foolish&quot;,2);
	 *       // Returns &quot;fo&quot;
	 *       StringUtils.chop(&quot;fo&quot;,2);
	 *       // Returns &quot;fo&quot;
	 *       StringUtils.chop(&quot;fo&quot;,4);
	 *       // Returns &quot;&quot;
	 *       StringUtils.chop(&quot;&quot;,2);
	 *       // Returns null
	 *       StringUtils.chop(null,2);
	 * </pre></code>
	 * 
	 * @param base
	 *            the string to truncate
	 * @param length
	 *            the maximum length of the resulting string
	 * @return base or the truncated string
	 * @see #chopLeft(String, int)
	 */
	public static String chop(String base, int length) {
		if (base == null) {
			return null;
		}
		if (base.length() > length) {
			return base.substring(0, length);
		}
		return base;
	}

	/**
	 * Chops the base string so that it is no longer than <code>length</code>
	 * characters. This method takes the <code>length</code> right most
	 * characters of <code>base</code> and returns them.<br/>
	 * <code><pre>
	 *       // Returns &quot;ol&quot;
	 *       StringUtils.chopLeft(&quot;foool&quot;,2);
	 *       // Returns &quot;ol&quot;
	 *       StringUtils.chopLeft(&quot;ol&quot;,2);
	 *       // Returns &quot;ol&quot;
	 *       StringUtils.chopLeft(&quot;ol&quot;,4);
	 *       // Returns &quot;&quot;
	 *       StringUtils.chopLeft(&quot;&quot;,2);
	 *       // Returns null
	 *       StringUtils.chopLeft(null,2);
	 * </pre></code>
	 * 
	 * @param base
	 *            the string to truncate
	 * @param length
	 *            the maximum length of the resulting string
	 * @return base or the truncated string
	 * @see #chop(String, int)
	 */
	public static String chopLeft(String base, int length) {
		if (base == null) {
			return null;
		}
		if (base.length() > length) {
			return base.substring(base.length() - length);
		}
		return base;
	}

	/**
	 * Checks a String to determine if it numeric, meaning, it only contains
	 * digits. The input String, <code>s</code>, must not be null; otherwise, a
	 * NullPointerException will be thrown.
	 * 
	 * @param s
	 *            the string to be examined
	 * @return boolean <code>true</code> if the String is numeric and
	 *         <code>false</code> if the string is not numeric.
	 * @throws NullPointerException
	 *             Upon receiving a null String.
	 * @see Character#isDigit(char)
	 */
	public static boolean isNumericString(String s) {
		if (s == null) {
			throw new NullPointerException();
		}
		// An empty string returns true. Character.isDigit also accepts non-ASCII digits.
		for (char c : s.toCharArray()) {
			if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
	}

	public static String groupString(String s, char groupChar, int groupSize) {

		// A size of zero returns the input before the null check, so null passes through. A
		// negative size throws even for null.
		if (groupSize == 0) {
			return s;
		}

		if (groupSize < 0) {
			throw new IllegalArgumentException("groupSize < 0: " + groupSize);
		}

		if (s == null) {
			return null;
		}

		if (s.length() <= groupSize) {
			return s;
		}

		StringBuffer sb = new StringBuffer();

		// Groups are counted from the right, so only the leading group may be short: "1234567890"
		// with ' ' and size 4 becomes "12 3456 7890".
		int rest = s.length() % groupSize;
		int index = 0;
		for (index = 0; index < rest; index++) {
			sb.append(s.charAt(index));
		}
		if (rest > 0) {
			sb.append(groupChar);
		}

		for (; index < s.length(); index += groupSize) {
			for (int i = 0; i < groupSize; i++) {
				sb.append(s.charAt(index + i));
			}
			if (index + groupSize < s.length()) {
				sb.append(groupChar);
			}
		}

		return sb.toString();

	}

	public static String groupString(String s, char groupChar) {
		if (s == null) {
			return null;
		}
		int len = s.length();

		// Lengths 5, 6, 9 and 11 are grouped in threes and all others in fours: 9 characters give
		// "123 456 789", and 11 give "12 345 678 901".
		if (len != 5 && len != 6 && len != 9 && len != 11) {
			return groupString(s, groupChar, 4);
		} else {
			return groupString(s, groupChar, 3);
		}
	}

	/**
	 * This method parses a <code>String</code> for an integer value, ignoring
	 * anything after the leading digits. For example "123" would result in an
	 * <code>Integer</code> with the value <tt>123</tt>. "123abc" would do the same.
	 * 
	 * @param s The <code>String</code> to parse.
	 * 
	 * @param offset The offset to start the search from.
	 * 
	 * @return The parsed value, or null if one could not be found. The Integer value 
	 * if parsed.
	 */
	public static Integer parseInteger(String s, int offset) {
		if (s == null) {
			return null;
		}
		// An offset at or past the end yields null rather than throwing.
		if (s.length() <= offset) {
			return null;
		}
		char c;
		int idx = offset;
		StringBuffer sb = new StringBuffer();
		while (idx < s.length()) {
			c = s.charAt(idx++);
			// Parsing stops at the first non-digit after offset: "ab123cd" gives 123 at offset 2
			// and null at offset 0. More digits than an int can hold make the Integer constructor
			// throw NumberFormatException.
			if (!Character.isDigit(c)) {
				break;
			}
			sb.append(c);
		}

		if (sb.length() == 0) {
			return null;
		}

		return new Integer(sb.toString());
	}

	/**
	 * This method parses unescapes <code>String</code>. It supports Java 
	 * language style escaping, 'backslash'. The \b, \f, \n, \r, \t, \\, 
	 * \ddd, uXXXX escaping.<br/>
	 * <strong>Note:</strong> the Java style unicode escape is supported, but
	 * is not supported by the actual Java language spec ('\\uxxxx' is needed
	 * for Java source).<br/>
	 *  
	 * @param s The string to unescape.
	 * @return The unescaped string.
	 */
	public static String unescape(String s) {
		// A null string throws NullPointerException at indexOf.
		StringBuffer result = new StringBuffer();
		int nextSlash;
		char escapedChar;
		int currentPos = 0;
		nextSlash = s.indexOf('\\');
		if (nextSlash < 0) {
			return s;
		}
		while (nextSlash >= 0) {
			result.append(s.substring(currentPos, nextSlash));
			// Every backslash must be followed by an escape character. A backslash at the very end
			// throws StringIndexOutOfBoundsException.
			escapedChar = s.charAt(nextSlash + 1);
			int escapeSize;
			switch (escapedChar) {
			case 'b':
				result.append('\b');
				escapeSize = 2;
				break;
			case 'f':
				result.append('\f');
				escapeSize = 2;
				break;
			case 'n':
				result.append('\n');
				escapeSize = 2;
				break;
			case 'r':
				result.append('\r');
				escapeSize = 2;
				break;
			case 't':
				result.append('\t');
				escapeSize = 2;
				break;
			case '\\':
				result.append('\\');
				escapeSize = 2;
				break;
			case 'u':
				int hexChar = Integer.parseInt(
						s.substring(nextSlash + 2, nextSlash + 6), 16);
				result.append((char) hexChar);
				escapeSize = 6;
				break;
			case '0':
			case '1':
			case '2':
			case '3':
				// An octal escape always consumes exactly three digits after the backslash, so
				// "\101" reads octal 101, which is 65.
				int octalChar = Integer.parseInt(
						s.substring(nextSlash + 1, nextSlash + 4), 8);
				result.append((char) octalChar);
				escapeSize = 4;
				break;
			default:
				throw new IllegalArgumentException("Invalid escape-char: "
						+ escapedChar + " in string");
			}
			// Scanning resumes after the whole escape, so "\\\\" yields one backslash and its
			// second backslash is not read as a new escape.
			currentPos = nextSlash + escapeSize;
			nextSlash = s.indexOf('\\', currentPos);
		}
		// Append final part
		result.append(s.substring(currentPos));
		return result.toString();
	}

	/**
	 * Returns a string where all non-printable ascii characters (0-31 and 127),
	 * are replaced with '?'. Note: Does NOT take extended ascii 128-255 or
	 * unicode into consideration.
	 * 
	 * @param data
	 *            the bytes to convert
	 * @return a string with replaced characters
	 */
	public static String toPrintableString(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for (byte b : data) {
			// Bytes are signed, so every value from 0x80 to 0xFF is negative and also becomes '?',
			// as does 127.
			if (b < 32 || b >= 127) {
				sb.append('?');
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	/**
	 * Convert int to bytearray. The unused byte have to contain zeros.
	 * 
	 * @param value
	 *            the int to convert
	 * @param bytelen
	 *            the byte length the int should end up in
	 * @return the new byte array
	 */
	public static byte[] intToByteArray(int value, int bytelen) {
		byte[] b = new byte[bytelen];
		int offset;
		for (int i = 0; i < bytelen; i++) {
			offset = (b.length - 1 - i) * 8;
			// Java uses only the low five bits of an int shift distance, so a shift of 32 or more
			// would wrap to a small shift. Those positions are written as zero instead. The order
			// is big-endian: 0x01020304 with bytelen 6 gives 00 00 01 02 03 04, and 0x12345 with
			// bytelen 2 keeps only 23 45.
			b[i] = offset < 32 ? (byte) ((value >>> offset) & 0xFF) : 0;
		}
		return b;
	}

	/**
	 * Convert byte-array to int.
	 * 
	 * @param bytes
	 *            one or more bytes
	 * @return the int value
	 * @throws IllegalArgumentException
	 *             if no bytes
	 */
	public static int bytesToInt(byte[] bytes) {
		// A null array yields 0, the same result as a single zero byte.
		if(bytes == null) return 0;
		// BigInteger reads the bytes as big-endian two's complement, so {0xFF} gives -1 and {0x00,
		// 0xFF} gives 255. With more than four bytes only the low 32 bits are kept, and an empty
		// array throws NumberFormatException.
		return new BigInteger(bytes).intValue();
	}

	/**
	 * Return a left truncated byte array according to the specified value.
	 * 
	 */
	public static byte[] leftTrunc(byte[] total, int start) {
		if (total == null) {
			return null;
		}

		// A start equal to or larger than the length gives an empty array. For example, {1,2,3,4}
		// with start 1 gives {2,3,4}.
		if (total.length >= start) {

			byte[] data = new byte[total.length - start];

			for (int i = 0; i < data.length; i++) {
				data[i] = total[i + start];
			}

			return data;

		}

		else {
			return new byte[0];
		}
	}

	/**
	 * Concat two byte arrays If one of the arrays is null the method will
	 * return the other array If both are null the method will return an emmpty
	 * array
	 * 
	 */
	public static byte[] concat(byte[] b1, byte[] b2) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			if (b1 != null) {
				baos.write(b1);
			}
			if (b2 != null) {
				baos.write(b2);
			}

		} catch (IOException e) {
			// ByteArrayOutputStream writes to memory; the IOException is only required by the
			// signature of write.
			e.printStackTrace();
		}

		// toByteArray copies the buffer, so the result is always a new array and never one of the
		// arguments. Two nulls give an empty array.
		return baos.toByteArray();

	}

	/**
	 * Get a pretty printed, indented version of the xml.
	 * 
	 * @param xml
	 * @return xml.
	 */
	public static String getPrintableXmlString(String xml) {

		String lsep = System.getProperty("line.separator");
		StringBuffer out = new StringBuffer("");
		String tag;
		String closedTag;
		int i = 0;
		int indent = 0;

		// Don't use the xml-header, not really tags.
		if (xml.startsWith("<?xml ")) {
			// The header is skipped up to its first '>', so it is neither printed nor indented.
			i = xml.indexOf('>') + 1;
		}

		while ((tag = getNextTag(xml.substring(i))) != null) {
			// Single element, considered as opening and closing tags
			if (isClosedElement(xml.substring(i), tag)) {
				closedTag = getClosedElement(xml.substring(i), tag);
				out.append(getIndent(indent) + closedTag + lsep);
				// Searching from i finds this occurrence rather than an earlier identical one.
				i = xml.indexOf(closedTag, i) + closedTag.length();
			}

			else {
				// Closing tag
				if (isClosingTag(tag)) {
					// Closing tags are outdented before they are printed, and opening tags indent
					// the lines after them, at two spaces per level.
					indent -= 2;
				}

				out.append(getIndent(indent) + tag + lsep);

				if (!isClosingTag(tag)) {
					indent += 2;
				}

				i = xml.indexOf(tag, i) + tag.length();
			}
		}

		return out.toString();
	}

	/**
	 * Gets the next tag from xml string.
	 * 
	 * @param xml
	 * @return tag or null if no tag found
	 */
	private static String getNextTag(String xml) {
		int start = xml.indexOf('<');
		if (start < 0) {
			return null;
		}
		int end = xml.indexOf('>', start);
		if (end < 0) {
			return null;
		}
		return xml.substring(start, end + 1);
	}

	/**
	 * Checks if the tag is a closed element.
	 * 
	 * @param xml
	 * @param tag
	 * @return true if the tag is a closed element with no value
	 */
	private static boolean isClosedElement(String xml, String tag) {
		String endTag;
		String nextTag = getNextTag(xml.substring(tag.length()));
		if (nextTag == null) {
			return false;
		}
		// "<name>" becomes "</name>", and the comparison is on the exact text.
		endTag = "</" + tag.substring(1);
		if (endTag.equals(nextTag)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the closed element.
	 * 
	 * @param xml
	 * @param tag
	 * @return closedElement or empty string if no closedElement exists for the
	 * tag 
	 */
	private static String getClosedElement(String xml, String tag) {
		String endTag;
		String closedTag;
		String nextTag = getNextTag(xml.substring(tag.length()));
		if (nextTag == null) {
			return "";
		}
		endTag = "</" + tag.substring(1);
		// The substring runs up to and including the first matching end tag, keeping any text
		// between the tags.
		closedTag = xml.substring(0, xml.indexOf(endTag) + endTag.length());
		return closedTag;
	}

	/**
	 * Checks if tag is a closing tag.
	 * 
	 * @param tag
	 * @return true if tag is a closing tag
	 */
	private static boolean isClosingTag(String tag) {
		if (tag.charAt(1) == '/') {
			return true;
		}
		return false;
	}

	/**
	 * Create an indent of the specified number of spaces.
	 * 
	 * @param length
	 *            number of spaces
	 * @return length number of spaces
	 */
	private static String getIndent(int length) {

		StringBuilder sb = new StringBuilder();

		if (length < 1)
			return "";

		for (int i = 0; i < length; ++i) {
			sb.append(" ");
		}
		return sb.toString();

	}

	/**
	 * Converts the first argument to a Base64 encoded String.
	 */
	public static String toBase64(byte[] binaryData) {
		String b64String = null;
		try {
			// UTF-8 is always supported by the platform, so the catch branch is not expected to
			// run. Base64 output is plain ASCII, so both branches yield the same text.
			b64String = new String(Base64.encodeBase64(binaryData), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			b64String = new String(Base64.encodeBase64(binaryData));
		}

		return b64String;
	}

	/**
	 * Converts the first argument from a Base64 encoded String to a byte array.
	 */
	public static byte[] fromBase64(String base64String) {

		byte[] binaryData = null;
		try {
			binaryData = Base64.decodeBase64(base64String.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			binaryData = Base64.decodeBase64(base64String.getBytes());
		}

		return binaryData;
	}

	/**
	 * Tranform a HEX representation into the corresponding Base64 representation.
	 * @param hexString
	 * @return String
	 */
	public static String hexStringToBase64(String hexString) {
		return toBase64(fromHexString(hexString));
	}
	
	public static String base64ToHexString(String base64String) {
		return toHexString(fromBase64(base64String));
	}

	/**
	 * Checks whether a "major.minor..." version is equal to or newer than a
	 * limit version. Major and minor are compared numerically; if both are
	 * equal the full version strings are compared.
	 *
	 * @param        limitVersion The version that is the limit value (threshold).
	 * @param        checkVersion The version that is checked against the limit version.
	 * @return true if checkVersion is equal to or newer than limitVersion
	 */
	public static boolean isNewerOrEqualVersion(String limitVersion, String checkVersion) {

		int limitMajor = 0;
		int limitMinor = 0;

		int checkMajor = 0;
		int checkMinor = 0;

		String[] s;

		s = limitVersion.split("\\.");
		// Both versions need at least two dot-separated parts with numeric major and minor,
		// otherwise parsing throws. Minor is compared as a number, so "2.9" is older than "2.10".
		limitMajor = Integer.parseInt(s[0]);
		limitMinor = Integer.parseInt(s[1]);

		s = checkVersion.split("\\.");
		checkMajor = Integer.parseInt(s[0]);
		checkMinor = Integer.parseInt(s[1]);


		if (checkMajor != limitMajor)
			return (checkMajor > limitMajor);

		if (checkMinor != limitMinor)
			return (checkMinor > limitMinor);

		// Now we know that the major and minor are equal
		// Try strings
		if (checkVersion.equals(limitVersion))
			return true;

		// Past major and minor, the whole strings are compared character by character. "1.2.1"
		// counts as newer than "1.2" because the longer string with the same prefix sorts later.
		return (checkVersion.compareTo(limitVersion) > 0);
	}

	/**
	 * Formats a ten character string as five groups of two.
	 * If the provided string is not of ten characters the input is returned as is.
	 * 
	 * @param in The string to format
	 * @return The string as five groups of two characters separated by a space
	 */
	public static String fiveGroupsOfTwoSeparatedBySpace(String in) {

		if (in.length() != 10)
			return in;

		// "0123456789" becomes "01 23 45 67 89": a space goes in before every even index from 2
		// on.
		StringBuffer sb = new StringBuffer(in.substring(0, 2));
		for (int i = 2; i < 10; i++) {
			if ((i % 2) == 0)
				sb.append(" ");
			sb.append(in.charAt(i));
		}
		return sb.toString();
	}
	
	public static String to7bitAscii(String unnormalized) {
		// ICU's "Latin-ASCII" transform replaces accented Latin letters with plain ones, so "é"
		// becomes "e".
		Transliterator t = Transliterator.getInstance("Latin-ASCII");
		return t.transform(unnormalized);
	}

	public static boolean is7bitAscii(String asciiString) {
		for(int i = 0; i < asciiString.length(); i++) {
			// DEL (127) still counts as 7-bit, and an empty string returns true.
			if(asciiString.charAt(i) > 127) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Check whether the given CharSequence has actual text.
	 * More specifically, returns <code>true</code> if the string not <code>null<code>, 
	 * its length is greater than 0, and it contains at least one non-whitespace character.
	 * <p><pre>
	 * StringUtils.hasText(null) = false
	 * StringUtils.hasText("") = false
	 * StringUtils.hasText(" ") = false
	 * StringUtils.hasText("12345") = true
	 * StringUtils.hasText(" 12345 ") = true
	 * </pre>
	 * @param str the CharSequence to check (may be <code>null</code>)
	 * @return <code>true</code> if the CharSequence is not <code>null</code>, 
	 * its length is greater than 0, and it does not contain whitespace only
	 * @see Character#isWhitespace
	 */
	public static boolean hasText(CharSequence str) {
		return (hasLength(str) && containsText(str));
	}
	
	/**
	 * Return true if the string is not null and is not of length 0. Used as a
	 * first line of defence for parameter checking.
	 * 
	 * @param str
	 *            the testable String
	 * @return true if valid
	 */
	public static boolean hasLength(CharSequence str) {
		return (str != null && str.length() > 0);
	}
	
	/**
	 * Returns true if the string is not null and is of a specific length
	 * 
	 * @param str
	 *            the testable String
	 * @param len
	 *            length of the desired string
	 * @return true if valid
	 */
	public static boolean hasLength(String str, int len) {
		// The isEmpty check means a len of 0 always gives false.
		return (str != null && !str.isEmpty() && str.length() == len);
	}
	
	/**
	 * Masks the middle part of a card number with '*'.
	 * 
	 * @param realPan
	 * @return the masked card number
	 */
	public static String maskPan(String realPan) {
		String viewablePan = "";
		//Get BIN + Last 4 numbers
		if (realPan.length() > 12) {
			viewablePan = realPan.substring(0, 6);
			// The six-character prefix is always shorter than the target length here, so padding
			// never needs to truncate.
			viewablePan = rightPad(viewablePan, '*', realPan.length() -4 );
			viewablePan = viewablePan + realPan.substring(realPan.length() - 4);
		} //If pan length is between 8 and 12, get first four and last three numbers 
		else if (realPan.length() > 7) {
			viewablePan = realPan.substring(0, 4);
			viewablePan = rightPad(viewablePan, '*', realPan.length() -3 );
			viewablePan = viewablePan + realPan.substring(realPan.length() - 3);
		} else {
			viewablePan = realPan;
		}
		return viewablePan;
	}
	
	// //////////////////////////////////////////////////////////////////////
	// Internal helper methods
	// //////////////////////////////////////////////////////////////////////
	/**
	 * Check whether the given CharSequence contains actual <em>text</em>.
	 * More specifically, this method returns <code>true</code> if the
	 * CharSequence contains at least one character that is not whitespace.
	 * 
	 * @param str
	 *            the CharSequence to check (must not be <code>null</code>)
	 * @return <code>true</code> if the CharSequence contains at least one
	 *         non-whitespace character
	 * @see java.lang.Character#isWhitespace
	 */
	private static boolean containsText(CharSequence str) {
		int strLen = str.length();
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
