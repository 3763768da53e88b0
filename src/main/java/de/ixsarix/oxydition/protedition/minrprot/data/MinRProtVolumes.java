package de.ixsarix.oxydition.protedition.minrprot.data;

/**
 * Titel und Bandsiglen der Bände der Ministerratsprotokolle; die beiden Arrays sind einander über den Index zugeordnet.
 *
 */
public class MinRProtVolumes {
	
	public final static String[] VOLUME_TITLES = {
		"Protokolle SchÃ¤ffer",
		"Protokolle Hoegner I",
		"Protokolle Ehard I",
		"Protokolle Ehard II Bd.\u00a01",
		"Protokolle Ehard II Bd.\u00a02",
		"Protokolle Ehard II Bd.\u00a03",
		"Protokolle Ehard III Bd.\u00a01",
		"Protokolle Ehard III Bd.\u00a02",
		"Protokolle Ehard III Bd.\u00a03",
		"Protokolle Ehard III Bd.\u00a04",
		"Protokolle Hoegner II Bd.\u00a01"
	};

	public final static String[] VOLUME_IDS = {
		"scf11",
		"hoe11",
		"ehr11",
		"ehr21",
		"ehr22",
		"ehr23",
		"ehr31",
		"ehr32",
		"ehr33",
		"ehr34",
		"hoe21"
	};	
}
