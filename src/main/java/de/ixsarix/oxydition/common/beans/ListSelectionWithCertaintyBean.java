package de.ixsarix.oxydition.common.beans;

/**
 * Bean for operations that provide the user with the option to choose from a small list of entries and also check off a boolean checkbox.
 * replaces the Strings {@code id} and {@code value} of the entry chosen by the user..
 */
public class ListSelectionWithCertaintyBean extends ListSelectionBean{
	/**
	 * Whether the checkbox is checked or not
	 */
	public boolean isUncertain;
	
}
