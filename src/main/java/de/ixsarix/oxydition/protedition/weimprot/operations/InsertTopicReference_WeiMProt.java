package de.ixsarix.oxydition.protedition.weimprot.operations;

import de.ixsarix.oxydition.protedition.common.operations.InsertTopicReference;
import de.ixsarix.oxydition.protedition.weimprot.data.WeiMProtVolumes;

/**
 * <p>
 * Stellt über <em>{@link InsertTopicReference#getVolumeInformation()}</em> 
 * die Bandtitel und Band-IDs der WeiMProt-Bände für die Sachreferenzen bereit.</p>
 */
public class InsertTopicReference_WeiMProt extends InsertTopicReference{

	@Override
	protected void getVolumeInformation(){
		
        // Assigns the shared WeiMProtVolumes objects by reference, not copies, so changing their
        // contents affects every other user.
        this.volumeTitles = WeiMProtVolumes.VOLUME_TITLES;
        this.volumeIds = WeiMProtVolumes.VOLUME_IDS;
		
	}//getVolumeInformation
	
	
}//class
