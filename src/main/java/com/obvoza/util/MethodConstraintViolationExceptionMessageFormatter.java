package com.obvoza.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class simply formats the message of a MethodConstraintViolationException, and return a meaningful message.
 */
public class MethodConstraintViolationExceptionMessageFormatter {
    private static final Logger logger = LoggerFactory.getLogger( MethodConstraintViolationExceptionMessageFormatter.class );
    private static final String flag = "[method=public ";

    /**
     * 
     * @param totalMessage
     * @return formatted string of right format according to the input.
     */
    public static String formattedMessage(String totalMessage) {
        StringBuffer sb = new StringBuffer();
        int startAt = 0;
        int pos = 0;
        // Each violation begins at flag and runs to just before the next flag, or to the end for
        // the last one; each becomes one readable line.
        while (pos >= 0) {
            String errMsg = "";
            pos = totalMessage.indexOf (flag, startAt);
            // Only taken on the first pass, since later passes start at a known flag position;
            // input without any flag comes back unchanged.
            if (pos < 0) {
                return totalMessage; // no violation to format
            }

            int endP = totalMessage.indexOf(flag, pos + flag.length());

            if (endP > 0) {
                // endP-1 drops the one character just before the next flag; segments are joined
                // with \n.
                errMsg = totalMessage.substring(pos, endP-1);
                sb.append(MethodConstraintViolationExceptionMessageFormatter.toReadableString(errMsg)+"\n");
            } else {
                errMsg = totalMessage.substring(pos);
                sb.append(MethodConstraintViolationExceptionMessageFormatter.toReadableString(errMsg));
                pos = -1;
            }
            startAt = endP;
        }

        return sb.toString();
    }

    /**
     * this converts a technical-looking error-message to a readable error
     * message.
     *
     * @param msg message to be converted to human-readable format.
     * @return human-readable message, or the original message if it could not be parsed.
     */
    public static String toReadableString( String msg ) {
        // If any field is missing, getSubstr throws and the raw segment is returned. The method
        // name is only found for methods returning java.util.List.
        logger.debug(msg);
        try {
            StringBuffer sb = new StringBuffer("Error in argument ");
            sb.append(getSubstr( msg, "parameterName=", "," )+ " (index ");
            sb.append(getSubstr( msg, "parameterIndex=", "," )+ ") of method ");
            sb.append(getSubstr( msg, "method=public java.util.List ", "," )+ ": ");
            sb.append(getSubstr( msg, "message=", "," ));
            return sb.toString();
        } catch( Exception e ) {
            return msg; // failed miserably.
        }
    }
    
    /**
     * Returns the text between flag and the next end after it; throws IllegalArgumentException if
     * flag is absent, and StringIndexOutOfBoundsException if end is absent.
     */
    private static String getSubstr( String in, String flag, String end ) {
        int flagPos = in.indexOf(flag);
        if (flagPos < 0) {
            throw new IllegalArgumentException(flag + " not found");
        }
        int start = flagPos + flag.length();
        int endP = in.indexOf(end, start);
        
        return in.substring( start, endP );
    }
    
   
    public static void main( String[] args ) throws Exception {
        new MethodConstraintViolationExceptionMessageFormatter();
    }
    
}
