/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.ecss.extensions.api.content;

import java.util.Iterator;

/**
 * The pieces of text of a document range, each with its offset.
 */
public interface TextContentIterator extends Iterator<TextContext> {
}
