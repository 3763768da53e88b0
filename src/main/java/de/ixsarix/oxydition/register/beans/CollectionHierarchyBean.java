package de.ixsarix.oxydition.register.beans;

/**
 * Pairs an archive with one of its stocks. Both start null, and validHierarchy stays false until
 * it is set.
 */
public class CollectionHierarchyBean {
    
    /*
     * <archival xml:id="">
     * <name type="Kennname">
     * <name type="Vollname">
     *       <listBibl type="signatures">
     *           <stock xml:id="">
     *               <name type="Kennname">
     *               <name type="Vollname">
     * ...
     *
     */

    public SourceCollectionBean archiveBean;
    public SourceCollectionBean stockBean;
    public boolean validHierarchy = false;
    
}
