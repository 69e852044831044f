/*
 * Exercises the diagram canvas with mouse and keyboard: dragging and clicking the insert panel's
 * labels, editing labels in place, the right-click menus, and the clipboard, undo, selection,
 * deletion and zoom keys. Actions that open a modal message go through answering, which posts them
 * to the event thread and dismisses each dialog; edt would wait on the modal dialog instead.
 * Results are read back from the JGraphModel singleton and its graph.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

public class CanvasTest extends ErEasyTestBase {

	private final JGraphModel model = JGraphModel.getInstance();
	private final mxGraphComponent component = model.getGraphComponent();

	/**
	 * Looks through every label of the insert panel for an exact text match and gives null when
	 * none has it.
	 */
	private JLabel panelLabel(String text) {
		for (JLabel label : all(TabbedPaneInfoInsertPanel.getInstance(), JLabel.class)) {
			if (label.getText().equals(text)) {
				return label;
			}
		}
		return null;
	}

	@Test
	public void panelLabelDraggedOrClickedInsertsANamedElement() throws Exception {
		JLabel label = panelLabel("Entidad fuerte");
		Point from = label.getLocationOnScreen();
		Point to = component.getLocationOnScreen();
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		// The press starts 20 pixels below the label's top, at its horizontal middle.
		robot.mouseMove(from.x + label.getWidth() / 2, from.y + 20);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten steps move the pointer toward a point 300 by 200 pixels into the canvas; step 5
		// lands halfway, since each coordinate adds (target - start) * step / 10, multiplied
		// before the integer division.
		for (int step = 1; step <= 10; step++) {
			robot.mouseMove(from.x + (to.x + 300 - from.x) * step / 10, from.y + (to.y + 200 - from.y) * step / 10);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		// A pause after waitForIdle gives the drop time to land before the click is sent.
		Thread.sleep(500);
		// A single click dispatched straight to the label must insert the second entity.
		edt(() -> label.dispatchEvent(new java.awt.event.MouseEvent(label, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));

		List<mxCell> entities = model.getEntitiesIntoGraph();
		assertEquals(2, entities.size());
		assertTrue(((String) entities.get(0).getValue()).matches("Nombre \\d+"));
		assertTrue(((String) entities.get(1).getValue()).matches("Nombre \\d+"));
		// Both inserts get "Nombre" plus a number as their name, and the two numbers must differ.
		assertNotEquals(entities.get(0).getValue(), entities.get(1).getValue());
	}

	@Test
	public void inPlaceRenameAndItsRefusals() throws Exception {
		insert("001-A", 0);
		mxCell entity = insert("001-B", 0);
		mxCell relation = insert("003-R", 2);
		// A fresh name is accepted with no dialog, so edt is enough here.
		edt(() -> component.labelChanged(entity, "C", null));
		assertEquals("C", entity.getValue());

		// A name already used by another entity, and a blank one, each open a modal message;
		// answering clicks OK and returns its text, and the label stays C.
		assertTrue(answering(() -> component.labelChanged(entity, "A", null), JOptionPane.OK_OPTION).get(0)
				.startsWith("Ya existe un elemento con el mismo tipo y nombre"));
		assertTrue(answering(() -> component.labelChanged(entity, " ", null), JOptionPane.OK_OPTION).get(0)
				.startsWith("No se permiten nombres vacios"));
		assertEquals("C", entity.getValue());

		// The edge label holds the cardinality: 1:N is accepted, while 5:5 is refused with a
		// message and the old value kept.
		mxCell edge = model.addEdge(relation, entity, 2, -1);
		edt(() -> component.labelChanged(edge, "1:N", null));
		assertTrue(answering(() -> component.labelChanged(edge, "5:5", null), JOptionPane.OK_OPTION).get(0)
				.startsWith("La cardinalidad debe ser válida"));
		assertEquals("1:N", edge.getValue());
	}

	@Test
	public void popupMenusCarryOutTheirActions() throws Exception {
		mxCell entity = insert("001-E", 0);
		mxCell relation = insert("003-R", 2);
		mxCell hierarchy = insert("006-H", 3);
		edt(() -> ui.insertAttributeByMicrophone("012-A-0/E"));
		edt(() -> ui.insertAttributeByMicrophone("012-B-3/H"));
		mxCell attribute = model.getElementWithName("A", 1);
		mxCell discriminant = model.getElementWithName("B", 1);

		// A menu built for no cell offers select all, which must select every child of the default
		// parent.
		click(new PopupMenu(null), "Seleccionar todo");
		assertEquals(graph().getChildCells(graph().getDefaultParent()).length, graph().getSelectionCount());

		// click follows the path by text prefixes, so "E (" matches an item that begins with the
		// name and an opening parenthesis.
		click(new PopupMenu(relation), "Vincular con", "Entidad", "E");
		assertTrue(model.isJoined(relation, entity, 0));
		click(new PopupMenu(relation), "Desvincular de", "E (");
		assertFalse(model.isJoined(relation, entity, 0));

		click(new PopupMenu(entity), "Cambiar estilo arista hacia", "Atributo", "A (", "Flexible");
		assertTrue(((mxCell) graph().getEdgesBetween(entity, attribute)[0]).getStyle().contains("edgeStyle=elbowEdgeStyle;"));

		click(new PopupMenu(attribute), "Posicionar etiqueta", "Abajo");
		assertTrue(attribute.getStyle().contains("verticalLabelPosition=bottom;"));

		// The port B uses on H is read before the move so the assertion can see it change; the
		// empty last step takes the first offered item.
		int port = model.whereElementIsInserted(discriminant, hierarchy, false);
		click(new PopupMenu(hierarchy), "Mover arista de", "Atributo", "B(", "");
		assertNotEquals(port, model.whereElementIsInserted(discriminant, hierarchy, false));

		// Two rounds open the entity's right-click menu at its centre, the second after End, and
		// each item, submenus included, must use the panel label's font size.
		for (int step = 0; step < 2; step++) {
			if (step == 1) {
				key(KeyEvent.VK_END, 0);
			}
			int x = (int) entity.getGeometry().getCenterX();
			int y = (int) entity.getGeometry().getCenterY();
			edt(() -> model.showPopupMenu(new java.awt.event.MouseEvent(component.getGraphControl(),
					java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, true, java.awt.event.MouseEvent.BUTTON3)));
			// The popup just shown is the first element of the menu selection path.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			List<JMenuItem> items = all(popup, JMenuItem.class);
			for (JMenu menu : all(popup, JMenu.class)) {
				items.addAll(all(menu.getPopupMenu(), JMenuItem.class));
			}
			for (JMenuItem item : items) {
				assertEquals(item.getText(), panelLabel("Entidad fuerte").getFont().getSize(), item.getFont().getSize());
			}
			edt(() -> popup.setVisible(false));
		}
		key(KeyEvent.VK_HOME, 0);

		click(new PopupMenu(entity), "Eliminar");
		assertNull(model.getElementWithName("E", 0));
	}

	@Test
	public void clipboardHistorySelectionDeletionAndZoom() throws Exception {
		mxCell entity = insert("001-X", 0);
		edt(() -> graph().setSelectionCell(entity));
		ctrl(KeyEvent.VK_C);
		// Pasting the copied X yields a copy named with " Copia"; Ctrl+Z and Ctrl+Y remove and
		// restore it through the undo history the base class empties.
		ctrl(KeyEvent.VK_V);
		assertNotNull(model.getElementWithName("X Copia", 0));
		ctrl(KeyEvent.VK_Z);
		assertNull(model.getElementWithName("X Copia", 0));
		ctrl(KeyEvent.VK_Y);
		assertNotNull(model.getElementWithName("X Copia", 0));

		edt(() -> graph().setSelectionCell(entity));
		// Cutting removes X, so pasting it back reuses the plain name.
		ctrl(KeyEvent.VK_X);
		assertNull(model.getElementWithName("X", 0));
		ctrl(KeyEvent.VK_V);
		assertNotNull(model.getElementWithName("X", 0));

		// Ctrl+L must select both entities left, the copy and the pasted X.
		ctrl(KeyEvent.VK_L);
		assertEquals(2, graph().getSelectionCount());
		edt(() -> graph().setSelectionCell(entity));
		key(KeyEvent.VK_DELETE, 0);
		assertNull(model.getElementWithName("X", 0));

		// Sent straight to analysisInputKeyboard inside answering, because this shortcut asks a
		// yes/no question that would block edt; YES must empty the diagram.
		answering(() -> ui.analysisInputKeyboard(new KeyEvent(ui, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK,
				KeyEvent.VK_DEAD_ACUTE, KeyEvent.CHAR_UNDEFINED)), JOptionPane.YES_OPTION);
		assertEquals(0, model.getAllElementsIntoGraph(false).size());

		// Scale starts at 1 because cleanDiagram calls zoomActual; one zoom in takes it above 1,
		// and two zoom outs bring it below.
		key(KeyEvent.VK_ADD, 0);
		assertTrue(graph().getView().getScale() > 1);
		key(KeyEvent.VK_SUBTRACT, 0);
		key(KeyEvent.VK_SUBTRACT, 0);
		assertTrue(graph().getView().getScale() < 1);
	}
}
