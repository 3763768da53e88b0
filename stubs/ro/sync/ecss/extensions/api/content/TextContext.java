/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.content;

/**
 * A piece of text and the document offset of its first character.
 */
public interface TextContext {

	/** @return the text */
	CharSequence getText();

	/** @return the offset of the first character */
	int getTextStartOffset();
}
