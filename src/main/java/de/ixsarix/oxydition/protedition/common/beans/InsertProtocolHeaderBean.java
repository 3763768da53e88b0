/*
 * Holds ten public string fields that describe a protocol header. They cover number, padded
 * number, title and place, plus source and normalised pairs for date, begin and end. All fields
 * stay null until a caller sets them.
 */
package de.ixsarix.oxydition.protedition.common.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

public class InsertProtocolHeaderBean extends OperationInputBean {

	public String protNum;
	public String protNumWithLeadingZeros;
	public String title;
	public String place;
	public String sourceDate;
	public String normDate;
	public String sourceBegin;
	public String normBegin;
	public String sourceEnd;
	public String normEnd;

	public InsertProtocolHeaderBean() {

	}
}
