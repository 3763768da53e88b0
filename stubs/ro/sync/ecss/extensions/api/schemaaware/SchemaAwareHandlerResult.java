/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.schemaaware;

/**
 * The result of a schema-aware edit.
 */
public interface SchemaAwareHandlerResult {

	/** @return the result stored under the key, or null */
	Object getResult(String key);
}
