/*
 * Adds or replaces the point coordinates of a place entry inside a place list. doOperation takes
 * the element at the caret and validateCaretPosition resolves it to a place whose parent is
 * listPlace. It then returns the deepest part of the place, location (type Punkt), geo chain that
 * already exists. Once the dialog is confirmed, insertCoordinates builds only the markup that is
 * still missing and appends it there, replacing any existing geo. Caret and document access come
 * from fields shared with the base operation.
 */
package de.ixsarix.oxydition.register.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;
import de.ixsarix.oxydition.register.beans.GeoPointCoordinatesBean;
import de.ixsarix.oxydition.register.dialogs.RegisterGeoPointCoordinatesDialog;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorElement;

public class RegisterEditGeoPointCoordinates extends OxyditionOperation {
	
	@Override
	protected String getInvalidCaretPositionMessage() {
		
		return "An dieser Stelle kÃ¶nnen keine Geokoordinaten eingefÃ¼gt werden. \n"
		+ "FÃ¼hren Sie die Operation bitte aus, wÃ¤hrend der Textcursor sich innerhalb "
		+ "des Ortseintrags befinden, zu dem die Geokoordinaten hinzugefÃ¼gt werden sollen.";
	}
	
	@Override
	public String getDescription() {
		
		return "Ã–ffnet ein Dialogfenster, in dem der Benutzer Breiten- und LÃ¤ngengrad der Punktgeokoordinaten eine Ortes eingeben kann."
		+ "Diese werden dann in das bzw. zusammen mit des entsprechende(n) Feld des Ortsregisterdatenbankeintrags an der Position des Textcursors eingefÃ¼gt";
	}
	
	@Override
	public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
	throws IllegalArgumentException, AuthorOperationException {
		
		// Must run first, because documentController, caretPosition and oxygenFrame are read only
		// after this call.
		initializeOxygenInterfaceVariables(authorAccess);
		
		try {
			
			AuthorElement surroundNode = 
				(AuthorElement) documentController.getNodeAtOffset(caretPosition);
			// A null result here only means no suitable place was found, since findCoordinatesNode
			// returns at least the place itself once it has one.
			AuthorElement coordinatesNode = validateCaretPosition(surroundNode);
			
			if(coordinatesNode == null) {
				
				displayInvalidCaretPositionMessage();
				return;
			}
			
			RegisterGeoPointCoordinatesDialog dlg = 
				new RegisterGeoPointCoordinatesDialog(	oxygenFrame, 
						"Geokoordinaten (Punkt) hinzufÃ¼gen");
			GeoPointCoordinatesBean input = dlg.displayDialog();
			
			// If the bean is not filled, the document is left unchanged.
			if(input.isFilled) {
				
				insertCoordinates(coordinatesNode, input, documentController);
			}
		} catch (BadLocationException e) {
			
			displayBadLocationMessage(e);
		}
	}
	
	private AuthorElement validateCaretPosition(AuthorElement surroundNode) {
		
		AuthorElement placeNode = findPlaceNode(surroundNode);
		if(placeNode != null) {
			
			AuthorElement coordinatesNode = findCoordinatesNode(placeNode);
			if(coordinatesNode != null){
				
				return coordinatesNode;
			}
		}
		
		return null;
	}
	
	/**
	 * Three caret positions are accepted: on the place element itself, on a geo two levels below
	 * it (geo in location in place), or on any direct child of place. In every case the place must
	 * also have a listPlace parent, otherwise null is returned.
	 */
	private AuthorElement findPlaceNode(AuthorElement surroundNode) {
		
		AuthorElement placeNode = null;
		if(XMLUtility.elementDisplayNameEquals(surroundNode, "place")) {
			
			placeNode = surroundNode;
		}else if(XMLUtility.elementDisplayNameEquals(surroundNode,"geo")) {
			
			AuthorElement parentNode = 
				XMLUtility.getNodeParentElement(surroundNode);
			AuthorElement grandParentNode = 
				XMLUtility.getNodeParentElement(parentNode);
			if(XMLUtility.elementDisplayNameEquals(grandParentNode, "place")) {
				
				placeNode = grandParentNode;
			}
		}else {
			
			AuthorElement parentNode =
				XMLUtility.getNodeParentElement(surroundNode);
			if(XMLUtility.elementDisplayNameEquals(parentNode, "place")) {
				
				placeNode = parentNode;
			}
		}
		
		if(placeNode != null) {
			
			AuthorElement listPlaceNode = XMLUtility.getNodeParentElement(placeNode);
			if(XMLUtility.elementDisplayNameEquals(listPlaceNode, "listPlace")) {
				
				return placeNode;
			}else {
				
				return null;
			}
		}else {
			
			return null;
		}
	}
	
	/**
	 * The returned node tells insertCoordinates how much markup to create. A place means both
	 * location and geo are missing, a location means only geo is missing, and a geo means
	 * coordinates already exist. Only a location whose type is Punkt is considered.
	 */
	private AuthorElement findCoordinatesNode(AuthorElement placeNode) {
		
		AuthorElement locationNode = 
			XMLUtility.getFirstChildByLocalNameAndType(placeNode, "location", "Punkt");
		if(locationNode == null) {
			
			return placeNode;
		}
		
		AuthorElement geoNode = 
			XMLUtility.getFirstChildByLocalName(locationNode, "geo");
		if(geoNode == null) {
			
			return locationNode;
		}
		
		return geoNode;
	}
	
	private void insertCoordinates(AuthorElement coordinatesNode, 
			GeoPointCoordinatesBean input, AuthorDocumentController documentController) 
					throws AuthorOperationException {
		
		// The fragment is built before any deletion, while coordinatesNode still carries the name
		// that decides whether a location wrapper is needed.
		String coordinateFragment = constructCoordinatesFragment(input, coordinatesNode);
		AuthorElement insertionNode;
		// An existing geo is deleted, and its replacement is appended as the last child of the
		// geo's parent location rather than at the old position.
		if(XMLUtility.elementDisplayNameEquals(coordinatesNode,"geo")) {
			
			insertionNode = 
				XMLUtility.getNodeParentElement(coordinatesNode);
			documentController.deleteNode(coordinatesNode);
		}else {
			
			insertionNode = coordinatesNode;
		}
		
		documentController.insertXMLFragment(coordinateFragment, insertionNode, "Inside as last child");
	}
	
	private String constructCoordinatesFragment(GeoPointCoordinatesBean input, 
			AuthorElement coordinatesNode) {
		
		StringBuilder fragmentBuilder = new StringBuilder();
		// a place without a point location gets the location wrapper as well
		if("place".equals(coordinatesNode.getDisplayName())) {
			
			fragmentBuilder.append("<location xmlns='http://www.tei-c.org/ns/1.0' type='Punkt'>");
		}
		fragmentBuilder.append("<geo xmlns='http://www.tei-c.org/ns/1.0'>");
		// Latitude and longitude are joined by a single comma, so latitude 52.52 and longitude
		// 13.40 become the text 52.52,13.40.
		fragmentBuilder.append(input.latitude + "," + input.longitude);
		fragmentBuilder.append("</geo>");
		if("place".equals(coordinatesNode.getDisplayName())) {
			
			fragmentBuilder.append("</location>");
		}
		
		return fragmentBuilder.toString();
	}
	
	@Override
	public ArgumentDescriptor[] getArguments() {
		
		return null;
	}
}
