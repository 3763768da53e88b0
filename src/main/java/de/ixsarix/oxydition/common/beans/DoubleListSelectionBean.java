/*
 * Holds the value and the id chosen in each of two selection lists.
 */
package de.ixsarix.oxydition.common.beans;

public class DoubleListSelectionBean extends OperationInputBean {
	public String listOneValue;
	public String listOneID;
	public String listTwoValue;
	public String listTwoID;
}
