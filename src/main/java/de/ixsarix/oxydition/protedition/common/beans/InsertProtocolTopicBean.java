/*
 * Extends the structure-element input with six flags, all false until set.
 * InsertProtocolTopicDialog copies them from its checkboxes, including whether the topic is
 * hidden.
 */
package de.ixsarix.oxydition.protedition.common.beans;

import de.ixsarix.oxydition.common.beans.InsertStructureElementBean;

public class InsertProtocolTopicBean extends InsertStructureElementBean {

	public boolean addedNumber = false;
	public boolean addedTitle = false;
	public boolean addedAll = false;
	public boolean movedTitle = false;
	public boolean movedAll = false;
	public boolean ishiddenTopic = false;

	public InsertProtocolTopicBean() {
		super();
	}
}
