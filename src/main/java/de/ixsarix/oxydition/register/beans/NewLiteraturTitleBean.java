/*
 * Operation input for a new title: short and full titles as arrays of highlightable parts, plus a
 * date.
 */
package de.ixsarix.oxydition.register.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

public class NewLiteraturTitleBean extends OperationInputBean {
    
    public LiteratureTitlePartBean[] shortTitle;
    public LiteratureTitlePartBean[] fullTitle;
    public String date;

}
