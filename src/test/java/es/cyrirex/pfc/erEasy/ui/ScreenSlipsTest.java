/*
 * Drives the accessible screens by keyboard shortcut: saving, opening and exporting into a typed
 * folder, context popups on elements inserted by clicking panel labels, and the two-step unlink
 * screens. Each screen is found with showing, filled in or set through its combo boxes, and
 * confirmed with End. Keys must therefore be sent in the order the screens appear. Results are
 * checked on the model and on files in a temporary folder.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConfigureLinks_SelectSource;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConfigureLinks_SelectTarget;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Export;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Open_Main;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Save_Main;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ScreenError;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenSlipsTest extends ErEasyTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final JGraphModel model = JGraphModel.getInstance();

	@Test
	public void screensSaveOpenAndExportInTheTypedFolder() throws Exception {
		insert("001-Cliente", 0);
		String dir = folder.getRoot().getPath();

		ctrl(KeyEvent.VK_QUOTE);
		// Key 1 answers the first screen so that the save screen appears next.
		key(KeyEvent.VK_1, 0);
		// The name is typed without an extension and the folder as a path; .ere is expected to be
		// added.
		fill(showing(AS_Save_Main.class), "diag", dir);
		key(KeyEvent.VK_END, 0);
		File saved = new File(dir, "diag.ere");
		assertTrue(saved.exists());
		// After saving, the tab title becomes the saved file's full path.
		assertEquals(saved.getPath(), ((JTabbedPane) ui.getSplitPane().getRightComponent()).getTitleAt(0));

		// The diagram is cleared so that the open below must reload Cliente from the file.
		edt(() -> ui.configureRemoveAll());
		ctrl(KeyEvent.VK_0);
		key(KeyEvent.VK_1, 0);
		fill(showing(AS_Open_Main.class), "diag", dir);
		key(KeyEvent.VK_END, 0);
		assertNotNull(model.getElementWithName("Cliente", 0));

		ctrl(KeyEvent.VK_INVERTED_EXCLAMATION_MARK);
		// The export screen is expected to write a JPG under the typed name.
		fill(showing(AS_Export.class), "diag", dir);
		key(KeyEvent.VK_END, 0);
		assertTrue(new File(dir, "diag.jpg").exists());
	}

	@Test
	public void clickedInterrelationshipAndHierarchyCarryTheirPortsAndPopups() throws Exception {
		for (String name : new String[] {"Interrelación", "Jerarquía Exclusiva Total"}) {
			for (JLabel label : all(TabbedPaneInfoInsertPanel.getInstance(), JLabel.class)) {
				if (label.getText().equals(name)) {
					// A synthetic left click at (5,5) on the label inserts that element, as the
					// count of two below shows.
					edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
				}
			}
		}
		List<mxCell> elements = new ArrayList<>(model.getInterrelationShipsIntoGraph());
		elements.addAll(model.getHierarchiesIntoGraph());
		// One interrelationship and one hierarchy are expected, one for each clicked label.
		assertEquals(2, elements.size());
		for (mxCell cell : elements) {
			// Each of these shapes carries four ports.
			assertEquals(4, model.getPorts(cell).size());
			int x = (int) cell.getGeometry().getCenterX();
			int y = (int) cell.getGeometry().getCenterY();
			// A right-button press at the cell's centre, with the popup-trigger flag set, should
			// open that cell's context menu.
			edt(() -> model.showPopupMenu(new MouseEvent(model.getGraphComponent().getGraphControl(), MouseEvent.MOUSE_PRESSED,
					0, 0, x, y, 1, true, MouseEvent.BUTTON3)));
			List<JPopupMenu> popups = all(ui.getLayeredPane(), JPopupMenu.class);
			assertTrue(popups.get(0).isVisible());
			// Hiding the popup keeps it from being taken as the first menu in the next pass.
			edt(() -> popups.get(0).setVisible(false));
		}
	}

	@Test
	public void unlinkScreenOffersEveryNeighbourAndUnlinksTheChosenOne() throws Exception {
		mxCell entity = insert("001-E", 0);
		mxCell relation = insert("003-R", 2);
		// Links R to E directly in the model, so E has four neighbours: R and the three attributes
		// added next.
		model.addEdge(relation, entity, 2, -1);
		for (String attribute : new String[] {"A1", "A2", "A3"}) {
			edt(() -> ui.insertAttributeByMicrophone("012-" + attribute + "-0/E"));
		}
		ctrl(KeyEvent.VK_4);
		AS_ConfigureLinks_SelectSource source = showing(AS_ConfigureLinks_SelectSource.class);
		// Choosing the source entity and pressing End moves on to the target screen.
		edt(() -> all(source, JComboBox.class).get(0).setSelectedItem("Entidad: E"));
		key(KeyEvent.VK_END, 0);

		JComboBox<?> targets = all(showing(AS_ConfigureLinks_SelectTarget.class), JComboBox.class).get(0);
		List<Object> offered = new ArrayList<>();
		for (int i = 0; i < targets.getItemCount(); i++) {
			offered.add(targets.getItemAt(i));
		}
		// The four items must be exactly R and the three attributes, so only direct neighbours are
		// offered.
		assertEquals(4, offered.size());
		assertTrue(offered.containsAll(List.of("Interrelación: R", "Atributo: A1", "Atributo: A2", "Atributo: A3")));
		edt(() -> targets.setSelectedItem("Atributo: A3"));
		key(KeyEvent.VK_END, 0);
		// Only the chosen link is removed; A2 stays joined.
		assertFalse(model.isJoined(entity, model.getElementWithName("A3", 1), 0));
		assertTrue(model.isJoined(entity, model.getElementWithName("A2", 1), 0));
	}

	@Test
	public void unlinkScreensOfferACompositeAttributeWithoutOwnerAndRefuseOneLeftWithoutLinks() throws Exception {
		edt(() -> {
			// A composite attribute with no owner is listed as independent, and calle becomes its
			// only link.
			model.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Compuesto", "direccion");
			ui.insertAttributeByMicrophone("012-calle-1/direccion");
		});
		ctrl(KeyEvent.VK_4);
		AS_ConfigureLinks_SelectSource source = showing(AS_ConfigureLinks_SelectSource.class);
		edt(() -> all(source, JComboBox.class).get(0).setSelectedItem("Atributo: direccion *(Independiente)"));
		// Unlinked by voice while the screen is open
		edt(() -> ui.analysisInputMicrophone("020-atributo direccion-atributo calle"));
		key(KeyEvent.VK_END, 0);
		// Two End presses pass the source screen with the choice made before the link was removed;
		// the error screen must then report that no links remain.
		key(KeyEvent.VK_END, 0);
		assertTrue(text(showing(AS_ScreenError.class)).contains("No existen vínculos para desvincular"));
	}
}
