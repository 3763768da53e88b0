/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api;

/**
 * Describes one argument of an operation.
 */
public class ArgumentDescriptor {

	/** Argument of type string */
	public static final int TYPE_STRING = 0;

	private final String name;
	private final int type;
	private final String description;

	/**
	 * @param name name of the argument
	 * @param type its type
	 * @param description what it means
	 */
	public ArgumentDescriptor(String name, int type, String description) {
		this.name = name;
		this.type = type;
		this.description = description;
	}
}
