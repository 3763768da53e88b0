/*
 * Carries a date as read, its normalized form and an uncertainty flag.
 */
package de.ixsarix.oxydition.common.beans;

public class InsertDateBean extends OperationInputBean{
	public String readDate;
	public String normDate;
	public boolean isUncertain;
}
