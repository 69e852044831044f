/*
 * Drives file and panel actions the way a user would: saving and reopening a diagram through the
 * file chooser, saving and restoring the accessible screen style, and refusing a corrupt style
 * file. It also reads the summary tree and the error panel after building a diagram that breaks
 * each validation rule. Dialogs are answered through the answering helper, which takes the action
 * and the file or options to give; its returned list holds the messages shown, in order. Elements
 * are added with insert and with command strings such as "010-dni-0/Cliente".
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesAndPanelsTest extends ErEasyTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The model comes from getInstance, so the checks below see the changes the UI actions make to
	 * it.
	 */
	private final JGraphModel model = JGraphModel.getInstance();

	@Test
	public void diagramIsSavedAndOpenedThroughTheFileChooser() throws Exception {
		insert("001-Cliente", 0);
		File file = new File(folder.getRoot(), "diagrama.ere");
		// The name is given without an extension; the check above expects the save to add .ere.
		answering(ui::actionSaveDiagram, new File(folder.getRoot(), "diagrama"));
		assertTrue(file.exists());
		// Clearing the diagram makes the later lookup prove that Cliente was loaded from the
		// opened file.
		edt(() -> ui.configureRemoveAll());

		answering(ui::actionOpenDiagram, file);
		assertNotNull(model.getElementWithName("Cliente", 0));
		// After opening, the first diagram tab is titled with the file's full path.
		assertEquals(file.getPath(), ((JTabbedPane) ui.getSplitPane().getRightComponent()).getTitleAt(0));
	}

	@Test
	public void accessibleStyleIsRestoredAndACorruptFileRefused() throws Exception {
		// A text size of 40 marks the saved style, so its restoration can be seen once the
		// defaults are reset.
		FontAccesibleScreens.getInstance().setSizeText(40);
		File file = new File(folder.getRoot(), "estilo.aff");
		answering(ui::actionSaveAccesibility, new File(folder.getRoot(), "estilo"));
		// Resetting to defaults before opening means a size of 40 afterwards can only come from
		// the file.
		FontAccesibleScreens.getInstance().defaultValuesText();

		answering(ui::actionOpenAccesibility, file);
		assertEquals(40, FontAccesibleScreens.getInstance().getSizeText());

		File corrupt = folder.newFile("roto.aff");
		Files.writeString(corrupt.toPath(), "no es un estilo");
		// The single OK answer closes the message, and the first message shown must report the
		// file as corrupt.
		assertEquals("El fichero esta corrupto", answering(ui::actionOpenAccesibility, corrupt, JOptionPane.OK_OPTION).get(0));
		// A refused file leaves the style as it was restored before, at size 40.
		assertEquals(40, FontAccesibleScreens.getInstance().getSizeText());
	}

	@Test
	public void summaryTreeFollowsTheDiagram() throws Exception {
		insert("001-Cliente", 0);
		// Attaches attribute dni to Cliente, as the summary line checked below shows.
		edt(() -> ui.insertAttributeByMicrophone("010-dni-0/Cliente"));
		JTree tree = all(TabbedPaneInfoSummaryPanel.getInstance(), JTree.class).get(0);
		// The root's first child is the entities group; each entity sits under it, with its
		// attributes beneath, and the labels start with the text checked.
		TreeNode entities = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
		assertEquals("Entidades", entities.toString());
		assertTrue(entities.getChildAt(0).toString().startsWith("Cliente ("));
		assertTrue(entities.getChildAt(0).getChildAt(0).toString().startsWith("Tiene adjunto de forma directa a dni ("));
	}

	@Test
	public void everyValidationRuleFiresAndACorrectDiagramIsSaidSo() throws Exception {
		// Each insert pairs a prefixed name with a kind number; the lookups in these tests use 0
		// for entity, 1 for attribute, 2 for interrelationship and 3 for hierarchy.
		insert("001-Suelta", 0);
		insert("002-Debil", 0);
		insert("001-Fuerte", 0);
		insert("003-Rn", 2);
		insert("005-Rid", 2);
		insert("004-Rex", 2);
		insert("003-Vacia", 2);
		insert("007-H", 3);
		// The links are chosen to break the entity rules: Debil joins two interrelationships at
		// 1:1, while Fuerte joins Rid at 1:N and Rex at 1:1.
		edt(() -> {
			ui.insertAttributeByMicrophone("010-pk-0/Debil");
			ui.insertAttributeByMicrophone("014-comp-0/Fuerte");
			// An attribute put straight into the model with no link triggers the
			// unconnected-attribute rule.
			model.insertVertex("images/elementsIntoDiagram/otroAtributos.png", 0, 0, "Atributo Normal", "solo");
			ui.joinEntityInterrelationship("017-Debil-Rn-1 1");
			ui.joinEntityInterrelationship("017-Debil-Rid-1 1");
			ui.joinEntityInterrelationship("017-Fuerte-Rid-1 varios");
			ui.joinEntityInterrelationship("017-Fuerte-Rex-1 1");
		});
		String shown = text(TabbedPaneInfoErrorPanel.getInstance());
		for (String rule : new String[] {
				"La entidad Suelta no tiene identificador principal.",
				"La entidad débil Debil debe estar unida a una interrelación en existencia o en identificación.",
				"La entidad débil Debil al estar unida a una interrelación en identificación, debe de tener un identificador principal",
				"La entidad débil Debil debe estar unida a una interrelación en existencia o en identificación con una cardinalidad de 0:N o 1:N",
				"La entidad fuerte Fuerte debe estar unida a una interrelación en existencia o en identificación con una cardinalidad de 1:1",
				"El atributo solo no esta conectado a ningún elemento.",
				"El atributo compuesto comp debe de estar formado por más de un atributo.",
				"La interrelación Vacia no tiene ninguna clase asociada.",
				"La interrelación Rex debe estar unida a una entidad débil.",
				"La jerarquía H no tiene una superclase asociada.",
				"La jerarquía H debe tener al menos 2 subclases asociadas.",
				"La jerarquía H no tiene ningún atributo asociado que permite la discriminación.",
				"La jerarquía H no tiene ninguna subclase asociada."}) {
			// The rule text is also the failure message, so a missing rule is named in the report.
			assertTrue(rule, shown.contains(rule));
		}

		edt(() -> ui.configureRemoveAll());
		insert("001-Cliente", 0);
		edt(() -> ui.insertAttributeByMicrophone("010-dni-0/Cliente"));
		// A single entity with one attribute passes every rule, and the panel then shows only the
		// success sentence.
		assertEquals("El diagrama es correcto.", text(TabbedPaneInfoErrorPanel.getInstance()));
	}
}
