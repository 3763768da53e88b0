/*
 * Pairs a document offset with the tag type chosen for that position.
 */
package de.ixsarix.oxydition.common.beans;

public class TagReferenceBookmarkBean {
	public int offset;
	public String type;

	public TagReferenceBookmarkBean(int offset, String type) {
		this.offset = offset;
		this.type = type;
	}
}
