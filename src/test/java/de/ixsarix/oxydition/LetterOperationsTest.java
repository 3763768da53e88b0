/*
 * Provides the letter template that the other test classes reuse, and checks the letter id job.
 * That job takes the letter's ids from its file name and reports an error, leaving the file
 * unchanged, when the text has no body.
 */
package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs on letters and full editions.
 */
class LetterOperationsTest {

	private static final String OPS = "de.ixsarix.oxydition.brfedition.common.operations.";

	@TempDir
	Path folder;

	/** A letter whose text element holds the content given. */
	static String letter(String header, String text) {
		// The header argument lands in profileDesc right after correspDesc. Both correspAction
		// elements start out empty so the date jobs have a target to fill.
		return "<?xml version='1.0' encoding='UTF-8'?>\n<TEI xmlns='http://www.tei-c.org/ns/1.0'><teiHeader><fileDesc><titleStmt><title>Brief</title>"
				+ "</titleStmt></fileDesc><profileDesc><correspDesc><correspAction type='sent'/><correspAction type='received'/>"
				+ "</correspDesc>" + header + "</profileDesc></teiHeader><text>" + text + "</text></TEI>";
	}

	@Test
	void letterIdComesFromTheFileName() throws Exception {
		// From habwbrf_0123.xml the job derives the root id habwbrf_0123 and the body id
		// body_0123.
		HostSession session = new HostSession(folder, "habwbrf_0123.xml", letter("", "<body><p>Text</p></body>"), OPS + "InsertLetterId");
		String result = session.finish();
		assertTrue(result.contains("<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"habwbrf_0123\">"), result);
		assertTrue(result.contains("<body xml:id=\"body_0123\">"), result);
	}

	@Test
	void letterIdWithoutBodyShowsItsErrorAndChangesNothing() throws Exception {
		// The text holds a bare p and no body element.
		String document = letter("", "<p>Text</p>");
		HostSession session = new HostSession(folder, "habwbrf_0124.xml", document, OPS + "InsertLetterId");
		assertTrue(session.message("Fehler").startsWith("Schwerer Fehler!"));
		assertTrue(!session.finish().contains("xml:id"));
		// The text returned by the run must equal the file on disk, which shows the failed run
		// wrote nothing new.
		assertEquals(session.finish(), Files.readString(session.file(), StandardCharsets.UTF_8));
	}
}
