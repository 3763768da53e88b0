package de.ixsarix.oxydition.common.dialogs.elements;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A List of entries for selection. Every entry has a corresponding meta data entry.<br>
 * The data will be displayed as a JList.
 *
 * @param <E> String
 */
public class UpdatingJList<E> extends JList<E> {

	private static final long serialVersionUID = 4043472303348193843L;
	
	private ArrayList<String> metaDataList;
	private String[] displayDataBackup;
	private String[] metaDataBackup;


	public UpdatingJList(String[] displayData, String[] metaData) {
		
		setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		
		fillList(displayData,metaData);
		
	}
	/**
	 * Fills the list with items.
	 * The display entries appear in the displayDataBackup and the JList, the meta data entries in the metaDataBackup and the metaDataList.
	 * 
	 * @param displayData
	 * @param metaData
	 */
	public void fillList(String[] displayData, String[] metaData){
		DefaultListModel<String> displayDataModel = new DefaultListModel<String>();
		displayDataBackup = new String[displayData.length];
		metaDataList = new ArrayList<String>();
		// The caller's array is kept as is. It must stay index-aligned with displayData.
		metaDataBackup = metaData;
		// Both arrays must have the same length. Otherwise an Error is thrown and the model is not
		// replaced.
		if(displayData.length == metaData.length){
			for(int i = 0;i < displayData.length;i++){
				String displayEntry = cleanDisplayEntry(displayData[i]);
				displayDataModel.add(i, displayEntry);
				displayDataBackup[i] = displayEntry;
				metaDataList.add(i, metaData[i]);
			}
		} else { 
			throw new Error("Asynchronous Data Lists");
		}
		// The model holds Strings, so E is expected to be String.
		setModel((ListModel<E>) displayDataModel);
	}

	/**
	 * Normalizes a display entry: trims it and replaces line breaks, tabs
	 * and repeated whitespace with single spaces.
	 * 
	 * @param displayEntry
	 */
	private String cleanDisplayEntry(String displayEntry) {
		String entry = displayEntry;
		entry = entry.trim();
		entry = entry.replaceAll("\r\n", " ");  
		entry = entry.replaceAll("\r", " "); 
		entry = entry.replaceAll("\t", " ");
		entry = entry.replaceAll("\n", " ");
		// Trimming runs first, then breaks and tabs become spaces, then runs of whitespace
		// collapse. For example, "a\t\nb" becomes "a  b" and then "a b".
		entry = entry.replaceAll("\\s{2,}", " ");
		return entry;
	}

	public void updateList(String newInput) {
		// Matching is a case-insensitive substring test, so empty input matches every entry.
		newInput = newInput.toLowerCase();
		DefaultListModel<String> updatedListModel = new DefaultListModel<String>();
		// metaDataList is rebuilt in step with the filtered model. Visible index i therefore maps
		// to metaDataList.get(i).
		metaDataList.clear();
		for(int i = 0;i < displayDataBackup.length;i++){
			if(displayDataBackup[i].toLowerCase().contains(newInput)){
				updatedListModel.addElement(displayDataBackup[i]);
				metaDataList.add(metaDataBackup[i]);
			}
		}
		
		setModel((ListModel<E>) updatedListModel);
		
		setSelectedIndex(0);
	}
	/**
	 * Returns the meta data entry of the selected item.
	 */
	public String getSelectedMetaEntry(){
		// With no selection the index is -1, and ArrayList.get throws IndexOutOfBoundsException.
		return getMetaEntryAt(getSelectedIndex());
	}
	/**
	 * Returns the meta data entry of the specified index.
	 * 
	 * @param index
	 */
	public String getMetaEntryAt(int index){
		return metaDataList.get(index);
	}
	
}
