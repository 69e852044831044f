/*
 * Checks keyboard handling: Ctrl+Q centres the pointer and numpad keys move it, End and Home grow
 * and shrink the insert panel's label font within its limits, and exit asks two questions and
 * leaves the window open when both are refused.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

public class KeyboardAndExitTest extends ErEasyTestBase {

	@Test
	public void numpadAndCtrlQMoveThePointer() throws Exception {
		ctrl(KeyEvent.VK_Q);
		Thread.sleep(200);
		Point centre = MouseInfo.getPointerInfo().getLocation();
		// Only x is checked against the screen centre; y serves as the base for the moves below.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width / 2, centre.x);
		key(KeyEvent.VK_NUMPAD6, 0);
		key(KeyEvent.VK_NUMPAD5, 0);
		Thread.sleep(200);
		Point moved = MouseInfo.getPointerInfo().getLocation();
		// After NUMPAD6 and NUMPAD5, the pointer must sit 10 pixels right of and 10 pixels below
		// the centre.
		assertEquals(centre.x + 10, moved.x);
		assertEquals(centre.y + 10, moved.y);
	}

	@Test
	public void endAndHomeResizeThePanelLabelsWithinTheirLimits() throws Exception {
		JLabel label = all(TabbedPaneInfoInsertPanel.getInstance(), JLabel.class).get(0);
		int size = label.getFont().getSize();
		key(KeyEvent.VK_END, 0);
		assertEquals(size + 1, label.getFont().getSize());
		// Forty presses of Home go past the lower limit, so the size must stop at 12.
		for (int i = 0; i < 40; i++) {
			key(KeyEvent.VK_HOME, 0);
		}
		assertEquals(12, label.getFont().getSize());
	}

	@Test
	public void exitAsksToSaveAndToConfirm() throws Exception {
		List<String> questions = answering(ui::actionExit, JOptionPane.NO_OPTION, JOptionPane.NO_OPTION);
		assertEquals("¿Antes de salir quiere guardar el diagrama actual?", questions.get(0));
		assertEquals("¿Está seguro de salir del programa?", questions.get(1));
		// Answering No to both questions keeps the window displayable.
		assertTrue(ui.isDisplayable());
	}
}
