package de.ixsarix.oxydition.common.operations;

import de.ixsarix.oxydition.common.beans.ListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.SimpleListSelectionDialog;
import de.ixsarix.oxydition.common.operations.abstracts.FileListOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import java.io.File;
import java.util.ArrayList;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * 
 * Fügt an der Caret-Position einen <ref>-Platzhalter für den Verweis auf eine Dokumentendatei ein.
 * 
 */
public class InsertFileReference extends FileListOperation {

	@Override
	public String getDescription() {
		return "Fügt an der Position des Textcursors einen Verweis(platzhalter) auf eine Dokumentendatei im Ordner des aktuellen Dokuments ein.";
	}

	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws IllegalArgumentException, AuthorOperationException {
		this.initializeOxygenInterfaceVariables(authorAccess);
		
		// The file list and the names come from FileListOperation, and the names are shown as the
		// dialog entries.
		ArrayList<File> fileList = getFileList(args);	
		String[] documentFileNames = getFileNames(fileList);	
		// The dialog expects one id for each entry. File references have no ids, so every element
		// stays null and only the chosen name is used.
		String[] dummyIds = new String[documentFileNames.length];
		
		SimpleListSelectionDialog dlg = new SimpleListSelectionDialog(this.oxygenFrame, "Dokumentenreferenz einfügen", documentFileNames, dummyIds);
		ListSelectionBean input = dlg.displayDialog();
		if(input.isFilled) {
			insertDocumentFileReferenceFragment(input);
		}
	}
	
	/**
	 * Sammelt die Inhalte um einen <ref/>-String zusammenzubauen und dann an der Position des Textcursors einzusetzen. 
	 * 
	 * @param input Enthält den Dateinamen
	 * 
	 * @throws AuthorOperationException
	 */
	private void insertDocumentFileReferenceFragment(ListSelectionBean input) throws AuthorOperationException {
		String fragment = constructReferenceFragment(input);
		
		// The fragment is inserted at the caret position taken in
		// initializeOxygenInterfaceVariables. A selection is not replaced.
		this.documentController.insertXMLFragment(fragment, this.caretPosition);
	}
	
	/**
	 * Erzeugt einen ref-String
	 * @param input Das Eingabeobjekt des Dialogs, das Informationen zum späteren Verknüpften ressource enthält.
	 */
	protected String constructReferenceFragment(ListSelectionBean input) {
		StringBuilder referenceBuilder = new StringBuilder();
		
		// The file name is escaped before it becomes the target attribute value.
		String value = XMLUtility.escapeXML(input.value);
		
		referenceBuilder.append("<ref xmlns='http://www.tei-c.org/ns/1.0' type='Dateireferenz' target='"+value+"'/>");
		return referenceBuilder.toString();
	}
	
	@Override
	public ArgumentDescriptor[] getArguments() {
		// This operation declares no configuration arguments.
		return null;
	}

}
