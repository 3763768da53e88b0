package de.ixsarix.oxydition.brfedition.common.operations;

/**
 * Open dialog to enter the metadata for the date the letter was sent.
 * 
 *
 */
public class InsertMetadataDateSent extends InsertMetadataDate {

	/**
	 * @see de.ixsarix.oxydition.brfedition.common.operations.InsertMetadataDate#setInsertLocation()
	 */
	@Override
	protected void setInsertLocation() {
		// The date goes into //correspAction[@type='sent'].
		this.insertLocation = "sent";
	}

}
