/*
 * Covers the operations that take no register: dates in letter metadata, inserting and re-ranking
 * documents in a full edition, file references, and numbered section ids. Each test writes its
 * document into the temporary folder through HostSession and fills dialog fields and lists by
 * their position. It then checks the returned text, including that a refused or faulty call leaves
 * the new markup out.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs on edited texts that need no register: dates, full editions, file references and text
 * structure.
 */
class EditionOperationsTest {

	/**
	 * The date and full-edition jobs live in other packages, so they spell out their class names
	 * in full instead of using this prefix.
	 */
	private static final String OPS = "de.ixsarix.oxydition.common.operations.";

	@TempDir
	Path folder;

	@Test
	void sentAndReceivedDatesGoIntoTheirCorrespAction() throws Exception {
		// The two class names differ only by this suffix, and the suffix decides which
		// correspAction receives the date: Sent writes into type sent, Received into type
		// received.
		for (String job : new String[] { "Sent", "Received" }) {
			HostSession session = new HostSession(folder, "brief.xml", LetterOperationsTest.letter("", "<body/>"),
					"de.ixsarix.oxydition.brfedition.common.operations.InsertMetadataDate" + job);
			JDialog dialog = session.dialog("Metadaten");
			// The first field holds the displayed date and the second the ISO value for @when. The
			// check box "Datum unsicher" adds cert="low".
			session.type(dialog, "3. Mai 1850", "1850-05-03");
			session.press(dialog, "Datum unsicher");
			session.press(dialog, "bernehmen");
			String type = job.equals("Sent") ? "sent" : "received";
			assertTrue(session.finish().contains("<correspAction type=\"" + type + "\"><date when=\"1850-05-03\" cert=\"low\">3. Mai 1850</date>"
					+ "</correspAction>"), job);
		}
	}

	@Test
	void fullEditionOffersOnlyLettersNotYetIncluded() throws Exception {
		// Two letter files sit next to the edition, which already includes habwbrf_0001.xml
		// through xi:include. The list must hold two entries, and neither of them may be that
		// included file.
		Files.writeString(folder.resolve("habwbrf_0001.xml"), "<TEI/>");
		Files.writeString(folder.resolve("habwbrf_0002.xml"), "<TEI/>");
		String edition = "<TEI xmlns='http://www.tei-c.org/ns/1.0' xmlns:xi='http://www.w3.org/2001/XInclude'><text><group n='Dokumente'>"
				+ "<text n='1'><xi:include href='habwbrf_0001.xml'/></text><?caret?></group></text></TEI>";
		HostSession session = new HostSession(folder, "gesamt.xml", edition, "de.ixsarix.oxydition.brfedition.habw.operations.FullEditionInsertDocument_HABw");
		JDialog dialog = session.dialog("Dokument einf");
		JList<?> list = HostSession.all(dialog, JList.class).get(0);
		assertEquals(2, list.getModel().getSize());
		assertFalse(String.valueOf(list.getModel().getElementAt(0)).equals("habwbrf_0001.xml"));
		assertFalse(String.valueOf(list.getModel().getElementAt(1)).equals("habwbrf_0001.xml"));
		session.choose(dialog, 0, "habwbrf_0002.xml");
		// The null leaves the first editable field untouched. The heading goes into the second
		// field, and its ampersand comes back escaped as &amp;.
		session.type(dialog, null, "Nr. 2 & 3");
		session.press(dialog, "Einf");
		String result = session.finish();
		// The number 0002 from the chosen file name reappears in the xpointer body_0002 and in the
		// fallback text.
		assertTrue(result.contains("<text n=\"1\"> <front> <head>Nr. 2 &amp; 3</head> </front><xi:include href=\"habwbrf_0002.xml\" xpointer=\"body_0002\">"
				+ "<xi:fallback><body><p>FIXME: MISSING XINCLUDE 0002 CONTENT </p></body></xi:fallback></xi:include> </text></group>"), result);
	}

