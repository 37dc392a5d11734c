/*
 * Checks that a MaskedDocument logged through log4j is printed by the registered
 * MaskedDocumentRenderer with listed elements replaced and the rest intact, that the logback
 * renderer yields the same text, and that both answer non-document input with a message.
 */
package no.torveto.util.jdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.WriterAppender;
import org.jdom.input.SAXBuilder;
import org.junit.Test;
import org.springframework.beans.SimpleTypeConverter;

public class MaskedDocumentRendererTest {

	@Test
	public void logsDocumentWithMaskedElements() throws Exception {
		Properties config = new Properties();
		// log4j picks an object renderer by the message's class, so logger.info(document) goes
		// through MaskedDocumentRenderer rather than toString.
		config.setProperty("log4j.renderer.no.torveto.util.jdom.MaskedDocument", "no.torveto.util.jdom.MaskedDocumentRenderer");
		PropertyConfigurator.configure(config);
		StringWriter out = new StringWriter();
		Logger logger = Logger.getLogger("masked");
		// The %m layout writes only the rendered message, so the captured text can equal the
		// logback renderer's output exactly.
		logger.addAppender(new WriterAppender(new PatternLayout("%m"), out));

		SimpleTypeConverter converter = new SimpleTypeConverter();
		// Rules convert from path=value strings: the pan gets a fixed value, while {user} in the
		// holder rule is filled from the map and gives operator.
		MaskedDocument document = new MaskedDocument(
				new SAXBuilder().build(new StringReader("<request><card><pan>4925000000001234</pan>"
						+ "<holder>Kari Nordmann</holder><expiry>2812</expiry></card><amount>100</amount></request>")),
				Arrays.asList(converter.convertIfNecessary("card/pan=****", MaskedElement.class),
						converter.convertIfNecessary("card/holder={user}", MaskedElement.class)),
				"XXXX", Collections.singletonMap("user", "operator"));
		logger.info(document);

		String logged = out.toString();
		assertTrue(logged, logged.contains("<pan>****</pan>"));
		assertTrue(logged, logged.contains("<holder>operator</holder>"));
		assertTrue(logged, logged.contains("<expiry>2812</expiry>"));
		assertTrue(logged, logged.contains("<amount>100</amount>"));
		assertEquals(new MaskedLogbackDocumentRenderer().doRender(document), logged);

		assertTrue(new MaskedDocumentRenderer().doRender(42).contains("Can only render"));
		assertTrue(new MaskedLogbackDocumentRenderer().doRender(42).contains("Can only render"));
	}
}
