package de.ixsarix.oxydition.common.operations.abstracts;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperation;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.access.AuthorWorkspaceAccess;

/**
 * Superklasse aller Oxydition-Operationen: hält die Schnittstellen zum Editor und zeigt die
 * gemeinsamen Warnungen an.
 */
public abstract class OxyditionOperation implements AuthorOperation {

	/** Controller des bearbeiteten Dokuments */
	protected AuthorDocumentController documentController;
	/** Zugriff auf den Editor (Textcursor, Auswahl) */
	protected AuthorEditorAccess editorAccess;
	/** Zugriff auf den Arbeitsbereich */
	protected AuthorWorkspaceAccess workspaceAccess;
	/** Hauptfenster, Elternfenster aller Dialoge */
	protected JFrame oxygenFrame;
	/** Position des Textcursors beim Start der Operation */
	protected int caretPosition;

	/**
	 * Belegt die Schnittstellenvariablen der Operation.
	 * @param authorAccess Zugriff auf Dokument, Editor und Arbeitsbereich
	 */
	protected void initializeOxygenInterfaceVariables(AuthorAccess authorAccess) {
		documentController = authorAccess.getDocumentController();
		editorAccess = authorAccess.getEditorAccess();
		workspaceAccess = authorAccess.getWorkspaceAccess();
		oxygenFrame = (JFrame) workspaceAccess.getParentFrame();
		caretPosition = editorAccess.getCaretOffset();
	}

	/**
	 * @return Nachricht, wenn die Operation an der Position des Textcursors nicht ausgeführt werden kann
	 */
	protected String getInvalidCaretPositionMessage() {
		return "An dieser Position des Textcursors kann die Operation nicht ausgeführt werden.";
	}

	/**
	 * Zeigt die Nachricht, dass der Textcursor an einer ungültigen Position steht.
	 */
	protected void displayInvalidCaretPositionMessage() {
		JOptionPane.showMessageDialog(oxygenFrame, getInvalidCaretPositionMessage(), "Ungültige Position",
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Gibt den Stacktrace einer BadLocationException aus und warnt die Benutzer*innen.
	 * @param e die Ausnahme
	 */
	protected void displayBadLocationMessage(BadLocationException e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(oxygenFrame, "Schwerer Fehler: BADLOCATIONEXCEPTION", "Schwerer Fehler",
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Zeigt die Nachricht, dass die Argumente der Operation nicht vollständig belegt sind.
	 */
	protected void displayInvalidArgumentsMessage() {
		JOptionPane.showMessageDialog(oxygenFrame,
				"Die Argumente der Operation sind nicht vollständig belegt.\nBitte überprüfen Sie die Konfiguration der Operation.",
				"Ungültige Argumente", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Zeigt die Nachricht, dass kein Text markiert wurde.
	 */
	protected void displayNoSelectionMessage() {
		JOptionPane.showMessageDialog(oxygenFrame,
				"Es wurde kein Text markiert.\nBitte markieren Sie den Text, auf den die Operation angewendet werden soll.",
				"Keine Auswahl", JOptionPane.WARNING_MESSAGE);
	}
}