	@Test
	void documentRankChangesByTheArgumentsDifference() throws Exception {
		String edition = "<TEI xmlns='http://www.tei-c.org/ns/1.0'><text><group n='Dokumente'><text n='2'><body><p><?caret?>Brief</p></body></text></group></text></TEI>";
		// With the caret inside text n='2', the argument "Ebenendifferenz=+1" raises n to 3.
		String result = new HostSession(folder, "gesamt.xml", edition, OPS + "FullEditionChangeDocumentRank", "Ebenendifferenz=+1").finish();
		assertTrue(result.contains("<text n=\"3\"><body>"), result);

		// A value that is not a number gives an error message beginning "Zahlenformatfehler", and
		// n stays at 2.
		HostSession session = new HostSession(folder, "gesamt.xml", edition, OPS + "FullEditionChangeDocumentRank", "Ebenendifferenz=eins");
		assertTrue(session.message("Fehler").startsWith("Zahlenformatfehler"));
		assertTrue(session.finish().contains("<text n=\"2\">"));

		// Without any argument, the operation only shows a message about its arguments.
		session = new HostSession(folder, "gesamt.xml", edition, OPS + "FullEditionChangeDocumentRank");
		assertTrue(session.message("Argumente").contains("Argumente"));
		session.finish();
	}

	@Test
	void fileReferencesListTheFilesOfTheDocumentsFolder() throws Exception {
		Files.writeString(folder.resolve("anlage.pdf"), "");
		Files.writeString(folder.resolve("brief2.xml"), "<TEI/>");
		String letter = LetterOperationsTest.letter("", "<body><p>Siehe <?caret?></p></body>");
		HostSession session = new HostSession(folder, "brief.xml", letter, OPS + "InsertFileReference");
		JDialog dialog = session.dialog("Dokumentenreferenz");
		// The folder now holds anlage.pdf, brief2.xml and the brief.xml written by the session, so
		// the general file reference lists all three.
		assertEquals(3, HostSession.all(dialog, JList.class).get(0).getModel().getSize());
		session.choose(dialog, 0, "anlage.pdf");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<p>Siehe <ref type=\"Dateireferenz\" target=\"anlage.pdf\"/></p>"));

		session = new HostSession(folder, "brief.xml", letter, OPS + "InsertDocumentFileReference");
		dialog = session.dialog("Dokumentenreferenz");
		List<JList> lists = HostSession.all(dialog, JList.class);
		// The document reference variant lists only two of the three files; brief2.xml is among
		// them.
		assertEquals(2, lists.get(0).getModel().getSize());
		session.choose(dialog, 0, "brief2.xml");
		session.press(dialog, "Einf");
		assertTrue(session.finish().contains("<p>Siehe <ref type=\"Dokumentenreferenz\" target=\"brief2.xml\"/></p>"));
	}

	@Test
	void subSectionAndTextSubPointGetNumberedIds() throws Exception {
		// Numbered ids grow from the root xml:id hof11d004.
		String document = "<TEI xmlns='http://www.tei-c.org/ns/1.0' xml:id='hof11d004'><text><body><div type='Quelldokument'>"
				+ "<div type='Textabschnitt'><?caret?></div></div></body></text></TEI>";
		HostSession session = new HostSession(folder, "q.xml", document, OPS + "InsertSubSection");
		JDialog dialog = session.dialog("Unterabschnitt");
		session.type(dialog, "III.", "3", "Finanzen");
		session.press(dialog, "bernehmen");
		String result = session.finish();
		// Sub-section number 3 is padded to two digits and appended with g, giving hof11d004g03.
		assertTrue(result.contains("<div type=\"Textabschnitt\"><div type=\"Unterabschnitt\" xml:id=\"hof11d004g03\"><head><num>III.</num>Finanzen</head></div></div>"), result);

		// Chains the runs: the previous result, with a caret after the new heading, becomes the
		// input of the next operation.
		session = new HostSession(folder, "q.xml", result.replace("Finanzen</head>", "Finanzen</head><?caret?>"), OPS + "InsertTextSubPoint");
		dialog = session.dialog("Textunterpunkt");
		session.type(dialog, "", "B", "Steuern");
		session.press(dialog, "bernehmen");
		result = session.finish();
		// The text sub-point B extends its parent's id to hof11d004g03gB and brings an empty
		// Textteilpunkt div along.
		assertTrue(result.contains("<div type=\"Textunterpunkt\" xml:id=\"hof11d004g03gB\"><head>Steuern</head><div type=\"Textteilpunkt\"/></div>"), result);

		// With the caret inside a p instead of the Textabschnitt div, the insertion is refused
		// with a message and no Unterabschnitt appears.
		session = new HostSession(folder, "q.xml", document.replace("<div type='Textabschnitt'><?caret?></div>", "<p><?caret?></p>"), OPS + "InsertSubSection");
		assertTrue(session.message("").startsWith("An dieser Position darf kein Unterabschnitt"));
		assertFalse(session.finish().contains("Unterabschnitt"));
	}
}
