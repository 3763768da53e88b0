/*
 * Shows two filterable lists, where the second list is loaded from the storer using the choice
 * made in the first. The first list is filled from the constructor arrays. Pressing the select
 * button copies the list-one selection into the bean and calls fillListTwo, which fetches,
 * shortens and shows the matching entries and enables list two. displayDialog creates the bean,
 * attaches the OK listener, shows the dialog and then returns the bean. The OK listener copies the
 * list-two selection, sets isFilled and disposes the dialog.
 */
package de.ixsarix.oxydition.common.dialogs;

import de.ixsarix.oxydition.common.beans.DoubleListSelectionBean;
import de.ixsarix.oxydition.common.dialogs.elements.OxyditionInputFilter;
import de.ixsarix.oxydition.common.dialogs.elements.ReadRegisterStorer;
import de.ixsarix.oxydition.common.dialogs.elements.SelectionListSearchFieldListener;
import de.ixsarix.oxydition.common.dialogs.elements.UpdatingJList;
import de.ixsarix.oxydition.common.utilities.DialogUtility;
import de.ixsarix.oxydition.common.utilities.OperationUtility;
import de.ixsarix.oxydition.common.utilities.ReadRegisterBasic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class DoubleListSelectionDialog extends OxyditionOperationDialog {

  private static final long serialVersionUID = 1991948572622254269L;

  private JPanel centerPanel;
  private UpdatingJList<String> listOne;
  private UpdatingJList<String> listTwo;

  private JTextField listOneSearchField;
  private JTextField listTwoSearchField;

  /**
   * Display texts and ids are parallel arrays: index i of the ids belongs to index i of the
   * entries.
   */
  private String[] listOneEintraege;
  private String[] listOneIds;
  private String[] listTwoEintraege;
  private String[] listTwoIds;

  private JButton listOneSelectButton;

  private ReadRegisterStorer listTwoUpdater;

  private static final Dimension LABELMAXSIZE = new Dimension(5000, 20);
  private static final Dimension TEXTFIELDMAXSIZE = new Dimension(5000, 25);
  /**
   * 0.0f equals Component.LEFT_ALIGNMENT, so fields and scroll panes line up with the left-aligned
   * labels.
   */
  private float leftAlign = 0.0f;
  private int dialogVSize = 750;

  private DoubleListSelectionBean inputBean;

  /**
   * Chooses the key passed to the storer: true sends the selected list-one id, false sends its
   * display text.
   */
  private boolean usesListOneID;

  /**
   * Without ids, listOneIds is an array of nulls of the same length, and lookups use the display
   * text instead. The entries array must not be null, because its length is read here.
   */
  public DoubleListSelectionDialog(JFrame parentFrame, String title, ReadRegisterStorer listTwoStorer,
      String[] listOneEintraege) {
    super(parentFrame, title);

    this.listOneEintraege = listOneEintraege;
    listOneIds = new String[listOneEintraege.length];

    this.listTwoUpdater = listTwoStorer;
    usesListOneID = false;

    assembleMainContent();
  }

  public DoubleListSelectionDialog(JFrame parentFrame, String title, ReadRegisterStorer listTwoStorer,
      String[] listOneEintraege, String[] listOneIDs) {
    super(parentFrame, title);

    this.listOneEintraege = listOneEintraege;
    this.listOneIds = listOneIDs;

    this.listTwoUpdater = listTwoStorer;
    usesListOneID = true;

    assembleMainContent();
  }

  private void assembleMainContent() {
    insertCenterPanel();
    insertOperationEndButtonPanel("Einf\u00c3\u00bcgen", "Abbrechen");
  }

  private void insertCenterPanel() {
    centerPanel = new JPanel();

    // select operation
    listOneSearchField = new JTextField();
    // Components are added to one vertical BoxLayout in call order, so list one, the select button
    // and list two stack top to bottom.
    listOne = assembleList(listOneSearchField, listOneEintraege, listOneIds);

    centerPanel.add(DialogUtility.BIGRIGID);
    addListOneSelectButton();
    centerPanel.add(DialogUtility.BIGRIGID);

    // form for detailed input
    listTwoSearchField = new JTextField();
    listTwo = assembleList(listTwoSearchField);
    // List two and its filter stay disabled until a list-one choice has loaded entries.
    listTwoSearchField.setEnabled(false);
    listTwo.setEnabled(false);

    mainContent.add(centerPanel, BorderLayout.CENTER);
  }

  private void addListOneSelectButton() {
    listOneSelectButton = new JButton("Ausw\u00c3\u00a4hlen");
    listOneSelectButton.addActionListener(new SelectButtonListener());
    centerPanel.add(listOneSelectButton);
  }

  /**
   * Adds a label, a search field and a scrolled list to centerPanel, then registers a document
   * listener on the field that is bound to the list. Setting the layout again on each call
   * replaces it with an equal BoxLayout.
   */
  private UpdatingJList<String> assembleList(JTextField searchField, String[] listEintraege, String[] listIds) {
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

    addListLabel();
    centerPanel.add(DialogUtility.SMALLRIGID);

    addListSearchField(searchField);
    centerPanel.add(DialogUtility.BIGRIGID);

    UpdatingJList<String> list = addList(listEintraege, listIds);

    linkSearchFieldAndList(searchField, list);

    return list;
  }

  private UpdatingJList<String> assembleList(JTextField searchField) {
    // Empty arrays give list two an empty start state until fillListTwo fills it.
    return assembleList(searchField, new String[0], new String[0]);

  }

  private void addListLabel() {
    JLabel label = new JLabel("Liste filtern:");
    label.setAlignmentX(Component.LEFT_ALIGNMENT);
    label.setMaximumSize(LABELMAXSIZE);
    centerPanel.add(label);
  }

  private void addListSearchField(JTextField searchField) {
    searchField.setAlignmentX(leftAlign);
    searchField.setMaximumSize(TEXTFIELDMAXSIZE);
    OxyditionInputFilter.setForInput(searchField);
    centerPanel.add(searchField);
  }

  private UpdatingJList<String> addList(String[] listEintraege, String[] listIds) {
    UpdatingJList<String> list = new UpdatingJList<String>(listEintraege, listIds);
    JScrollPane listScroll = new JScrollPane();
    listScroll.setViewportView(list);
    listScroll.setAlignmentX(leftAlign);
    // The 250-pixel height cap keeps either list from taking the whole vertical space.
    listScroll.setMaximumSize(new Dimension(5000, 250));
    centerPanel.add(listScroll);

    return list;
  }

  private void linkSearchFieldAndList(JTextField searchField, UpdatingJList<String> list) {
    Document searchFieldDocument = searchField.getDocument();
    searchFieldDocument.addDocumentListener(new SelectionListSearchFieldListener(list));
  }

  public DoubleListSelectionBean displayDialog() {
    inputBean = new DoubleListSelectionBean();
    // Each call registers another OK listener, so call this once per dialog instance.
    okButton.addActionListener(new DoubleListOkButtonListener());
    readyDialog();
    return inputBean;
  }

  private void readyDialog() {
    this.getContentPane().add(mainContent);
    this.pack();
    // Overrides the packed size with a fixed 950 by dialogVSize window.
    setSize(950, dialogVSize);

    setLocationRelativeTo(getOwner());

    setVisible(true);
  }

  @Override
  protected void cancelButtonAction() {
    // Disposes without touching the bean, so isFilled stays false for the caller.
    dispose();
  }

  protected class SelectButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      // With no selection the click does nothing, and list two keeps its current state.
      if (listOne.getSelectedIndex() > -1) {
        inputBean.listOneValue = listOne.getSelectedValue();
        // When the ids-less constructor was used, this id is null.
        inputBean.listOneID = listOne.getSelectedMetaEntry();

        fillListTwo();
      }
    }
  }

  /**
   * Picks the lookup key according to usesListOneID, asks the storer for matching entries, and
   * fills list two with shortened texts and their ids.
   */
  private void fillListTwo() {
    String urlVal;
    if (usesListOneID) {
      urlVal = inputBean.listOneID;
    } else {
      urlVal = inputBean.listOneValue;
    }

    try {
      ReadRegisterBasic listTwoRegisterReader = listTwoUpdater.getListData(urlVal);
      this.listTwoEintraege = listTwoRegisterReader.getEintrag();

      // An empty result does not clear the old entries. It only disables list two and puts a
      // notice into its search field.
      if (listTwoEintraege.length > 0) {

        String[] listTwoShortenedEintraege = shortenProposals(listTwoRegisterReader.getEintrag());

        listTwoIds = listTwoRegisterReader.getID();
        listTwo.fillList(listTwoShortenedEintraege, listTwoIds);

        listTwoSearchField.setEnabled(true);
        listTwo.setEnabled(true);
        // Empties the search field, whose document listener is bound to list two, so no earlier
        // filter text remains on the new entries.
        listTwoSearchField.setText("");

      } else {
        listTwoSearchField.setEnabled(false);
        listTwo.setEnabled(false);
        listTwoSearchField.setText("Keine Eintr\u00c3\u00a4ge");
      }
    } catch (XPathExpressionException | ParserConfigurationException | IOException | SAXException e) {
      // Read or parse errors leave list two as it was and are reported through the shared handler.
      OperationUtility.handleGenericException(getParent(), e);
    }

  }

  /**
   * Texts longer than 175 characters become their first 174 characters plus three dots. For
   * example, a 200-character text becomes 177 characters, while a text of exactly 175 stays whole.
   * The list shows these shortened texts, so listTwoValue receives the shortened form.
   */
  private String[] shortenProposals(String[] eintrag) {
    String[] shortenedProposals = new String[eintrag.length];

    for (int i = 0; i < eintrag.length; i++) {
      String fullText = eintrag[i];

      if (fullText.length() > 175) {
        String shortenedText = fullText.substring(0, 174);

        shortenedText = shortenedText + "...";
        shortenedProposals[i] = shortenedText;
      } else {
        shortenedProposals[i] = fullText;
      }
    }

    return shortenedProposals;

  }

  public class DoubleListOkButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      // OK without a list-two selection leaves the dialog open and the bean unfilled.
      if (listTwo.getSelectedIndex() > -1) {
        extractListTwoInput();

        dispose();
      }
    }

  }

  private void extractListTwoInput() {
    inputBean.listTwoValue = listTwo.getSelectedValue();
    inputBean.listTwoID = listTwo.getSelectedMetaEntry();

    // isFilled is set only here, after a confirmed list-two choice.
    inputBean.isFilled = true;
  }

  /**
   * Demo run with three entries, no ids and a null storer; it prints listOneID, which is null for
   * the ids-less constructor.
   */
  public static void main(String[] args) {
    String[] testEintrag = { "a", "b", "c" };
    String[] testId = { "1", "2", "3" };

    DoubleListSelectionDialog dlg = new DoubleListSelectionDialog(new JFrame(), "TEST", null, testEintrag);
    DoubleListSelectionBean bean = dlg.displayDialog();
    System.out.println(bean.listOneID);
  }

}
