/*
 * Groups the short title, full title and date of a literature entry.
 */
package de.ixsarix.oxydition.register.beans;

public class LiteratureTitleContentBean {
    
    public String shortTitle;
    public String fullTitle;
    public String date;

}
