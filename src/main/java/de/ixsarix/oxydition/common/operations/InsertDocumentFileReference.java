package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>Durch InsertDocumentFileReference wird ein <ref>-Element vom type "Dokumentenreferenz"
 * eingefügt, das auf eine ausgewählte XML-Datei verweist.</p>
 * 
 */

public class InsertDocumentFileReference extends InsertFileReference {
	
	/**
	 * <p>Diese Methode gibt die Filter vor, nach denen aus den übergebenen Dateien die referenzierbaren
	 * Dokumente ausgewählt werden: Verzeichnisse und versteckte Dateien werden ausgelassen, übernommen werden
	 * nur Dateien mit der Endung ".xml".</p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected ArrayList<File> filterFiles (File[] files){
		//Hier werden alle Files gespeichert, die vom Filter als adäquate Ziele der Referenzierung betrachtet werden
		ArrayList<File> filteredFileList = new ArrayList<>();
		
		/*
		 * Die nachfolgende Schleife geht nacheinander die übergebenen Files (oder Verzeichnisse) durch. Ist eines dieser Objekte
		 * versteckt (also mit . beginnend), ein Ordner oder keine Datei mit der Endung .xml, wird der Schleifendurchlauf übersprungen.
		 */
		for(int i=0; i<files.length; i++) {
			File file = files[i];
			String fileName = file.getName();
			
			// endsWith is case-sensitive: "brief.xml" is kept, while "brief.XML" and
			// ".entwurf.xml" are skipped.
			if((file.isDirectory()) || (fileName.startsWith(".")) || (!fileName.endsWith(".xml"))) continue;
			
			//Falls Schleifendurchlauf nicht übersprungen wurde wird das aktuelle Objekt in die ArrayList gespeichert
			filteredFileList.add(file);
		}
		// Kept files stay in the order of the given array; an empty array gives an empty list.
		return filteredFileList;
	}
	
	/**
	 * <p>Konstruiert ein ref-Element, dessen Attribut type auf Dokumentenreferenz gesetzt wird
	 * und dessen target auf den ausgewählten Wert verweist.</p>
	 * 
	 * <p>Der Wert wird vor dem Einfügen mit der Methode escapeXML der XMLUtility behandelt.</p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String constructReferenceFragment(ListSelectionBean input) {
		StringBuilder referenceBuilder = new StringBuilder();
		
		// The value is escaped before it goes into the single-quoted target attribute.
		String value = XMLUtility.escapeXML(input.value);
		referenceBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0' type='Dokumentenreferenz' target='" + value + "'/>");
		
		return referenceBuilder.toString();
	}
}
