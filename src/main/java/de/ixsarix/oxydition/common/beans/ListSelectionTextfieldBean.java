package de.ixsarix.oxydition.common.beans;

/**
 * Bean for operations that provide the user with the option to choose from a small list of entries. See {@link ro.sync.ecss.extensions.api.AuthorOperation}.
 * additionally provides text input field. replaces the Strings {@code id}, {@code value} and {@code textInput}.
 */
public class ListSelectionTextfieldBean extends ListSelectionBean{
	/**
	 * FullEditionInsertDocument_HABw writes this text into the head of the generated fragment.
	 */
	public String textInput;
}
