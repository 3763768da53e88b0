package de.ixsarix.oxydition.common.beans;

/**
 * Bean for operations that provide the user with the option to choose from a small list of entries. See {@link ro.sync.ecss.extensions.api.AuthorOperation}.
 * replaces the Strings {@code id} and {@code value} of the entry chosen by the user..
 */
public class ListSelectionBean extends OperationInputBean{
	/**
	 * AutoTagDialog fills value with the marked text, not a list entry.
	 */
	public String value;
	public String id;
}
