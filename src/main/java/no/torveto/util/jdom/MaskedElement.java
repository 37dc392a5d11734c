package no.torveto.util.jdom;

import java.util.Map;

import org.jdom.Element;

public class MaskedElement {

	private String path;
	private String value;
	
	/**
	 * Create a masked element instance.
	 * @param path The path to the element. Elements are separated by /
	 */
	public MaskedElement(String path) {
		this(path, null);
	}
	
	/**
	 * Create a masked element instance with a specific masking value format.
	 * @param path The path to the element. Elements are separated by /
	 * @param value The value which the actual value should be masked as.
	 */
	public MaskedElement(String path, String value) {
		this.path = path;
		this.value = value;
	}
	
	/**
	 * The path is relative to root and names no root element. For example, "a/b" selects root's
	 * first child "a", then its first child "b". The walk stops with null at the first missing
	 * step.
	 */
	public Element getElement(Element root) {
		Element element = root;
		for (String name : path.split("/")) {
			element = element.getChild(name);
			if (element == null) break;
		}
		return element;
	}
	
	public String getValue(Map<String, String> environment, String defaultValue) {
		String value = this.value;
		if (value == null) {
			return defaultValue;
		} else if (value.indexOf("{") >= 0) {
			for (String key : environment.keySet()) {
				value = value.replace("{" + key + "}", environment.get(key));
			}
		}
		return value;
	}
}
