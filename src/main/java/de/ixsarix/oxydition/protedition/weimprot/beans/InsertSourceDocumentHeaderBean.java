package de.ixsarix.oxydition.protedition.weimprot.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

/**
 * protectedHeader data; sourceDocNumWithLeadingZeros holds sourceDocNum padded to three
 * characters.
 */
public class InsertSourceDocumentHeaderBean extends OperationInputBean {

	public String sourceDocNum;
	public String sourceDocTitle;
	public String sourceDocNumWithLeadingZeros;
	
}
