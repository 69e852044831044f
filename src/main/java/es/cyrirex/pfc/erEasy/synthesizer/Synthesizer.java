package es.cyrirex.pfc.erEasy.synthesizer;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javazoom.jl.player.Player;

/**
 * Clase encargada de reproducir la voz de Google en castellano
 */
public class Synthesizer {

	private ArrayList<String> text;
	/**
	 * Volatile because stop() runs on a different thread than play().
	 */
	private volatile Player player;
	private volatile boolean stopped = false;

	/**
	 * Constructor de la clase. Divide el texto en fragmentos de como mucho 100
	 * caracteres cortando por espacios, o a los 100 si no hay ninguno antes
	 * 
	 * @param text
	 *            Texto a reproducir
	 */
	public Synthesizer(String text) {
		this.text = new ArrayList<String>();
		// Texts of up to 100 characters are kept as one fragment. Longer ones are cut into
		// fragments of at most 100 characters.
		if (text.length() > 100) {
			boolean end = false;
			while (!end) {
				int lastSpace = 0;
				boolean found = false;
				// Advances lastSpace to just after the last space that still keeps the fragment
				// within 100 characters. With spaces at 40 and 98 it ends at 99, and the space
				// stays at the end of the left part.
				while (!found) {
					String textAux = text.substring(lastSpace);
					int num = textAux.indexOf(" ");
					if (num != -1) {
						if (lastSpace + num + 1 > 100) {
							found = true;
						} else {
							lastSpace = lastSpace + num + 1;
						}
					} else {
						found = true;
					}
				}
				if (lastSpace == 0) { // Sin espacios en los primeros 100 caracteres
					lastSpace = 100;
				}
				String leftPart = text.substring(0, lastSpace);
				String rightPart = text.substring(lastSpace);
				this.text.add(leftPart);
				// The left part is never longer than 100 characters, so the right part is never
				// empty here.
				if (rightPart.length() > 100) {
					text = rightPart;
				} else {
					this.text.add(rightPart);
					end = true;
				}
			}
		} else {
			this.text.add(text);
		}

	}

	/**
	 * Reproduce la voz del texto pasado al constructor
	 */
	public void play() {
		// stop() ends the loop before the next fragment is fetched.
		for (int i = 0; (i < this.text.size()) && !stopped; i++) {
			try {
				player = new Player(this.getVoice(this.text.get(i)));
				// stop() may have run while the voice was being downloaded, before this player was
				// assigned, so it could not close this player itself.
				if (stopped) { // Detenida mientras se obtenía la voz
					player.close();
				}
				player.play();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Permite detener la reproducción del texto, en el caso de que se este
	 * ejecutando
	 */
	public void stop() {
		stopped = true;
		if (player != null) {
			player.close();
		}
	}

	/**
	 * Genera un objeto BufferedInputStream a partir del texto dado haciendo uso
	 * del API de Google Translate
	 * 
	 * @param text
	 *            Texto
	 * 
	 * @return Objeto BufferedInputStream de acceso a MP3
	 */
	public BufferedInputStream getVoice(String text) {
		try {
			// UTF-8 encoding keeps spaces and accented characters intact in the query string.
			text = URLEncoder.encode(text, "UTF-8");
			URL url = new URL("http://translate.google.com/translate_tts?tl=es&q=" + text);
			URLConnection urlConn = url.openConnection();
			urlConn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:2.0) Gecko/20100101 Firefox/4.0");
			BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConn.getInputStream());
			return bufferedInputStream;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns null on any failure.
		return null;
	}
}
