/*
 * Carries a topic reference as a volume index plus protocol and up to four topic-level numbers,
 * filled by InsertTopicReferenceDialog.
 */
package de.ixsarix.oxydition.protedition.common.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

public class InsertTopicReferenceBean extends OperationInputBean {

	public int volumeIndex;

	public String protocolNumber;
	public String topicNumber;
	public String subTopicNumber;
	public String subSubTopicNumber;
	public String subSubSubTopicNumber;

	public InsertTopicReferenceBean() {
		super();
	}
}
