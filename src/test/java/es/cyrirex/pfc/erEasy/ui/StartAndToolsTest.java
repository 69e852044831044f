/*
 * Checks the window as it starts, the insert screen opened by keyboard and its accessible style,
 * and two Tools helpers: label text to HTML and file-name checks. It also checks how an error
 * screen taller than the display is shown with and without a scroll bar, and removal of an element
 * through a voice dialogue. Each check reads Swing components through the base class helpers once
 * the action has run.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ScreenError;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.junit.Test;

public class StartAndToolsTest extends ErEasyTestBase {

	@Test
	public void startShowsToolbarTabsAndEmptyCanvas() {
		assertTrue(ui.isShowing());
		// The first toolbar in the content pane must hold exactly 16 buttons.
		assertEquals(16, all(all(ui.getContentPane(), JToolBar.class).get(0), JButton.class).size());
		JTabbedPane info = (JTabbedPane) ui.getSplitPane().getLeftComponent();
		assertEquals("Insertar Resumen Errores Notas",
				info.getTitleAt(0) + " " + info.getTitleAt(1) + " " + info.getTitleAt(2) + " " + info.getTitleAt(3));
		// A new diagram's tab is titled "Sin titulo", and its default parent has no cells.
		assertEquals("Sin titulo", ((JTabbedPane) ui.getSplitPane().getRightComponent()).getTitleAt(0));
		assertEquals(0, graph().getChildCells(graph().getDefaultParent()).length);
	}

	@Test
	public void insertScreenShowsInTheAccessibleStyleAndEscapeClosesIt() throws Exception {
		// Ctrl with the dead grave key opens the insert screen.
		ctrl(KeyEvent.VK_DEAD_GRAVE);
		AS_Insert screen = showing(AS_Insert.class);
		assertNotNull(screen);
		assertEquals("Inserción accesible de elementos", screen.getTitle());
		FontAccesibleScreens style = FontAccesibleScreens.getInstance();
		// The background, first label colour and font size all come from the shared style object,
		// so changing that style changes new screens.
		assertEquals(style.getColorBackground(), screen.getContentPane().getBackground());
		JLabel label = all(screen, JLabel.class).get(0);
		assertEquals(style.getColorText(), label.getForeground());
		assertEquals(style.getSizeText(), label.getFont().getSize());
		assertTrue(text(screen).contains("Elija el elemento a insertar"));
		key(KeyEvent.VK_ESCAPE, 0);
		assertNull(showing(AS_Insert.class));
	}

	@Test
	public void labelsTurnLineBreaksIntoHtmlAndMarkersIntoHeadings() {
		JLabel label = new Tools().configureLabelAccesibleScreen("<!ERRORES!>uno\ndos");
		// Text between <! and !> becomes a bold heading, each newline becomes <br/>, and the whole
		// is wrapped in html tags.
		assertEquals("<html><b>ERRORES</b><br/>uno<br/>dos</html>", label.getText());
	}

	@Test
	public void screenLargerThanTheDisplayGetsAScrollBarOrIsFitted() throws Exception {
		// new String(new char[80]) holds 80 NUL chars, each replaced by "línea\n", which gives 80
		// lines, more than most displays can fit.
		String tooLong = new String(new char[80]).replace("\0", "línea\n");
		Dimension display = Toolkit.getDefaultToolkit().getScreenSize();

		// With the setting on, the content must be a JScrollPane; with it off, the option pane
		// stays as the content. Either way, the screen must fit the display height.
		ui.setAccesibleScreenWithScrollBar(true);
		edt(() -> new AS_ScreenError().showScreen(tooLong));
		AS_ScreenError screen = showing(AS_ScreenError.class);
		assertTrue(screen.getContentPane() instanceof JScrollPane);
		assertTrue(screen.getHeight() <= display.height);
		// Disposing the first screen keeps showing from finding it during the second run.
		edt(screen::dispose);

		ui.setAccesibleScreenWithScrollBar(false);
		edt(() -> new AS_ScreenError().showScreen(tooLong));
		screen = showing(AS_ScreenError.class);
		assertTrue(screen.getContentPane() instanceof JOptionPane);
		assertTrue(screen.getHeight() <= display.height);
	}

	@Test
	public void fileNamesAreRefusedWhenEmptyOrHoldingPathCharacters() {
		Tools tools = new Tools();
		assertTrue(tools.isValidName("diagrama 1"));
		assertFalse(tools.isValidName(""));
		assertFalse(tools.isValidName("a/b"));
		assertFalse(tools.isValidName("a\\b"));
		// Colons and question marks are refused as well as both kinds of slash.
		assertFalse(tools.isValidName("a:b?"));
	}

	@Test
	public void voiceRemovesTheNamedElement() throws Exception {
		insert("001-Cliente", 0);
		ActionsMicrophone actions = new ActionsMicrophone();
		edt(() -> {
			// The three phrases form one dialogue: the command, the target with its kind, then the
			// confirmation.
			actions.execute("eliminar");
			actions.execute("entidad cliente");
			actions.execute("si");
		});
		mxCell cell = JGraphModel.getInstance().getElementWithName("Cliente", 0);
		assertNull(cell);
	}
}
