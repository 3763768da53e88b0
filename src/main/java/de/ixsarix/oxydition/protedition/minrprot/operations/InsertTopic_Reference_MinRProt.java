/*
 * Supplies the topic-reference operation with MinRProt volume titles and IDs by assigning the two
 * inherited arrays in getVolumeInformation.
 */
package de.ixsarix.oxydition.protedition.minrprot.operations;

import de.ixsarix.oxydition.protedition.common.operations.InsertTopicReference;
import de.ixsarix.oxydition.protedition.minrprot.data.MinRProtVolumes;

public class InsertTopic_Reference_MinRProt extends InsertTopicReference {

    @Override
    protected void getVolumeInformation() {
        volumeTitles = MinRProtVolumes.VOLUME_TITLES;
        volumeIds = MinRProtVolumes.VOLUME_IDS;
    }
}
