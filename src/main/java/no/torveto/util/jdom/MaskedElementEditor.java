/*
 * Parses text settings into MaskedElement values.
 */
package no.torveto.util.jdom;

import java.beans.PropertyEditorSupport;

public class MaskedElementEditor extends PropertyEditorSupport {

	/* (non-Javadoc)
	 * @see java.beans.PropertyEditorSupport#setAsText(java.lang.String)
	 */
	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		// Splits at the first '=' only: "a/b=x=y" gives path "a/b" and mask "x=y"; text without
		// '=' falls back to the default mask.
		String[] parts = text.split("=", 2);
		if (parts.length > 1) {
			setValue(new MaskedElement(parts[0], parts[1]));
		} else {
			setValue(new MaskedElement(parts[0]));
		}
	}
}
