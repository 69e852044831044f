/*
 * Checks voice control in two ways. say passes phrases to ActionsMicrophone inside edt, while
 * speak writes stubs/transcript.txt and presses F12 twice, so the recorded audio goes to a
 * recognition server that answers with the file's first line. Spoken answers are checked in
 * stubs/speech.log, where the speech server appends each text it is asked to speak. Phrases run as
 * dialogues of command, name and confirmation, so their order matters, and a refused step leaves
 * the dialogue waiting.
 */
package es.cyrirex.pfc.erEasy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxCell;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class VoiceTest extends ErEasyTestBase {

	/**
	 * Each line is one utterance; the recognition server removes one line per request that carries
	 * audio, and gives no result once the file is empty.
	 */
	private static final File TRANSCRIPT = new File("stubs/transcript.txt");
	/**
	 * The speech server appends each spoken text followed by a newline, so the checks look for
	 * substrings.
	 */
	private static final File SPEECH = new File("stubs/speech.log");

	private final ActionsMicrophone actions = new ActionsMicrophone();
	private final JGraphModel model = JGraphModel.getInstance();

	private void say(String... phrases) throws Exception {
		edt(() -> {
			for (String phrase : phrases) {
				actions.execute(phrase);
			}
		});
	}

	/** Records with F12, F12 while the recognition stand-in hears the transcript. */
	private void speak(String transcript) throws Exception {
		// Writing the transcript before the first F12 ensures the phrase is waiting when recording
		// ends.
		Files.writeString(TRANSCRIPT.toPath(), transcript);
		key(KeyEvent.VK_F12, 0);
		// Recording for 3.5 seconds makes the request carry audio; the server gives no result for
		// an empty body.
		Thread.sleep(3500);
		key(KeyEvent.VK_F12, 0);
	}

	private void assertSpoken(String answer) throws Exception {
		// Waits up to 100 x 100 ms, about 10 seconds, for the answer to appear in the log.
		for (int i = 0; i < 100 && !(SPEECH.exists() && Files.readString(SPEECH.toPath()).contains(answer)); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.readString(SPEECH.toPath()).contains(answer));
	}

	@Test
	public void spokenCommandFromTheMicrophoneChangesTheDiagramAndIsAnsweredAloud() throws Exception {
		// Each F12 beeps twice: the sound lines of earlier beeps must not be left open
		for (int i = 0; i < 80; i++) {
			// Eighty beeps, 150 ms apart and alternating the argument, run the sound path many
			// more times than a single recording does, before the real speaking starts.
			ControlInputKeyboard.getInstance().playBeep(i % 2 == 0);
			Thread.sleep(150);
		}
		speak("insertar entidad cliente\n");
		// The first phrase only asks for confirmation; the entity appears after "si".
		assertSpoken("Quiere introducir una entidad llamada cliente. Diga si o no.");
		speak("si\n");
		assertNotNull(model.getElementWithName("cliente", 0));
		assertSpoken("Entidad insertada.");
	}

	@Test
	public void emptyRecognitionAsksToRepeat() throws Exception {
		// Emptying the log ensures that the answer found comes from this run.
		Files.writeString(SPEECH.toPath(), "");
		// An empty transcript leaves the server with no line, so recognition returns no result.
		speak("");
		assertSpoken("No le he entendido bien, repita por favor.");
	}

	@Test(timeout = 20000)
	public void answerWithAWordOfOverAHundredLettersIsSpokenInPieces() throws Exception {
		Files.writeString(SPEECH.toPath(), "");
		// A 120-letter name makes the spoken answer contain a word longer than 100 letters.
		say("insertar entidad " + "x".repeat(120));
		// The log must hold a line of exactly 100 x's, so the long word is spoken in pieces of up
		// to 100 letters, each logged on its own line.
		assertSpoken("\n" + "x".repeat(100) + "\n");
	}

	@Test
	public void eachElementKindIsInsertedAndAttributesGoToTheirEntity() throws Exception {
		// An attribute asks for its owner after the first confirmation, so each attribute takes
		// four phrases.
		say("insertar entidad cliente", "si", "insertar relación compra", "si", "insertar jerarquía exclusiva total tipos", "si",
				"insertar atributo nombre", "si", "entidad cliente", "si",
				"insertar atributo opcional multivaluado telefonos", "si", "entidad cliente", "si");
		mxCell entity = model.getElementWithName("cliente", 0);
		assertNotNull(model.getElementWithName("compra", 2));
		// A hierarchy inserted by voice carries four ports, just as one inserted from the panel
		// does.
		assertEquals(4, model.getPorts(model.getElementWithName("tipos", 3)).size());
		mxCell phones = model.getElementWithName("telefonos", 1);
		assertEquals("Atributo Opcional Multivaluado", model.getTypeElement(phones));
		assertEquals(2, model.getAllAttributesElement(entity, false).size());
	}

	@Test
	public void relateSuperclassRenameCardinalityAndUnlink() throws Exception {
		insert("001-cliente", 0);
		insert("001-persona", 0);
		insert("003-compra", 2);
		insert("006-tipos", 3);
		// The cardinality "1 varios" is stored as 1:N on the edge; "varios varios" below gives
		// N:M.
		say("relacionar entidad cliente", "si", "compra", "si", "1 varios");
		mxCell entity = model.getElementWithName("cliente", 0);
		mxCell relation = model.getElementWithName("compra", 2);
		assertTrue(model.isJoined(relation, entity, 0));
		assertEquals("1:N", model.getEdgeBetweenInterrelationShipsAndEntity(entity, relation).getValue());

		say("modificar cardinalidad", "cliente", "compra", "varios varios", "si");
		assertEquals("N:M", model.getEdgeBetweenInterrelationShipsAndEntity(entity, relation).getValue());

		say("configurar superclase tipos", "si", "persona", "si");
		assertTrue(model.isHierarchyHasSuperclass(model.getElementWithName("tipos", 3)));

		say("modificar nombre", "entidad cliente", "comprador", "si");
		assertEquals("comprador", entity.getValue());

		// After the rename, the entity must be named by its new name.
		say("desvincular", "relación compra", "entidad comprador", "si");
		assertFalse(model.isJoined(relation, entity, 0));
	}

	@Test
	public void undoRedoSaveAndOpen() throws Exception {
		say("insertar entidad cliente", "si");
		say("deshacer", "si");
		assertNull(model.getElementWithName("cliente", 0));
		say("rehacer", "si");
		assertNotNull(model.getElementWithName("cliente", 0));

		// The voice save writes documento.ere in the working folder; deleting it first proves that
		// this save created it.
		new File("documento.ere").delete();
		say("guardar", "si");
		assertTrue(new File("documento.ere").exists());
		edt(() -> ui.analysisInputMicrophone("022"));
		say("abrir", "si");
		assertNotNull(model.getElementWithName("cliente", 0));
	}

	@Test
	public void refusedStepWaitsForACorrectAnswer() throws Exception {
		insert("001-cliente", 0);
		// Naming an entity that does not exist removes nothing and leaves the removal waiting for
		// a valid target.
		say("eliminar", "entidad nadie");
		assertNotNull(model.getElementWithName("cliente", 0));
		// This target phrase continues the same removal, without repeating "eliminar".
		say("entidad cliente", "si");
		assertNull(model.getElementWithName("cliente", 0));
	}
}
