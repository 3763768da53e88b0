/*
 * Drives the auto-tagging operations through HostSession. Each test writes a letter built by
 * LetterOperationsTest.letter and starts an operation class by name, then answers its dialogs and
 * message boxes in the exact order they appear, and finally reads the rewritten document from
 * finish. The person job gets a register file plus XPath and type settings as "key=value"
 * arguments, while the keyword job gets only the register file.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Auto-tagging all hits of a selection.
 */
class AutoTagOperationsTest {

	/**
	 * Joined with a simple class name, this prefix forms the fully qualified operation class that
	 * HostSession hands to the launcher.
	 */
	private static final String OPS = "de.ixsarix.oxydition.common.operations.";

	@TempDir
	Path folder;

	/**
	 * Only the first word is selected, and it occurs three more times: twice in free text and once
	 * inside persName. That gives the tests free hits to tag or skip, plus one hit that must be
	 * passed over.
	 */
	private static final String TEXT = LetterOperationsTest.letter("", "<body><p><?selection-start?>Goethe<?selection-end?> traf Schiller. "
			+ "Später sah Goethe wieder <persName>Goethe</persName> und Goethe.</p></body>");

	/**
	 * The tests press buttons labelled <Person> and <Autor> and expect rs elements with type
	 * Person or Autor, so the two type settings decide both the button labels and the type
	 * attribute.
	 */
	private String[] personArguments() throws Exception {
		return new String[] { Registers.write(folder.resolve("RDB_PER.xml")), "Basisknoten=//*[local-name()='listPerson']/*[local-name()='person']",
				"Vorschlag=//*[local-name()='persName' and @type='Registername']", "Erster Type=Person", "Zweiter Type (optional)=Autor" };
	}

	@Test
	void freeHitsAreTaggedOrSkippedAndThePersNameHitIsNeverOffered() throws Exception {
		HostSession session = new HostSession(folder, "brief.xml", TEXT, OPS + "AutoTagOperation", personArguments());
		JDialog dialog = session.dialog("Automatische Person-Referenzierung");
		// Pressing a tag button before any register entry is chosen only raises a warning, and the
		// dialog stays open for the next steps.
		session.press(dialog, "<Person>");
		assertTrue(session.message("Kein RDB-Eintrag").startsWith("Bitte w"));
		session.type(dialog, "");
		session.choose(dialog, 0, "Müller, Hans");
		session.press(dialog, "<Person>");
		// Skips the second occurrence. The persName occurrence gets no dialog step, so three
		// presses cover all four occurrences and two of them end up tagged.
		session.press(dialog, "berspringen");
		session.press(dialog, "<Autor>");
		assertEquals("Die Operation hat das Ende des Dokuments erreicht ohne weitere (unmarkierte) Treffer zu finden.\n"
				+ "2 Textstellen werden als Person markiert", session.message("Operation abschlie", JOptionPane.OK_OPTION));
		String result = session.finish();
		assertTrue(result.contains("<p><rs type=\"Person\" key=\"mueller_1\">Goethe</rs> traf Schiller. Später sah Goethe wieder "
				+ "<persName>Goethe</persName> und <rs type=\"Autor\" key=\"mueller_1\">Goethe</rs>.</p>"), result);
	}

	@Test
	void keywordHitsAreTaggedFromTheKeywordRegister() throws Exception {
		HostSession session = new HostSession(folder, "brief.xml", TEXT, OPS + "AutoTagKeywordOperation",
				Registers.write(folder.resolve("RDB_SSW.xml")));
		JDialog dialog = session.dialog("Automatische Sachschlagwort-Referenzierung");
		session.type(dialog, "");
		session.choose(dialog, 0, "Wahl");
		// The first press tags the selected hit. The button containing "Referenzierungen" then
		// ends the run, which is why the closing message counts exactly one Textstelle.
		session.press(dialog, "<Sachschlagwort>");
		session.press(dialog, "Referenzierungen");
		assertEquals("1 Textstelle wird als Sachschlagwort markiert", session.message("Operation abschlie", JOptionPane.OK_OPTION));
		assertTrue(session.finish().contains("<p><rs type=\"Sachschlagwort\" key=\"Wahl_1\">Goethe</rs> traf Schiller. Später sah Goethe"));
	}

	@Test
	void withoutSelectionOrFreeHitNothingIsTagged() throws Exception {
		String[] arguments = personArguments();
		// Turning the selection markers into a plain caret leaves no selected text, so the
		// operation stops at once with a message.
		HostSession session = new HostSession(folder, "brief.xml", TEXT.replace("<?selection-start?>", "<?caret?>").replace("<?selection-end?>", ""),
				OPS + "AutoTagOperation", arguments);
		assertTrue(session.message("Keine Auswahl").startsWith("Es wurde kein Text markiert"));
		session.finish();

		// The only occurrence sits inside persName, so there is no free hit and the run reaches
		// the document end without changing anything.
		String onlyInPersName = LetterOperationsTest.letter("", "<body><p>Er traf <persName><?selection-start?>Schiller<?selection-end?></persName>.</p></body>");
		session = new HostSession(folder, "brief.xml", onlyInPersName, OPS + "AutoTagOperation", arguments);
		assertTrue(session.message("Operation beendet").startsWith("Die Operation hat das Ende des Dokuments erreicht"));
		assertFalse(session.finish().contains("<rs"));

		session = new HostSession(folder, "brief.xml", TEXT, OPS + "AutoTagOperation", arguments);
		JDialog dialog = session.dialog("Automatische Person-Referenzierung");
		session.type(dialog, "");
		session.choose(dialog, 0, "Müller, Hans");
		session.press(dialog, "<Person>");
		session.press(dialog, "Abbrechen");
		// Answering NO to the cancel question keeps the dialog showing. Answering YES ends the
		// run, and even the hit already tagged with <Person> is missing from the result.
		session.message("Operation abbrechen?", JOptionPane.NO_OPTION);
		assertTrue(dialog.isShowing());
		session.press(dialog, "Abbrechen");
		session.message("Operation abbrechen?", JOptionPane.YES_OPTION);
		assertFalse(session.finish().contains("<rs"));
	}
}
