/*
 * Operation input holding the title and description text for a new unpublished source item.
 */
package de.ixsarix.oxydition.register.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

public class NewUnpublishedSourceBean extends OperationInputBean {
    
    /*
     * <msItem>
     * <title>
     * <desc>
     * 
     * </msItem>
     *
     */
        
        public String title;
        public String desc;

}
