/*
 * Runs the four jobs that insert a reference into another file and checks the ref element each one
 * leaves at the letter's caret, which sits just after "Siehe ". Each run starts a HostSession on
 * brief.xml in a temporary folder and drives the job's dialog. It picks a file in list 0, loads it
 * with "Ausw", picks an entry in list 1 and confirms with "Einf". It then reads the changed
 * document from finish(). The target file is written into the same folder so that its name can be
 * picked in the first list.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that reference a note, paragraph, passage or division of another file.
 */
class ReferenceOperationsTest {

	private static final String OPS = "de.ixsarix.oxydition.common.operations.";

	@TempDir
	Path folder;

	private static final String LETTER = LetterOperationsTest.letter("", "<body><p>Siehe <?caret?>dort.</p></body>");

	@Test
	void referencesPointIntoTheChosenFile() throws Exception {
		// The target holds one entry with an id for each job: note n1, paragraph p1, segment s1
		// inside a paragraph, and division g1, whose head "Kopf" is its label in the list.
		Files.writeString(folder.resolve("ziel.xml"), "<TEI xmlns='http://www.tei-c.org/ns/1.0'><text><body>"
				+ "<div type='Unterabschnitt' xml:id='g1'><head>Kopf</head><p xml:id='p1'>Absatz eins</p><p>ohne Id</p>"
				+ "<p>Mit <seg type='Referenztextstelle' xml:id='s1'>Stelle</seg></p><note xml:id='n1'>Anmerkung eins</note></div></body></text></TEI>");
		// Each row holds the operation class suffix, a part of the dialog title, the entry label
		// to pick and the ref expected at the caret.
		String[][] jobs = { { "InsertNoteReference", "Anmerkungsreferenz", "Anmerkung eins", "<ref type=\"Anmerkungsreferenz\" target=\"n1\"/>" },
				{ "InsertParagraphReference", "Absatz referenzieren", "Absatz eins", "<ref type=\"Absatzreferenz\" target=\"p1\"/>" },
				{ "InsertParagraphOrTextPositionReference", "Textstelle referenzieren", "Stelle", "<ref type=\"Textreferenz\" target=\"s1\"/>" },
				{ "InsertTextDivReference", "Textteil referenzieren", "Kopf", "<ref type=\"Textteilreferenz\" target=\"g1\"/>" } };
		for (String[] job : jobs) {
			HostSession session = new HostSession(folder, "brief.xml", LETTER, OPS + job[0]);
			JDialog dialog = session.dialog(job[1]);
			// The file has to be picked and loaded with "Ausw" before list 1 is used, because the
			// entry is looked up in that list.
			session.choose(dialog, 0, "ziel.xml");
			session.press(dialog, "Ausw");
			session.choose(dialog, 1, job[2]);
			session.press(dialog, "Einf");
			String result = session.finish();
			assertTrue(result.contains("<p>Siehe " + job[3] + "dort.</p>"), job[0] + ": " + result);
		}
	}

	@Test
	void aFileWithoutEntriesListsNothingAndOkDoesNothing() throws Exception {
		HostSession session = new HostSession(folder, "brief.xml", LETTER, OPS + "InsertNoteReference");
		JDialog dialog = session.dialog("Anmerkungsreferenz");
		// Picking the letter itself gives a file with no entries. The second text field then shows
		// the text checked below, "Einf" leaves the dialog open, and only "Abbrechen" ends the
		// run, with no ref inserted.
		session.choose(dialog, 0, "brief.xml");
		session.press(dialog, "Ausw");
		assertEquals("Keine EintrÃ¤ge", HostSession.all(dialog, JTextField.class).get(1).getText());
		session.press(dialog, "Einf");
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		assertFalse(session.finish().contains("<ref"));
	}
}
