package de.ixsarix.oxydition.common.beans;

/**
 * Bean for operations that provide the user with the option to input several text fields.
 */
public class InsertStructureElementBean extends OperationInputBean{
	/**
	 * Each field receives one of the dialog's text inputs.
	 */
	public String elementNum;
	public String  normNum;
	public String title;
}
