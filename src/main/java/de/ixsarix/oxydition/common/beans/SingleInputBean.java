package de.ixsarix.oxydition.common.beans;

/**
 * Bean for operations that provide the user with the option to just enter a single piece of text via some text field. See {@link ro.sync.ecss.extensions.api.AuthorOperation}.
 * Replaces the String {@code inputText}.
 */
public class SingleInputBean extends OperationInputBean{
	/**
	 * Holds the text field content; null until a dialog sets it.
	 */
	public String inputText;

}
