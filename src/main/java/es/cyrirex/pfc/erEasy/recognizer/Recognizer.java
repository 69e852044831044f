package es.cyrirex.pfc.erEasy.recognizer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase encargada de reconocer la voz del microfono haciendo uso del
 * reconocimiento de voz de Google
 */
public class Recognizer {

	/**
	 * Captures the first "utterance" string value of the reply with its backslash escapes still in
	 * it; unescape undoes them.
	 */
	private static final Pattern UTTERANCE = Pattern.compile("\"utterance\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	private String language;
	private RecordMicrophone recordMicrophone;
	private File file;

	/**
	 * Constructor de la clase
	 * 
	 * @param language
	 *            Idioma de la voz a reconocer, por ejemplo "ES"
	 */
	public Recognizer(String language) {
		this.language = language;
	}

	/**
	 * Comienza a grabar la señal del microfono en un fichero WAV, hasta que se
	 * invoque finaliceRecord
	 */
	public void recognize() {
		try {
			// A new temporary file is used for each recording and is removed when the JVM exits.
			file = File.createTempFile("erEasy", ".wav");
			file.deleteOnExit();
			recordMicrophone = new RecordMicrophone(file);
			recordMicrophone.startRecord();
		} catch (Exception ex) {
			ex.printStackTrace();
			// A later finaliceRecord then fails on the null recorder and returns "" instead of
			// sending the previous recording.
			recordMicrophone = null; // No se envía una grabación anterior
		}
	}

	/**
	 * Finaliza la grabación y envía el audio al reconocimiento de voz de Google
	 * 
	 * @return Texto del primer resultado reconocido, "" si no hay ninguno
	 */
	public String finaliceRecord() {
		try {
			recordMicrophone.stopRecord();
			// Se espera a que el fichero WAV termine de escribirse
			long length = -1;
			// Polls until two reads 200 ms apart give the same size. Because length starts at -1,
			// the loop always runs at least once.
			while (length != file.length()) {
				length = file.length();
				Thread.sleep(200);
			}
			byte[] audio = Files.readAllBytes(file.toPath());
			// One code serves both halves of the locale, so "ES" gives "es-ES".
			URL url = new URL("http://www.google.com/speech-api/v1/recognize?xjerr=1&client=chromium&lang="
					+ language.toLowerCase() + "-" + language.toUpperCase());
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.addRequestProperty("Content-Type", "audio/l16; rate=8000");
			String json;
			// Math.min keeps the copy in range when the file is shorter than 44 bytes; an empty
			// body is then sent.
			try (OutputStream out = urlConn.getOutputStream()) {
				// Se envían las muestras sin la cabecera WAV
				out.write(Arrays.copyOfRange(audio, Math.min(44, audio.length), audio.length));
			}
			try (InputStream in = urlConn.getInputStream()) {
				json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				urlConn.disconnect();
			}
			Matcher matcher = UTTERANCE.matcher(json);
			if (matcher.find()) {
				return unescape(matcher.group(1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Deshace los escapes de una cadena JSON
	 */
	private String unescape(String text) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A lone backslash at the end is kept. Any escaped character not listed, such as a
			// quote, slash or backslash, is kept as the character itself.
			if (c == '\\' && i + 1 < text.length()) {
				c = text.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) != -1) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			result.append(c);
		}
		return result.toString();
	}
}
