package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.recognizer.Recognizer;

import java.awt.AWTException;
import java.awt.KeyEventDispatcher;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Clase ControlInputKeyboard para gestionar la lectura de lo teclado en la
 * aplicación
 */
public class ControlInputKeyboard implements KeyEventDispatcher {

	/**
	 * Created lazily by getInstance, which is also the only place that creates robot and resets
	 * the mouse flags.
	 */
	private static ControlInputKeyboard instance = null;
	private static Recognizer controlInputMicrophone;
	private static boolean recording;
	private static InputKeyboardInterface window;
	private static ActionsMicrophone actionsMicrophone;
	private static Robot robot;
	private static boolean robotEnabled;
	private static boolean buttonLeftMousePressed;
	private static boolean buttonRightMousePressed;

	/**
	 * Crea un objeto de tipo Recognizer para reconocer la entrada del
	 * microfono
	 */
	public static void setInputMicrophone() {

		// Must run before the first F12 press, because dispatchKeyEvent uses the recognizer and
		// actionsMicrophone without null checks.
		controlInputMicrophone = new Recognizer("ES");
		recording = false;
		actionsMicrophone = new ActionsMicrophone();
	}

	/**
	 * Esta función permite indicar a quién mostrar los eventos del teclado. De
	 * esta forma se separa la función de controlar las teclas pulsadas de la
	 * discriminación según donde se pulse
	 * 
	 * @param inputWindow
	 *            Objeto InputKeyboardInterface de la ventana donde mostrar los
	 *            eventos del teclado
	 */
	public static void setInputKeyboardInterface(InputKeyboardInterface inputWindow) {
		// Must be set before keys are dispatched, because every unhandled key press is forwarded
		// here.
		window = inputWindow;
	}

	/**
	 * Función para obtener una instancia única del objeto
	 * ControlInputKeyboard
	 * 
	 * @return Objeto ControlInputKeyboard
	 */
	public static ControlInputKeyboard getInstance() {
		if (instance == null) {
			instance = new ControlInputKeyboard();
			try {
				robot = new Robot();
			} catch (AWTException e) {

				e.printStackTrace();
			}
			buttonLeftMousePressed = false;
			buttonRightMousePressed = false;
		}
		return instance;
	}

	/**
	 * Método para iniciar el reconocimiento de voz desde el microfono en un
	 * hilo aparte
	 */
	public void startMicrophone() {
		// Recognition runs off the dispatching thread so key handling is not blocked.
		Thread thread = new Thread() {
			public void run() {
				controlInputMicrophone.recognize();
			}
		};
		thread.start();
		playBeep(true);
	}
	
