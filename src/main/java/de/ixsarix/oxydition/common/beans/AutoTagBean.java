/*
 * Extends the list-selection result with the document offsets recorded by the auto-tag dialog,
 * each paired with its tag type.
 */
package de.ixsarix.oxydition.common.beans;

import java.util.ArrayList;

public class AutoTagBean extends ListSelectionBean{
	public ArrayList<TagReferenceBookmarkBean> offsetsToTagList;
	
	public AutoTagBean() {
		offsetsToTagList = new ArrayList<TagReferenceBookmarkBean>();
	}
	
	/**
	 * Entries are appended in call order, and duplicates are kept.
	 */
	public void addOffsetToTag(int offset, String type) {
		offsetsToTagList.add(new TagReferenceBookmarkBean(offset, type));
	}
}
