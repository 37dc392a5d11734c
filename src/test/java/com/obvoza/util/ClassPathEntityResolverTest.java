/*
 * Checks that ClassPathEntityResolver supplies from the class path the DTD named by a DOCTYPE
 * system identifier, so that the issuer entity declared there expands into the root element's
 * text.
 */
package com.obvoza.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class ClassPathEntityResolverTest {

    @Test
    public void readsDtdFromClassPath() throws Exception {
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new ClassPathEntityResolver());

        Document doc = builder.build(new StringReader("<?xml version=\"1.0\"?>"
                + "<!DOCTYPE card SYSTEM \"http://dtd.obvoza.invalid/dtd/card.dtd\"><card>&issuer;</card>"));

        assertEquals("Obvoza Bank", doc.getRootElement().getText());
    }
}
