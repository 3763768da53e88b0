/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.node;

/**
 * The value of an attribute.
 */
public class AttrValue {

	private final String value;

	/** @param value the value */
	public AttrValue(String value) {
		this.value = value;
	}

	/** @return the value */
	public String getValue() {
		return value;
	}

	/** @return the value as written */
	public String getRawValue() {
		return value;
	}
}
