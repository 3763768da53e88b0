package de.ixsarix.oxydition;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import host.Launcher;

/**
 * Runs an operation the way the launcher does (document with markers in, document out) and plays
 * the user in front of its dialogs.
 */
public class HostSession {

	private final CompletableFuture<String> result = new CompletableFuture<>();
	private final Path file;

	/**
	 * Writes the document to a file of the folder and starts the operation on it.
	 */
	public HostSession(Path folder, String fileName, String document, String operationClass, String... arguments) throws Exception {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		file = folder.resolve(fileName);
		Files.writeString(file, document, StandardCharsets.UTF_8);
		Thread runner = new Thread(() -> {
			try {
				result.complete(Launcher.run(file, operationClass, arguments));
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		runner.setDaemon(true);
		runner.start();
	}

	/** @return the document after the operation; fails when it does not end in time */
	public String finish() throws Exception {
		return result.get(20, TimeUnit.SECONDS);
	}

	/** @return whether the operation has ended */
	public boolean ended() {
		return result.isDone();
	}

	/** @return the file the document was written back to */
	public Path file() {
		return file;
	}

	/** @return the visible dialog whose title contains the text; fails after a while */
	public JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().contains(title)) {
					Thread.sleep(100);
					return (JDialog) window;
				}
			}
			if (result.isDone()) {
				break;
			}
			Thread.sleep(50);
		}
		fail("No dialog '" + title + "' appeared; visible: " + visibleTitles());
		return null;
	}

	private static List<String> visibleTitles() {
		List<String> titles = new ArrayList<>();
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				titles.add(((JDialog) window).getTitle());
			}
		}
		return titles;
	}

	/**
	 * Answers the message dialog with that title.
	 * @param answer the option chosen, e.g. JOptionPane.YES_OPTION or JOptionPane.OK_OPTION
	 * @return the message it showed
	 */
	public String message(String title, int answer) throws Exception {
		JOptionPane pane = all(dialog(title), JOptionPane.class).get(0);
		String text = String.valueOf(pane.getMessage());
		SwingUtilities.invokeLater(() -> pane.setValue(answer));
		gone(pane);
		return text;
	}

	/** Confirms the message dialog with that title and returns its text. */
	public String message(String title) throws Exception {
		return message(title, JOptionPane.OK_OPTION);
	}

	/** Waits until the component is no longer shown. */
	public void gone(Component component) throws Exception {
		for (int i = 0; i < 100 && component.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(!component.isShowing(), "still shown");
	}

	/** Types the texts into the editable text fields of the window, in their order. */
	public void type(Container window, String... texts) throws Exception {
		List<JTextComponent> fields = new ArrayList<>();
		for (JTextComponent field : all(window, JTextComponent.class)) {
			if (field.isEditable() && field.isEnabled()) {
				fields.add(field);
			}
		}
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < texts.length; i++) {
				if (texts[i] != null) {
					fields.get(i).setText(texts[i]);
				}
			}
		});
	}

	/** Selects the entry with that text in the list (the first list when index is 0, and so on). */
	public void choose(Container window, int listIndex, String entry) throws Exception {
		JList<?> list = all(window, JList.class).get(listIndex);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (String.valueOf(list.getModel().getElementAt(i)).contains(entry)) {
					list.setSelectedIndex(i);
					return;
				}
			}
			fail("No entry '" + entry + "' in " + list.getModel().getSize() + " entries");
		});
	}

	/** Selects the item with that index in the combo box (the first one when comboIndex is 0, and so on). */
	public void select(Container window, int comboIndex, int item) throws Exception {
		JComboBox<?> box = all(window, JComboBox.class).get(comboIndex);
		SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(item));
	}

	/** Presses the button (or check box) whose text contains the text. */
	public void press(Container window, String text) throws Exception {
		for (AbstractButton button : all(window, AbstractButton.class)) {
			if (button.getText() != null && button.getText().contains(text)) {
				SwingUtilities.invokeLater(button::doClick);
				Thread.sleep(150);
				return;
			}
		}
		fail("No button '" + text + "'");
	}

	/** @return all components of that kind inside the container, in their order */
	public static <T> List<T> all(Container container, Class<T> kind) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (kind.isInstance(component)) {
				found.add(kind.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(all((Container) component, kind));
			}
		}
		return found;
	}
}
