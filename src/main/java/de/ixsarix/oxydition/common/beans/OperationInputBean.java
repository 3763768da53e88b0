package de.ixsarix.oxydition.common.beans;

/**
 * The (abstract) bean for returning the necessary values for altering the Oxygen document.
 */
public abstract class OperationInputBean {
	/**
	 * describes whether the user has filled out the necessary fields before hitting the finish button.  
	 */
	public boolean isFilled = false;
}
