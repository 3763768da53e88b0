/*
 * Operation input carrying a collection's norm name and full name for the Kennname and Vollname
 * entries.
 */
package de.ixsarix.oxydition.register.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

public class NewSourceCollectionBean extends OperationInputBean {
    
    /*
     * <name type="Kennname">
     * <name type="Vollname">
     *
     */

    public String normName;
    public String fullName;

}
