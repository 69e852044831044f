/*
 * Checks that a diagram holding one entity is exported to JPG and PDF with the expected image size
 * and page count. It also checks that an empty diagram, or a path under a missing folder, makes
 * the export return false. The print action must open a dialog whose default button leaves exactly
 * one new file in the PDF folder under the user's home. Help must write a PDF manual and start a
 * process whose command line names it. The tests wait with fixed sleeps in polling loops, so a
 * slow machine can run past their limits.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.mxgraph.util.mxRectangle;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportAndPrintTest extends ErEasyTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Exports on the event thread, as the program's actions, screens and voice do. */
	private static boolean export(File file) throws Exception {
		// A one-slot array lets the lambda hand the result back to this thread, since the locals a
		// lambda captures must be effectively final.
		boolean[] written = new boolean[1];
		edt(() -> {
			try {
				written[0] = file.getName().endsWith(".jpg") ? new ExportAndPrint().exportToJPG(file.getPath(), true)
						: new ExportAndPrint().exportToPDF(file, true);
			} catch (IOException e) {
				// Wrapping the checked exception lets it leave the lambda and fail the test,
				// instead of passing as a refused export.
				throw new AssertionError(e);
			}
		});
		return written[0];
	}

	@Test
	public void diagramIsExportedToJpgAndPdf() throws Exception {
		insert("001-Cliente", 0);
		mxRectangle bounds = graph().getGraphBounds();
		File jpg = new File(folder.getRoot(), "d.jpg");
		File pdf = new File(folder.getRoot(), "d.pdf");

		assertTrue(export(jpg));
		assertTrue(export(pdf));
		BufferedImage image = ImageIO.read(jpg);
		// The image must match the rounded graph bounds to within 2 pixels; for example, a width
		// of 120.4 rounds to 120, so any image from 118 to 122 wide passes.
		assertEquals(Math.round(bounds.getWidth()), image.getWidth(), 2);
		assertEquals(Math.round(bounds.getHeight()), image.getHeight(), 2);

		assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
	}

	@Test
	public void emptyDiagramOrUnwritableFileIsRefused() throws Exception {
		File jpg = new File(folder.getRoot(), "d.jpg");
		assertFalse(export(jpg));
		assertFalse(export(new File(folder.getRoot(), "d.pdf")));
		assertFalse(jpg.exists());

		insert("001-Cliente", 0);
		// Once the diagram has content, a parent folder that does not exist still makes the PDF
		// export return false.
		assertFalse(export(new File(folder.getRoot(), "no/d.pdf")));
	}

	@Test
	public void printingGoesThroughThePrintDialogToThePdfPrinter() throws Exception {
		insert("001-Cliente", 0);
		File printed = new File(System.getProperty("user.home"), "PDF");
		// Counting the files before printing lets the test require exactly one more, whatever
		// earlier runs left in the folder.
		int before = printed.exists() ? printed.list().length : 0;

		// invokeLater is used rather than a waiting call because the print dialog blocks until it
		// is closed.
		SwingUtilities.invokeLater(ui::actionPrint);
		JDialog dialog = null;
		// Polls up to 100 times at 100 ms, about 10 seconds, for any visible JDialog; if several
		// are visible, the last one found in a pass is taken.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isVisible()) {
					dialog = (JDialog) window;
				}
			}
		}
		assertNotNull(dialog);
		// The dialog is copied into an effectively final variable so that the lambda can capture
		// it.
		JDialog printDialog = dialog;
		edt(() -> printDialog.getRootPane().getDefaultButton().doClick());

		// Waits up to 300 x 100 ms, about 30 seconds, for the folder to appear or to gain a file.
		for (int i = 0; i < 300 && (!printed.exists() || printed.list().length == before); i++) {
			Thread.sleep(100);
		}
		assertEquals(before + 1, printed.list().length);
	}

	@Test
	public void helpOpensTheManualInThePdfViewer() throws Exception {
		File manual = new File("manualUsuario.pdf");
		// Deleting the manual first means the content read below must have been written by this
		// help call.
		manual.delete();
		edt(() -> ui.help());
		// ISO-8859-1 maps every byte to one char, so reading binary PDF content cannot fail on
		// malformed input.
		assertTrue(Files.readString(manual.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		ProcessHandle viewer = null;
		for (int i = 0; i < 100 && viewer == null; i++) {
			Thread.sleep(100);
			// Any process whose command line mentions the manual matches; a process whose command
			// line cannot be read counts as empty and is skipped.
			viewer = ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains("manualUsuario.pdf"))
					.findFirst().orElse(null);
		}
		assertNotNull(viewer);
		// Ending the viewer keeps it from outliving the test.
		viewer.destroy();
	}
}
