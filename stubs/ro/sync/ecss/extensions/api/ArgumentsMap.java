/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api;

/**
 * The argument values of an action.
 */
public interface ArgumentsMap {

	/**
	 * @param argumentName name of the argument
	 * @return its value, null when unset
	 */
	Object getArgumentValue(String argumentName);
}