	/**
	 * Método para reproducir el sonido que indica el inicio o finalización del reconocimiento de voz
	 */
	public void playBeep(final boolean startBeep) {

		Thread thread = new Thread() {
			public void run() {
				try {
					Clip sonido = AudioSystem.getClip();

					URL url = null;
					// Acceso al archivo de audio
					if (startBeep) {
						// Resolved relative to this class's package, since the anonymous thread
						// class shares it.
						url = this.getClass().getResource("sounds/beepInicio.wav");
					} else {
						url = this.getClass().getResource("sounds/beepFin.wav");
					}
					try (AudioInputStream stream = AudioSystem.getAudioInputStream(url)) {
						sonido.open(stream);
					}
					// Cerrar la línea de audio al terminar el pitido
					sonido.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) sonido.close(); });
					sonido.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Método para finalizar el reconocimiento de voz desde el microfono
	 * 
	 * @return Texto reconocido como comando de voz
	 */
	public String stopMicrophone() {
		playBeep(false);
		return controlInputMicrophone.finaliceRecord();
	}

	/**
	 * Método que indica que ha habido una acción del teclado en la aplicación
	 * 
	 * @param event
	 *            Evento del teclado
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getID() == KeyEvent.KEY_PRESSED && robotEnabled) {
			switch (event.getKeyCode()) {
			case KeyEvent.VK_F4:
				Point point = MouseInfo.getPointerInfo().getLocation();
				// Moves the pointer 200 px up and clicks there.
				robot.mouseMove((int) point.getX(), (int) point.getY() - 200);
				robot.mousePress(InputEvent.BUTTON1_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
				break;
			case KeyEvent.VK_NUMPAD8:
				// The numeric keypad moves the pointer 10 px per press.
				Point point3 = MouseInfo.getPointerInfo().getLocation();
				robot.mouseMove((int) point3.getX(), (int) point3.getY() - 10);
				break;
			case KeyEvent.VK_NUMPAD5:
				Point point4 = MouseInfo.getPointerInfo().getLocation();
				robot.mouseMove((int) point4.getX(), (int) point4.getY() + 10);
				break;
			case KeyEvent.VK_NUMPAD6:
				Point point2 = MouseInfo.getPointerInfo().getLocation();
				robot.mouseMove((int) point2.getX() + 10, (int) point2.getY());
				break;
			case KeyEvent.VK_NUMPAD4:
				Point point5 = MouseInfo.getPointerInfo().getLocation();
				robot.mouseMove((int) point5.getX() - 10, (int) point5.getY());
				break;
			case KeyEvent.VK_F1:
				// Key autorepeat sends repeated KEY_PRESSED events, and the flag keeps them from
				// pressing the button again until F1 is released.
				if (!buttonRightMousePressed) {
					robot.mousePress(InputEvent.BUTTON1_MASK);
					buttonRightMousePressed = true;
					Object[] cells = JGraphModel.getInstance().getGraphComponent().getGraph().getSelectionCells();
					if (cells.length > 0) {
						// Moves the selected cells so the first one's corner lands under the
						// pointer. Pointer at 500, component at 100 and cell at 150 give a shift
						// of 250, so the cell ends at 400.
						double x = MouseInfo.getPointerInfo().getLocation().x
								- JGraphModel.getInstance().getGraphComponent().getLocationOnScreen().getX();
						double y = MouseInfo.getPointerInfo().getLocation().y
								- JGraphModel.getInstance().getGraphComponent().getLocationOnScreen().getY();

						mxCell cell = (mxCell) cells[0];
						x -= cell.getGeometry().getX();
						y -= cell.getGeometry().getY();

						JGraphModel.getInstance().getGraphComponent().getGraph().moveCells(cells, x, y);
					}
				}
				break;
			case KeyEvent.VK_F2:
				if (!buttonLeftMousePressed) {
					robot.mousePress(InputEvent.BUTTON3_MASK);
					buttonLeftMousePressed = true;
				}
				break;
			case KeyEvent.VK_F3:
				// Two clicks in a row produce a double-click.
				robot.mousePress(InputEvent.BUTTON1_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
				robot.mousePress(InputEvent.BUTTON1_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
				break;
			}
		}
		if (event.getID() == KeyEvent.KEY_RELEASED && robotEnabled) {
			switch (event.getKeyCode()) {
			case KeyEvent.VK_F1:
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
				buttonRightMousePressed = false;
				break;
			case KeyEvent.VK_F2:
				robot.mouseRelease(InputEvent.BUTTON3_MASK);
				buttonLeftMousePressed = false;
				break;
			}

		}
		// These keys work whether or not robotEnabled is set. The first F12 stops any speech and
		// starts recognition, and the second runs the recognized text as a command.
		if (event.getID() == KeyEvent.KEY_PRESSED) {
			if (event.getKeyCode() == KeyEvent.VK_F12) {
				if (!recording) {
					recording = true;
					actionsMicrophone.stopVoice();
					this.startMicrophone();
				} else {
					recording = false;
					String text = this.stopMicrophone().trim().toLowerCase();
					actionsMicrophone.execute(text);
				}
			} else if (event.isControlDown() && event.getKeyCode() == KeyEvent.VK_Q) {
				robot.mouseMove((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2,
						(int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2);
			} else {
				// This also receives the F1 to F4 and numeric keypad presses handled above.
				window.analysisInputKeyboard(event);
			}
		}
		// Returning false lets the event go on to its normal target.
		return false;
	}

	public static boolean getRobotEnabled() {
		return robotEnabled;
	}
	
	public static void setRobotEnabled(boolean status) {
		robotEnabled = status;
	}
}
