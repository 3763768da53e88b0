/*
 * Operation input carrying a point's longitude and latitude as strings.
 */
package de.ixsarix.oxydition.register.beans;

import de.ixsarix.oxydition.common.beans.OperationInputBean;

public class GeoPointCoordinatesBean extends OperationInputBean {

    public String longitude;
    public String latitude;
    
}
