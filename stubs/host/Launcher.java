/* Stand-in of the XML editor (the host, served by no registry): opens a document and runs one operation on it. */
package host;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.AuthorOperation;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.access.AuthorWorkspaceAccess;

/**
 * Plays the host: {@code <document.xml> <fully.qualified.OperationClass> [name=value ...]}. The
 * processing instructions {@code <?caret?>}, {@code <?selection-start?>} and
 * {@code <?selection-end?>} mark the caret and a selection; they are removed before the operation
 * runs. The operation's dialogs appear on a frame; afterwards the document is written back to the
 * file and printed.
 */
public class Launcher {

	/**
	 * Runs the operation from the command line.
	 * @param args document, operation class and its name=value arguments
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("usage: Launcher <document.xml> <fully.qualified.OperationClass> [name=value ...]");
			System.exit(2);
		}
		try {
			String[] arguments = new String[args.length - 2];
			System.arraycopy(args, 2, arguments, 0, arguments.length);
			System.out.print(run(Path.of(args[0]), args[1], arguments));
			System.exit(0);
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Runs the operation on the document and writes the document back.
	 * @param file the document
	 * @param operationClass fully qualified name of the operation class
	 * @param arguments the action's arguments as name=value
	 * @return the document after the operation
	 */
	public static String run(Path file, String operationClass, String... arguments) throws Exception {
		String systemID = new File(file.toAbsolutePath().toString()).toURI().toURL().toString();
		DocumentModel model = new DocumentModel(Files.readString(file, StandardCharsets.UTF_8), systemID);
		int caret = model.takeMarker("caret");
		int selectionStart = model.takeMarker("selection-start");
		int selectionEnd = model.takeMarker("selection-end");
		if (selectionStart >= 0 && selectionEnd >= 0) {
			model.select(selectionStart, selectionEnd);
		} else {
			int offset = caret >= 0 ? caret : model.document.getRootElement().getStartOffset() + 1;
			model.select(offset, offset);
		}
		Map<String, String> argumentValues = new HashMap<>();
		for (String argument : arguments) {
			int split = argument.indexOf('=');
			argumentValues.put(argument.substring(0, split), argument.substring(split + 1));
		}

		AuthorOperation operation = (AuthorOperation) Class.forName(operationClass).getDeclaredConstructor().newInstance();
		JFrame frame = new JFrame(file.getFileName().toString());
		AuthorWorkspaceAccess workspace = new AuthorWorkspaceAccess() {
			@Override
			public Object getParentFrame() {
				return frame;
			}

			@Override
			public void showErrorMessage(String message) {
				JOptionPane.showMessageDialog(frame, message, "Fehler", JOptionPane.ERROR_MESSAGE);
			}
		};
		AuthorAccess access = new AuthorAccess() {
			@Override
			public AuthorDocumentController getDocumentController() {
				return model;
			}

			@Override
			public AuthorEditorAccess getEditorAccess() {
				return model;
			}

			@Override
			public AuthorWorkspaceAccess getWorkspaceAccess() {
				return workspace;
			}
		};
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					operation.doOperation(access, argumentValues::get);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() instanceof IllegalStateException && e.getCause().getCause() != null
					? e.getCause().getCause() : e.getCause();
			throw cause instanceof Exception ? (Exception) cause : new Exception(cause);
		} finally {
			SwingUtilities.invokeLater(frame::dispose);
		}
		String result = model.serialize();
		Files.writeString(file, result, StandardCharsets.UTF_8);
		return result;
	}
}
