package no.torveto.util.jdom;

import java.io.IOException;
import java.io.Writer;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Renderer for masked jdom documents, for use with logback.
 */
public class MaskedLogbackDocumentRenderer {

	public String doRender(Object obj) {
		// This works like the log4j renderer but implements no interface. Any Throwable becomes an
		// error string so logging goes on.
		try {
			if (obj instanceof MaskedDocument) {
				return renderDocument((MaskedDocument)obj);
			} else {
				return "Error rendering " + obj + ": Can only render instances of no.torveto.util.MaskedDocument";
			}
		} catch (Throwable t) {
			return "Error rendering " + obj + ": " + t.getMessage();
		}
	}

	/**
	 * Render a jdom document with masking
	 * @param doc The document that should be rendered
	 * @return the pretty-printed XML, preceded by a newline
	 */
	private String renderDocument(MaskedDocument doc) {
		XMLOutputter outputter = new MaskedXMLOutputter(doc, Format.getPrettyFormat());
		return "\n" + outputter.outputString(doc.getDocument());
	}

	private static class MaskedXMLOutputter extends XMLOutputter {
		
		private MaskedDocument maskedDocument;
		
		public MaskedXMLOutputter(MaskedDocument maskedDocument, Format format) {
			super(format);
			this.maskedDocument = maskedDocument;
		}

		/* (non-Javadoc)
		 * @see org.jdom.output.XMLOutputter#printElement(java.io.Writer, org.jdom.Element, int, org.jdom.output.XMLOutputter.NamespaceStack)
		 */
		@Override
		protected void printElement(Writer out, Element element, int level,
				NamespaceStack namespaces) throws IOException {
			// The mask text replaces all of the element's content and attributes, is not escaped,
			// and is printed without indentation.
			if (maskedDocument.isElementMasked(element)) {
				out.append("<").append(element.getName()).append(">");
				out.append(maskedDocument.maskForElement(element));
				out.append("</").append(element.getName()).append(">");
			} else {
				super.printElement(out, element, level, namespaces);
			}
		}
		
	}
}
