package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.view.mxGraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;

/** Starts the program once, as UI.main does, and cleans the diagram and the screens before each test. */
public abstract class ErEasyTestBase {

	protected static UI ui;

	@BeforeClass
	public static void startProgram() throws Exception {
		edt(() -> {
			ui = UI.getInstance();
			ui.setVisible(true);
		});
	}

	@Before
	public void cleanDiagram() throws Exception {
		edt(() -> {
			// Closes screens and dialogs left open by the previous test.
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog) {
					window.dispose();
				}
			}
			((mxGraphModel) graph().getModel()).clear();
			// Clearing the history stops Ctrl+Z bringing back cells from the previous test.
			JGraphModel.getInstance().getUndoManager().clear();
			JGraphModel.getInstance().getGraphComponent().zoomActual();
			ui.changeNameDiagram("Sin titulo");
			ui.setFilename("");
			JGraphModel.getInstance().setReorganizeActive(false);
			// Keys go back to the main window even if a test left them routed elsewhere.
			ControlInputKeyboard.setInputKeyboardInterface(ui);
			FontAccesibleScreens.getInstance().defaultValuesText();
			FontAccesibleScreens.getInstance().defaultValuesTextButton();
			FontAccesibleScreens.getInstance().defaultValueBackground();
		});
	}

	/**
	 * invokeAndWait throws when called on the event thread, so the task then runs inline.
	 */
	protected static void edt(Runnable runnable) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeAndWait(runnable);
		}
	}

	/** A key pressed on the program, as the keyboard focus manager hands it on. */
	protected static void key(int keyCode, int modifiers) throws Exception {
		// Bypasses the operating system. With CHAR_UNDEFINED only the key code and modifiers
		// matter.
		edt(() -> ControlInputKeyboard.getInstance().dispatchKeyEvent(
				new KeyEvent(ui, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	protected static void ctrl(int keyCode) throws Exception {
		key(keyCode, KeyEvent.CTRL_DOWN_MASK);
	}

	protected static mxGraph graph() {
		return JGraphModel.getInstance().getGraphComponent().getGraph();
	}

	/** Inserts an element as the voice commands do: "001-name" entity, "003-name" interrelationship... */
	protected static mxCell insert(String code, int type) throws Exception {
		edt(() -> ui.analysisInputMicrophone(code));
		// The name starts at the fifth character: "001-Cliente" gives "Cliente". This assumes a
		// three-digit code and a dash.
		return JGraphModel.getInstance().getElementWithName(code.substring(4), type);
	}

	/** The accessible screen of that class now showing, or null. */
	@SuppressWarnings("unchecked")
	protected static <T extends JDialog> T showing(Class<T> screen) throws Exception {
		// Runs queued events first, so a screen opened by the last action is visible.
		edt(() -> { });
		for (Window window : Window.getWindows()) {
			if (screen.isInstance(window) && window.isVisible()) {
				return (T) window;
			}
		}
		return null;
	}

	/**
	 * Depth first over all nested children; items of a JMenu's popup are not reached.
	 */
	protected static <T> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Runs the action on the event thread and answers each modal dialog it opens, in order: a file for a
	 * file chooser, an option for a message or a question. Returns the messages shown.
	 */
	protected static List<String> answering(Runnable action, Object... answers) throws Exception {
		// invokeLater, not invokeAndWait, because the action blocks inside the modal dialog it
		// opens; waiting for it would hang.
		SwingUtilities.invokeLater(action);
		List<String> messages = new ArrayList<>();
		for (Object answer : answers) {
			JDialog dialog = null;
			// Waits up to 100 × 50 ms = 5 s for a modal dialog; if none appears the step fails.
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(50);
				for (Window window : Window.getWindows()) {
					// If several modal dialogs are visible, the last one listed wins.
					if (window instanceof JDialog && ((JDialog) window).isModal() && window.isVisible()) {
						dialog = (JDialog) window;
					}
				}
			}
			JDialog shown = dialog;
			edt(() -> {
				List<JFileChooser> choosers = all(shown, JFileChooser.class);
				if (!choosers.isEmpty()) {
					choosers.get(0).setSelectedFile((File) answer);
					choosers.get(0).approveSelection();
				} else {
					JOptionPane pane = all(shown, JOptionPane.class).get(0);
					messages.add(String.valueOf(pane.getMessage()));
					// Setting the value closes the JOptionPane's dialog.
					pane.setValue(answer);
				}
			});
			// Waits up to 2 s for it to close so the next answer does not hit the same dialog.
			for (int i = 0; i < 100 && shown.isVisible(); i++) {
				Thread.sleep(20);
			}
		}
		// Lets the action finish its remaining work before returning.
		edt(() -> { });
		return messages;
	}

	/** Clicks the item reached by the texts' beginnings in a menu and its submenus ("" takes the first). */
	protected static void click(Container menu, String... path) throws Exception {
		// A JMenu holds its items in its popup, reached through getMenuComponents.
		Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component item : items) {
			// The first item whose text starts with the step is taken, so "" matches any.
			if (item instanceof JMenuItem && ((JMenuItem) item).getText().startsWith(path[0])) {
				if (path.length == 1) {
					edt(((JMenuItem) item)::doClick);
				} else {
					click((JMenu) item, Arrays.copyOfRange(path, 1, path.length));
				}
				return;
			}
		}
		throw new AssertionError("no menu item " + path[0]);
	}

	/** Types the values into the text fields of a screen, in their order. */
	protected static void fill(Container screen, String... values) throws Exception {
		edt(() -> {
			List<JTextField> fields = all(screen, JTextField.class);
			for (int i = 0; i < values.length; i++) {
				// More values than fields throws; fewer values leave the remaining fields
				// untouched.
				fields.get(i).setText(values[i]);
			}
		});
	}

	/** All the label texts of a screen, one after another. */
	protected static String text(Container container) {
		StringBuilder text = new StringBuilder();
		for (JLabel label : all(container, JLabel.class)) {
			text.append(label.getText());
		}
		return text.toString();
	}
}
