/*
 * Drives the accessible screens the way a user would, through key presses handed to
 * ControlInputKeyboard and voice codes passed to analysisInputMicrophone. Each test then checks
 * both the diagram held by JGraphModel and the text of whichever screen is showing. Each test
 * relies on the base class having closed every dialog, cleared the diagram and restored the
 * default styles first. A Ctrl key opens a menu or screen, a letter or digit picks an option, End
 * confirms and Escape closes. A refused input shows up as the same screen showing again with an
 * error line.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_AssociateInterrelation;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ChangeCardinality;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ChangeNameElement;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConfigureHierarchy_Select;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConfigureHierarchy_Superclass;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ConnectAttribute;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Customize_Others;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Customize_Text;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Delete_Element;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert_Attribute;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert_Entity;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert_Hierarchy;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Insert_Interrelation;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Open_Main;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_ScreenError;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Summary;
import es.cyrirex.pfc.erEasy.ui.accesibleScreens.AS_Validate;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.Test;

public class AccessibleScreensTest extends ErEasyTestBase {

	/**
	 * The singleton is the one the program under test uses, so assertions read the very diagram
	 * the screens edit.
	 */
	private final JGraphModel model = JGraphModel.getInstance();

	/**
	 * The index counts the screen's combo boxes in the depth-first order all() walks them, so 0 is
	 * the first one found; the selection is made on the event thread.
	 */
	private static void choose(JDialog screen, int combo, Object item) throws Exception {
		edt(() -> all(screen, JComboBox.class).get(combo).setSelectedItem(item));
	}

	@Test
	public void insertScreensInsertEachKindAndReopenOnAnEmptyName() throws Exception {
		// Ctrl with dead grave opens the insert menu and E its entity screen; End with the name
		// still empty must leave the entity screen showing with the empty-name warning.
		ctrl(KeyEvent.VK_DEAD_GRAVE);
		key(KeyEvent.VK_E, 0);
		key(KeyEvent.VK_END, 0);
		assertTrue(text(showing(AS_Insert_Entity.class)).contains("El campo Nombre está vacío"));
		// Home goes back from the entity screen to the insert menu, where E opens the entity
		// screen again.
		key(KeyEvent.VK_HOME, 0);
		assertNotNull(showing(AS_Insert.class));
		key(KeyEvent.VK_E, 0);
		fill(showing(AS_Insert_Entity.class), "Cliente");
		key(KeyEvent.VK_END, 0);
		assertNotNull(model.getElementWithName("Cliente", 0));

		ctrl(KeyEvent.VK_DEAD_GRAVE);
		key(KeyEvent.VK_A, 0);
		fill(showing(AS_Insert_Attribute.class), "dni");
		key(KeyEvent.VK_END, 0);
		// With Cliente the only entity in the diagram, the new attribute must end up joined to it.
		assertTrue(model.isJoined(model.getElementWithName("dni", 1), model.getElementWithName("Cliente", 0), 0));

		ctrl(KeyEvent.VK_DEAD_GRAVE);
		key(KeyEvent.VK_I, 0);
		fill(showing(AS_Insert_Interrelation.class), "Compra");
		key(KeyEvent.VK_END, 0);
		// A new interrelationship is expected to come with four ports of its own.
		assertEquals(4, model.getPorts(model.getElementWithName("Compra", 2)).size());

		ctrl(KeyEvent.VK_DEAD_GRAVE);
		key(KeyEvent.VK_J, 0);
		fill(showing(AS_Insert_Hierarchy.class), "Tipos");
		key(KeyEvent.VK_END, 0);
		assertNotNull(model.getElementWithName("Tipos", 3));
		// After the hierarchy is made, Escape must leave no insert menu showing.
		key(KeyEvent.VK_ESCAPE, 0);
		assertNull(showing(AS_Insert.class));

		// The diagram is cleared by voice while the attribute screen is open, which then reopens with no targets
		ctrl(KeyEvent.VK_DEAD_GRAVE);
		key(KeyEvent.VK_A, 0);
		edt(() -> ui.analysisInputMicrophone("022"));
		key(KeyEvent.VK_END, 0);
		// fill needs the attribute screen showing again after the first End; the second End, with
		// dni typed, must then end on the error screen instead of inserting anything.
		fill(showing(AS_Insert_Attribute.class), "dni");
		key(KeyEvent.VK_END, 0);
		assertTrue(text(showing(AS_ScreenError.class)).contains("No existen destinos para insertar atributos"));
	}

	@Test
	public void linkScreensConnectAssociateAndSetTheSuperclass() throws Exception {
		// Voice codes insert the three elements; insertVertex then adds dni straight into the
		// model, so it starts unattached and the connect screen has something to join.
		mxCell entity = insert("001-Cliente", 0);
		mxCell relation = insert("003-Compra", 2);
		mxCell hierarchy = insert("007-Tipos", 3);
		edt(() -> model.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Normal", "dni"));

		ctrl(KeyEvent.VK_1);
		// The second combo box of the connect screen holds the destinations, labelled by kind and
		// name.
		choose(showing(AS_ConnectAttribute.class), 1, "Entidad: Cliente");
		key(KeyEvent.VK_END, 0);
		assertTrue(model.isJoined(model.getElementWithName("dni", 1), entity, 0));

		ctrl(KeyEvent.VK_2);
		// End before any destination is ticked must keep the associate screen up with a warning;
		// ticking the first entry of its CheckComboBox lets the next End join the
		// interrelationship to Cliente.
		key(KeyEvent.VK_END, 0);
		AS_AssociateInterrelation associate = showing(AS_AssociateInterrelation.class);
		assertTrue(text(associate).contains("Debe elegir uno o varios destinos"));
		edt(() -> all(associate, CheckComboBox.class).get(0).selectObjCheckBox(0));
		key(KeyEvent.VK_END, 0);
		assertTrue(model.isJoined(relation, entity, 0));

		ctrl(KeyEvent.VK_3);
		// Option 1 of the hierarchy screen leads to the superclass screen, and End there, with
		// nothing chosen by the test, must leave Tipos with a superclass.
		key(KeyEvent.VK_1, 0);
		assertNotNull(showing(AS_ConfigureHierarchy_Superclass.class));
		key(KeyEvent.VK_END, 0);
		assertTrue(model.isHierarchyHasSuperclass(hierarchy));
	}

	/**
	 * Sends all the codes within one event-thread task, in order, so no key press or check can
	 * fall between them.
	 */
	private static void voice(String... codes) throws Exception {
		edt(() -> {
			for (String code : codes) {
				ui.analysisInputMicrophone(code);
			}
		});
	}

	/** Opens the hierarchy screen and presses 1, which goes on only when the superclass is offered. */
	private static boolean superclassOffered() throws Exception {
		ctrl(KeyEvent.VK_3);
		key(KeyEvent.VK_1, 0);
		// If the select screen is gone, pressing 1 was accepted and moved on; Escape then backs
		// out without confirming anything.
		boolean offered = showing(AS_ConfigureHierarchy_Select.class) == null;
		key(KeyEvent.VK_ESCAPE, 0);
		return offered;
	}

	@Test
	public void hierarchyScreenOffersTheSuperclassOnlyToAHierarchyWithoutOneAndAFreeEntity() throws Exception {
		// Two hierarchies and two entities make up the whole diagram for both loops.
		insert("007-Uno", 3);
		insert("007-Dos", 3);
		insert("001-Persona", 0);
		insert("001-Libre", 0);
		// Each layout is tried with the parts of the two hierarchies swapped, so that either is looked at first
		for (String[] h : new String[][] {{"Uno", "Dos"}, {"Dos", "Uno"}}) {
			// One has its superclass and a free entity, the other no superclass
			voice("018-" + h[0] + "-Persona");
			// Worked case: h[0] holds Persona as superclass, h[1] still lacks one and Libre
			// belongs to neither, so option 1 must be accepted whichever hierarchy the screen
			// looks at first.
			assertTrue(superclassOffered());
			// Each round ends with 020 commands on exactly the pairs it set up, before the next
			// layout is voiced.
			voice("020-jerarquía " + h[0] + "-entidad Persona");
		}
		for (String[] h : new String[][] {{"Uno", "Dos"}, {"Dos", "Uno"}}) {
			// One has no superclass and no free entity, the other its superclass and a free entity
			voice("019-" + h[0] + "-Persona", "019-" + h[0] + "-Libre", "018-" + h[1] + "-Persona");
			// Here h[0] has no superclass but both entities taken, and h[1] already has its
			// superclass, so no hierarchy meets both conditions and option 1 must be refused.
			assertFalse(superclassOffered());
			voice("020-jerarquía " + h[0] + "-entidad Persona", "020-jerarquía " + h[0] + "-entidad Libre",
					"020-jerarquía " + h[1] + "-entidad Persona");
		}
	}

	@Test
	public void renameCardinalityAndDeleteScreensChangeTheDiagram() throws Exception {
		mxCell entity = insert("001-Cliente", 0);
		insert("003-Compra", 2);
		insert("001-Otra", 0);
		// The 017 code joins Cliente to Compra, giving the relation edge whose cardinality the
		// test changes further on.
		edt(() -> ui.joinEntityInterrelationship("017-Cliente-Compra-1 1"));

		ctrl(KeyEvent.VK_5);
		// End on the rename screen before anything is filled in must bring back the empty-name
		// warning.
		key(KeyEvent.VK_END, 0);
		assertTrue(text(showing(AS_ChangeNameElement.class)).contains("El campo Nombre está vacio"));
		choose(showing(AS_ChangeNameElement.class), 0, "Entidad: Cliente");
		fill(showing(AS_ChangeNameElement.class), "Comprador");
		key(KeyEvent.VK_END, 0);
		// The cell fetched before renaming is checked directly, since a lookup by the old name
		// would no longer find it.
		assertEquals("Comprador", entity.getValue());

		ctrl(KeyEvent.VK_6);
		choose(showing(AS_ChangeCardinality.class), 0, "N:M");
		key(KeyEvent.VK_END, 0);
		// The edge made by the 017 code is the first one getAllEdgesRelations returns, and its
		// value holds the cardinality text.
		assertEquals("N:M", model.getAllEdgesRelations().get(0).getValue());

		ctrl(KeyEvent.VK_7);
		key(KeyEvent.VK_1, 0);
		choose(showing(AS_Delete_Element.class), 0, "Entidad: Otra");
		key(KeyEvent.VK_END, 0);
		// Two Ends are needed on the delete path before Otra is gone.
		key(KeyEvent.VK_END, 0);
		assertNull(model.getElementWithName("Otra", 0));

		ctrl(KeyEvent.VK_7);
		key(KeyEvent.VK_2, 0);
		key(KeyEvent.VK_END, 0);
		// Option 2 of the delete menu, confirmed with one End, must leave nothing in the graph.
		assertEquals(0, model.getAllElementsIntoGraph(false).size());
	}

	@Test
	public void summaryAndValidationScreensReadTheDiagram() throws Exception {
		insert("001-Cliente", 0);
		ctrl(KeyEvent.VK_8);
		// Label texts are HTML, so the summary's heading shows up as a <b> tag.
		assertTrue(text(showing(AS_Summary.class)).contains("<b>Entidad"));
		key(KeyEvent.VK_END, 0);
		ctrl(KeyEvent.VK_9);
		String validation = text(showing(AS_Validate.class));
		// This is the markup configureLabelAccesibleScreen produces for a text like
		// "<!ERRORES!>Error 1: ...": <! becomes <b>, !> becomes </b> plus a line break, and each
		// line break becomes <br/>.
		assertTrue(validation.contains("<b>ERRORES</b><br/>Error 1: La entidad Cliente no tiene identificador principal"));
		key(KeyEvent.VK_ESCAPE, 0);
		assertNull(showing(AS_Validate.class));
	}

	@Test
	public void openScreenReopensOnAFolderThatDoesNotExist() throws Exception {
		ctrl(KeyEvent.VK_0);
		key(KeyEvent.VK_1, 0);
		// The two text fields take the file name and then the folder; a folder that does not exist
		// must bring the open screen back with the invalid-path line.
		fill(showing(AS_Open_Main.class), "diagrama", "/no/existe");
		key(KeyEvent.VK_END, 0);
		assertTrue(text(showing(AS_Open_Main.class)).contains("La ruta elegida no es válida"));
	}

	@Test
	public void customiseScreensAppliedUnchangedKeepTheFamilyInUseEvenIfNotInstalled() throws Exception {
		FontAccesibleScreens style = FontAccesibleScreens.getInstance();
		// The families are read before the screens open, since confirming both screens unchanged
		// must leave these same names in place.
		String text = style.getFamilyText();
		String button = style.getFamilyTextButton();
		ctrl(KeyEvent.VK_PLUS);
		key(KeyEvent.VK_T, 0);
		key(KeyEvent.VK_END, 0);
		ctrl(KeyEvent.VK_PLUS);
		key(KeyEvent.VK_B, 0);
		key(KeyEvent.VK_END, 0);
		assertEquals(text, style.getFamilyText());
		assertEquals(button, style.getFamilyTextButton());
	}

	@Test
	public void customiseScreensChangeTheStyleAndTheSettingsToolsReads() throws Exception {
		ctrl(KeyEvent.VK_PLUS);
		key(KeyEvent.VK_T, 0);
		// The third combo box of the text screen sets the size; choosing 40 must reach
		// FontAccesibleScreens once confirmed.
		choose(showing(AS_Customize_Text.class), 2, "40");
		key(KeyEvent.VK_END, 0);
		assertEquals(40, FontAccesibleScreens.getInstance().getSizeText());

		ctrl(KeyEvent.VK_PLUS);
		key(KeyEvent.VK_O, 0);
		AS_Customize_Others others = showing(AS_Customize_Others.class);
		// Combo 1 sets whether oversized screens get a scroll bar and combo 5 whether a focus
		// change beeps; configureAccesibleScreen in Tools reads both flags each time it lays out a
		// screen.
		choose(others, 1, "Con barra de desplazamiento");
		choose(others, 5, "Si");
		key(KeyEvent.VK_END, 0);
		assertTrue(ui.getAccesibleScreenWithScrollBar());
		assertTrue(ui.getSoundChangeFocus());
		// ui is static and shared by every test, and cleanDiagram restores the fonts but not these
		// two flags, so the test turns them off itself.
		edt(() -> {
			ui.setAccesibleScreenWithScrollBar(false);
			ui.setSoundChangeFocus(false);
		});
		assertFalse(ui.getSoundChangeFocus());
	}
}
