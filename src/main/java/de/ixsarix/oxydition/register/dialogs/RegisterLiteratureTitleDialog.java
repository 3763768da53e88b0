/*
 * Collects a literature title as a full title, a short title and a date in a Swing dialog, where
 * passages between unescaped '<' and '>' mark highlighted text. The input panel is built during
 * field initialization and the help panel in the constructor. displayDialog shows the dialog and
 * returns the bean that only the OK listener fills. On OK the three inputs are checked together,
 * and if all pass, each title is split at its brackets into parts flagged as highlighted or not.
 * When the full title loses focus, an empty short title and an empty date are prefilled from it.
 */
package de.ixsarix.oxydition.register.dialogs;

import de.ixsarix.oxydition.common.dialogs.OxyditionOperationDialog;
import de.ixsarix.oxydition.common.dialogs.elements.OxyditionInputFilter;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.register.beans.LiteratureTitleContentBean;
import de.ixsarix.oxydition.register.beans.LiteratureTitlePartBean;
import de.ixsarix.oxydition.register.beans.NewLiteraturTitleBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class RegisterLiteratureTitleDialog extends OxyditionOperationDialog {

	private static final long serialVersionUID = -6625662352729972745L;
	/**
	 * Very large width so BoxLayout can stretch labels and the date field across the panel while
	 * their height stays at 20.
	 */
	private static final int MAXSIZEH = 50000;
	private static final Dimension LABELMAXSIZE = new Dimension(MAXSIZEH, 20);
	private static final Dimension TEXTFIELDMAXSIZE = new Dimension(MAXSIZEH, 20);
	private static final int H_SIZE = 1200;
	private static final int V_SIZE = 500;

	/*
	 * Attributes
	 */
	private float leftAlign = 0.0f;
	/**
	 * Runs during field initialization, after the superclass constructor but before the
	 * constructor body, so mainContent can take the panel at once. It assigns fullTitleArea,
	 * shortTitleArea and dateField, which must keep no initializers of their own, or those would
	 * overwrite the components afterwards.
	 */
	private JPanel inputPanel = constructInputPanel();
	private JPanel helpPanel;
	private JTextArea fullTitleArea;
	private JTextArea shortTitleArea;
	private JTextField dateField;
	private JTextArea helpTextArea;
	private NewLiteraturTitleBean inputBean;
	public Object inputTextSplit;

	public RegisterLiteratureTitleDialog(JFrame owner, String title) {
		super(owner, title);

		// construct component
		mainContent.add(inputPanel, BorderLayout.CENTER);
		helpPanel = constructHelpPanel();
		mainContent.add(helpPanel, BorderLayout.LINE_END);
		insertOperationEndButtonPanel("\u00c3\u0153bernehmen", "Abbrechen");

		// add Listeners
		this.okButton.addActionListener(new NewLiteratureTitleOkButtonListener());

		// init bean
		this.inputBean = new NewLiteraturTitleBean();
	}

	private JPanel constructInputPanel() {
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));

		// full titel input

		inputPanel.add(createLabel("Volltitel"));

		this.fullTitleArea = createTextArea(8, 50);
		// Prefills an empty highlight followed by a closing period, the shape the full-title check
		// expects, and places the caret at index 1, between the brackets.
		this.fullTitleArea.setText("<>.");
		this.fullTitleArea.setCaretPosition(1);
		// Leaving this area fills an empty short-title field and an empty date field from its
		// text.
		this.fullTitleArea.addFocusListener(new FullTitleFocusListener());
		OxyditionInputFilter.setForInput(this.fullTitleArea);
		inputPanel.add(fullTitleArea);

		inputPanel.add(createLabel("Kurztitel"));

		this.shortTitleArea = createTextArea(3, 50);
		OxyditionInputFilter.setForInput(this.shortTitleArea);
		inputPanel.add(shortTitleArea);

		inputPanel.add(createLabel("Datum"));

		this.dateField = new JTextField();
		this.dateField.setMaximumSize(TEXTFIELDMAXSIZE);
		this.dateField.setAlignmentX(leftAlign);
		inputPanel.add(dateField);

		return inputPanel;
	}

	private JPanel constructHelpPanel() {
		JPanel helpPanel = new JPanel();
		helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.Y_AXIS));
		helpPanel.add(createLabel("Benutzungshinweise:"));
		this.helpTextArea = createTextArea(14, 30);
		this.helpTextArea.setEditable(false);
		this.helpTextArea.setText(
				"Hervorzuhebenden Text in \'<>\'-Klammern setzten.\n" + "\n"
						+ "Im Volltitel d\u00c3\u00bcrfen beliebig viele Abschnitte hervorgehoben werden.\n" + "\n"
						+ "Im Kurztitel darf es nur einen hervorgehobenen Abschnitt geben. \n" + "\n"
						+ "Hervorzuhebende Abschnitte sollten so eng wie m\u00c3\u00b6glich eingefasst werden. \n" + "\n"
						+ "\'<\' oder \'>\' die im Titel selbst vorkommen, m\u00c3\u00bcssen mit einem f\u00c3\u00bchrenden \'\\\' freigestellt werden.");
		helpPanel.add(this.helpTextArea);
		return helpPanel;
	}

	private JLabel createLabel(String labelText) {
		JLabel label = new JLabel(labelText);
		label.setMaximumSize(LABELMAXSIZE);
		label.setAlignmentX(leftAlign);
		return label;
	}

	private JTextArea createTextArea(int rows, int columns) {
		JTextArea textArea = new JTextArea(rows, columns);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		Border textAreaBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		textArea.setBorder(textAreaBorder);
		return textArea;
	}

	// splits at every '<' or '>' that is not escaped by a preceding backslash
	private String[] splitTextAtHighlights(String inputText) {
		// String.split drops trailing empty strings but keeps a leading one, so "<A> b." gives
		// ["", "A", " b."]. Escape backslashes stay inside the parts.
		return inputText.split("(?<!\\\\)[<>]");
	}

	// Logik

	public NewLiteraturTitleBean displayDialog() {
		// Returns the bean after setVisible. Its isFilled flag is set only when the OK listener
		// accepted the input, and the cancel action leaves the bean untouched.
		this.readyDialog();
		return this.inputBean;
	}

	private void readyDialog() {
		this.getContentPane().add(mainContent);
		this.pack();
		// Overrides the packed size with a fixed 1200 by 500. The pack call still lays out the
		// components first.
		setSize(H_SIZE, V_SIZE);
		this.setLocationRelativeTo(this.getOwner());
		this.setVisible(true);
	}

	/**
	 * Overwrites all three inputs, including the "<>." placeholder. Setting text does not fire the
	 * full-title focus listener, so nothing is prefilled from the preset.
	 */
	public void presetContent(LiteratureTitleContentBean content) {
		this.fullTitleArea.setText(content.fullTitle);
		this.shortTitleArea.setText(content.shortTitle);
		this.dateField.setText(content.date);
	}

	// inner Classes

	private class NewLiteratureTitleOkButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The dialog closes only when every input passes. Otherwise validateInput has already
			// shown the collected messages and the dialog stays open.
			boolean inputValid = this.validateInput();
			if (inputValid) {
				this.extractInput();
				dispose();
			}
		}

		/**
		 * Checks all three inputs in one pass and gathers one message per failing input, so the
		 * user sees every problem at once. Format checks run only on a non-empty area, so an empty
		 * area yields only its missing-value message.
		 */
		private boolean validateInput() {
			boolean allValid = true;

			String notAllValidMessage = "";

			if (!DialogUtility.isFilledTextArea(fullTitleArea)) {
				allValid = false;
				notAllValidMessage += "Kein Wert f\u00c3\u00bcr den Volltitel eingegeben; \n";
			} else if (!validateFullTitleArea()) {
				allValid = false;
				notAllValidMessage += "Volltitel ung\u00c3\u00bcltig. "
						+ "Er muss eine oder mehrere hervorgehobene Passagen (in \'<>\', \'<\' darf nicht direkt auf \'>\' folgen) "
						+ "sowie weiteren Text enthalten und mit einem Punkt \'.\' abgeschlossen werden;\n";
			}

			if (!DialogUtility.isFilledTextArea(shortTitleArea)) {
				allValid = false;
				notAllValidMessage += "Kein Wert f\u00c3\u00bcr den Kurztitel eingegeben; \n";
			} else if (!validateShortTitleArea()) {
				allValid = false;
				notAllValidMessage += "Kurztitel ung\u00c3\u00bcltig. "
						+ "Er darf nicht leer sein und darf h\u00c3\u00b6chstens eine hervorgehobene Passage (in \'<>\') enthalten.\n";
			}

			// The date only has to be non-empty; its format is not checked.
			if (!DialogUtility.isFilledTextfield(dateField)) {
				allValid = false;
				notAllValidMessage += "Kein Wert f\u00c3\u00bcr das Datum eingegeben; \n";
			}

			if (allValid) {
				return true;
			} else {
				displayInputNotAllValidMessage(notAllValidMessage);
				return false;
			}
		}

		private boolean validateShortTitleArea() {
			String inputText = shortTitleArea.getText();
			String hideEscapeInputText = this.hideEscapedCharacters(inputText);
			// Escaped brackets are removed first so they cannot count as highlights. The whole
			// text must be either plain text with no brackets, or one non-empty highlight at its
			// very start followed by plain text or nothing. "<Meier> 1990" and "<Meier>" pass,
			// while "Meier <1990>" and "<A> b <C>" fail.
			return hideEscapeInputText.matches("((<[^<>]+?>)([^<>]+|$))|([^<>]+)");
		}

		private boolean validateFullTitleArea() {
			String inputText = fullTitleArea.getText();
			String escapedInputText = this.hideEscapedCharacters(inputText);
			// The text is one or more units, each an optional non-empty highlight followed by
			// non-empty plain text. It must end in plain text, and highlights can be neither empty
			// nor adjacent. "<A> b." passes, while "<A>" and "<A><B> c." fail. A title without any
			// highlight also passes. The plain text run is possessive, since the next unit can only
			// start at a bracket; so a failing text is not split again and again.
			return escapedInputText.matches("((<[^<>]+?>)?[^<>]++)+");
		}

		/**
		 * Deletes each backslash-escaped bracket together with its backslash, and keeps a
		 * backslash before any other character. The result is used only for validation; extraction
		 * works on the raw text.
		 */
		private String hideEscapedCharacters(String inputText) {
			String hideEscapeText = inputText.replace("\\<", "");
			hideEscapeText = hideEscapeText.replace("\\>", "");
			return hideEscapeText;
		}

		private void extractInput() {
			String fullTitleText = fullTitleArea.getText();
			inputBean.fullTitle = divideTitleIntoParts(fullTitleText);

			String shortTitleText = shortTitleArea.getText();
			inputBean.shortTitle = divideTitleIntoParts(shortTitleText);

			inputBean.date = dateField.getText();
			inputBean.isFilled = true;

		}

		private LiteratureTitlePartBean[] divideTitleIntoParts(String titleText) {
			// Checks the raw text, so a leading escaped "\<" does not count as the start of a
			// highlight.
			boolean startsWithHighlight = titleText.startsWith("<");
			String[] titleTextParts = splitTextAtHighlights(titleText);
			if (startsWithHighlight) {
				// A leading bracket makes split return an empty first element, and dropping it
				// makes the even indices the highlights. For example, "<Meier>, Geschichte."
				// splits to ["", "Meier", ", Geschichte."] and becomes ["Meier", ", Geschichte."].
				titleTextParts = Arrays.copyOfRange(titleTextParts, 1, titleTextParts.length);
			}

			LiteratureTitlePartBean[] titlePartsBean = new LiteratureTitlePartBean[titleTextParts.length];

			for (int i = 0; i < titleTextParts.length; i++) {
				String titleTextPart = titleTextParts[i];

				// Parts alternate between plain and highlighted because the brackets pair up. When
				// the text starts with a highlight, even indices are highlighted; otherwise odd
				// ones are. "Die <Zeit> 1990." gives "Die " plain, "Zeit" highlighted and " 1990."
				// plain.
				if (i % 2 == 0 && startsWithHighlight) {
					titlePartsBean[i] = new LiteratureTitlePartBean(titleTextPart, true);
				} else if (i % 2 == 1 && !startsWithHighlight) {
					titlePartsBean[i] = new LiteratureTitlePartBean(titleTextPart, true);
				} else {
					titlePartsBean[i] = new LiteratureTitlePartBean(titleTextPart, false);
				}

			}

			return titlePartsBean;
		}
	}

	private class FullTitleFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
			// not used
		}

		@Override
		public void focusLost(FocusEvent e) {
			String fullTitleText = fullTitleArea.getText();
			String shortTitleText = shortTitleArea.getText();
			String dateText = dateField.getText();

			// Only empty fields are filled, so leaving the full title never overwrites what the
			// user typed.
			if (shortTitleText.isEmpty()) {
				String highlightedText = getHighlightedText(fullTitleText);
				shortTitleArea.setText(highlightedText);
			}

			if (dateText.isEmpty()) {
				String extractedDate = extractDateSubstring(fullTitleText);
				dateField.setText(extractedDate);
			}
		}

		/**
		 * Takes the odd split indices, which hold the bracketed passages whether or not the text
		 * starts with one, because the leading empty element is kept here. They are joined with
		 * '/' inside one pair of brackets. "Die <Zeit> und <Welt>." gives "<Zeit/Welt>", and a
		 * title without highlights gives "<>".
		 */
		private String getHighlightedText(String text) {
			String[] fullTitleSplit = splitTextAtHighlights(text);
			StringBuilder highlightedTextBuilder = new StringBuilder("<");
			for (int i = 1; i < fullTitleSplit.length; i += 2) {
				if (i > 1) {
					highlightedTextBuilder.append("/");
				}
				highlightedTextBuilder.append(fullTitleSplit[i]);
			}
			highlightedTextBuilder.append(">");
			return highlightedTextBuilder.toString();
		}

		// a number of at least three digits before a closing '.' at the end or before ", S."
		private String extractDateSubstring(String text) {
			// The look-ahead requires an optional ')' followed by either the final '.' or ", S.",
			// without including them in the match. "Geschichte (1990)." yields "1990" and "Band 2,
			// 1875, S. 12." yields "1875", while a year elsewhere in the text is not found.
			Pattern datePattern = Pattern.compile("[\\d]{3,}(?=[)]?\\.$|[)]?, S\\.)");
			Matcher dateMatcher = datePattern.matcher(text);
			if (dateMatcher.find()) {
				return dateMatcher.group(0);
			} else {
				// An empty result leaves the date field empty, so the next focus loss tries again.
				return "";
			}
		}
	}

	@Override
	protected void cancelButtonAction() {
		// Closes without touching inputBean, so the caller gets the bean as the constructor
		// created it.
		this.dispose();
	}

	public static void main(String[] args) {

		// Debug entry that opens the dialog on a new frame, then prints the filled flag and each
		// full-title part.
		RegisterLiteratureTitleDialog dlg = new RegisterLiteratureTitleDialog(new JFrame(), "DEBUG");
		NewLiteraturTitleBean bean = dlg.displayDialog();

		System.out.println(bean.isFilled);

		for (int i = 0; i < bean.fullTitle.length; i++) {
			System.out.println(bean.fullTitle[i]);
		}

	}

}
