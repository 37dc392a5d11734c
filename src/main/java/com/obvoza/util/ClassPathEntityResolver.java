/*
 * Resolves XML external entities such as DTDs from the context class loader rather than by their
 * system id, using only the file name at the end of that id.
 */
package com.obvoza.util;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClassPathEntityResolver implements EntityResolver {

    /**
     * The greedy optional prefix consumes everything up to the last slash or backslash, so
     * "dtd/sub\\a.dtd" leaves group 1 as "a.dtd".
     */
    private Pattern systemIdPattern = Pattern.compile("(?:.*[/\\\\])?(.*)");

    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        Matcher matcher = systemIdPattern.matcher(systemId);
        if (matcher.find()) {
            // strip everything before the last occurrence of / or \ before filename.dtd
            systemId = matcher.group(1);
        }

        return new InputSource(Thread.currentThread().getContextClassLoader().getResourceAsStream(systemId));
    }
}
