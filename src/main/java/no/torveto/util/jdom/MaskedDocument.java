/*
 * Resolves once, at construction, which elements of a JDOM document get masked and with what text,
 * so output code can then query per element.
 */
package no.torveto.util.jdom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

public class MaskedDocument {

	private Document document;
	private String defaultMask;
	private Map<Element, String> maskedElements;
	
	public MaskedDocument(Document document, List<MaskedElement> maskedElements, String defaultMask, Map<String, String> environment) {
		this.document = document;
		this.defaultMask = defaultMask;
		// defaultMask is set first because createMaskedElements reads the field.
		this.maskedElements = createMaskedElements(document, maskedElements, environment);
	}

	public Document getDocument() {
		return document;
	}
	
	public boolean isElementMasked(Element element) {
		return maskedElements.containsKey(element);
	}
	
	public String maskForElement(Element element) {
		return maskedElements.get(element);
	}
	
	private Map<Element, String> createMaskedElements(Document document, List<MaskedElement> maskedElements, Map<String, String> environment) {
		// Map each actual element to be masked to its mask
		Map<Element,String> result = new HashMap<Element, String>();
		// A null document, no root or a null list gives an empty map, so nothing is masked.
		if (document == null) return result;
		if (document.getRootElement() == null) return result;
		if (maskedElements == null) return result;
		// Find the correct elements
		Element root  = document.getRootElement();
		for (MaskedElement maskedElement : maskedElements) {
			Element element = maskedElement.getElement(root);
			if (element != null) {
				// Paths that resolve to no element are skipped; if two entries hit the same
				// element, the later mask wins.
				result.put(element, maskedElement.getValue(environment, defaultMask));
			}
		}
		return result;
	}

}
