package es.cyrirex.pfc.erEasy.recognizer;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * Clase encargada de guardar en un fichero WAV la señal recogida por el microfono
 */
public class RecordMicrophone {

	private AudioFormat audioFormat;
	private TargetDataLine targetDataLine;
	private File file;
	private boolean stopped = false;

	/**
	 * Constructor de la clase
	 * 
	 * @param file
	 *            Fichero de audio WAV donde se guardará la señal recogida
	 */
	public RecordMicrophone(File file) {
		try {
			// 8 kHz, 16-bit, mono, signed, little-endian PCM: 8000 frames/s × 2 bytes = 16000
			// bytes per second of recording.
			audioFormat = new AudioFormat(8000.0f, 16, 1, true, false);
			DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, audioFormat);
			targetDataLine = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
			this.file = file;
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Se comienza a leer la entrada del microfono en un hilo aparte, guardando
	 * el resultado en un fichero de audio WAV
	 */
	public void startRecord() {

		Thread readMicrophone = new Thread(new Record());
		readMicrophone.start();
	}

	/**
	 * Cuando se invoca este método, se cierra la lectura del microfono
	 * finalizando así la grabación
	 */
	public synchronized void stopRecord() {

		// Set under the same lock that Record checks, so a stop that arrives before the thread
		// opens the line makes it return instead of opening a line that nothing closes afterwards.
		stopped = true;
		targetDataLine.stop();
		// Closing the line ends the stream that AudioSystem.write is reading, which lets the
		// recording thread finish the WAV file.
		targetDataLine.close();

	}

	/**
	 * Clase para ejecutar el registro de la señal leida por el microfono en un
	 * hilo separado
	 */
	private class Record implements Runnable {

		@Override
		public void run() {
			try {
				synchronized (RecordMicrophone.this) {
					if (stopped) { // Grabación detenida antes de empezar
						return;
					}
					targetDataLine.open(audioFormat);
					targetDataLine.start();
				}
				// Blocks until stopRecord closes the line.
				AudioSystem.write(new AudioInputStream(targetDataLine), AudioFileFormat.Type.WAVE, file);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
