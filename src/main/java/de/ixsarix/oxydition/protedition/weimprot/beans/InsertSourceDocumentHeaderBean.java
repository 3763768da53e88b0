package de.ixsarix.oxydition.protedition.weimprot.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

/**
 * Source document header data; sourceDocNumWithLeadingZeros holds sourceDocNum padded to three
 * characters.
 */
public class InsertSourceDocumentHeaderBean extends OperationInputBean {

	public String sourceDocNum;
	public String sourceDocTitle;
	public String sourceDocNumWithLeadingZeros;
	
}
