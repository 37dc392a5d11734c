import com.obvoza.transaction.model.Currency;
import com.obvoza.transaction.util.BabsP63Parser;
import com.obvoza.transaction.util.ChipDataBuilder;
import com.obvoza.transaction.util.ChipDataParser;
import com.obvoza.transaction.util.StringUtils;

import no.torveto.util.Amount;

/**
 * Example use of the library: reads a BABS field 63, builds and parses EMV chip data, and prints an amount.
 */
public class Example {

    public static void main(String[] args) {
        // Field 63: a header (token count, length) followed by a B2 and a B3 token
        String tokens = token("B2", "FBF9    800000008000112233445566778800000001234500000000000058000042578578261210"
                + "00A1B2C3D400160110A00003220000000000000000000000FF")
                + token("B3", "F70012345678E0F8C800            2200964203000007A0000000031010000000000000000000");
        // The count of 3 includes the header along with the two tokens. The length 12 covers the
        // "& " prefix and the two five-digit numbers.
        String p63 = "& " + String.format("%05d%05d", 3, 12 + tokens.length()) + tokens;
        System.out.println(new BabsP63Parser(p63).getHumanReadableP63());

        // Chip data built from tag names, parsed, and rebuilt from the parser
        ChipDataBuilder builder = new ChipDataBuilder();
        builder.setValueByTagName("9F02", "000000012345");
        builder.setValueByTagName("5F2A", "0578");
        builder.setValueByTagName("9F1A", "0578");
        builder.setValueByTagName("9A", "261210");
        // A single digit becomes one byte, as the builder test's "9" is written 9C0109.
        builder.setValueByTagName("9C", "0");
        byte[] chipData = builder.getBytes();
        ChipDataParser parser = new ChipDataParser(chipData);
        // The builder is built from the parsed values, so its bytes should equal chipData and the
        // equality check should print true.
        ChipDataBuilder rebuilt = new ChipDataBuilder(parser);
        System.out.println("Chip data:          " + StringUtils.toHexString(chipData));
        System.out.println("Rebuilt chip data:  " + StringUtils.toHexString(rebuilt.getBytes()));
        System.out.println("equalsParserValues: " + rebuilt.equalsParserValues(parser));

        System.out.println("Amount:             " + new Amount(12345, Currency.NOK));
    }

    static String token(String id, String data) {
        // A token header is 10 characters: "! ", the id, a five-digit data length and a space. An
        // 80-character B3 value starts "! B300080 ".
        return "! " + id + String.format("%05d", data.length()) + " " + data;
    }
}
