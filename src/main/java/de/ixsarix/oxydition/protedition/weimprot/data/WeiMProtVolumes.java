package de.ixsarix.oxydition.protedition.weimprot.data;

/**
 * VOLUME_TITLES and VOLUME_IDS are parallel arrays: index i of one pairs with index i of the
 * other, so keep their length and order in step.
 */
public class WeiMProtVolumes {

	public final static String[] VOLUME_TITLES = {
		"MPr Hoffmann I",
		"MPr Hoffmann II/1",
		"MPr Hoffmann II/2",
		"MPr von Kahr I",
		"MPr Lerchenfeld-KÃ¶fering 1",
		"MPr Knilling 1",
		"MPr Held I/1",
		"MPr Held IV"
	};

	public final static String[] VOLUME_IDS = {
		"hof11",
		"hof21",
		"hof22",
		"khr11",
		"lfk11",
		"knl11",
		"hld11",
		"hld41"
	};

}
