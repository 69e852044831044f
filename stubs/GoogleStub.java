/*
 * Stand-in for Google's speech services, which these machines cannot reach. The program reaches it
 * through Java's http.proxyHost / http.proxyPort settings, with no change to its code.
 * - translate_tts?tl=es&q=...: speaks the text with espeak-ng (-v es) and answers MP3 made by lame.
 * - speech-api/v1/recognize: a plain stand-in, since no served package recognises Spanish. It checks that
 *   audio came and answers the first line of the transcript file (what the user "says"), removing it;
 *   no result when no line is left.
 * Usage: java GoogleStub.java PORT TRANSCRIPT_FILE SPEECH_LOG
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class GoogleStub {

	public static void main(String[] args) throws IOException {
		File transcript = new File(args[1]);
		File speechLog = new File(args[2]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/translate_tts", exchange -> {
			String text = "";
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				if (pair.startsWith("q=")) {
					text = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
				}
			}
			Files.writeString(speechLog.toPath(), text + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			byte[] wav = run(null, "espeak-ng", "-v", "es", "--stdout", text);
			answer(exchange, "audio/mpeg", run(wav, "lame", "--quiet", "-", "-"));
		});
		server.createContext("/speech-api/v1/recognize", exchange -> {
			byte[] audio = exchange.getRequestBody().readAllBytes();
			String hypotheses = "";
			synchronized (GoogleStub.class) {
				List<String> lines = transcript.exists() ? new ArrayList<>(Files.readAllLines(transcript.toPath())) : new ArrayList<>();
				if (audio.length > 0 && !lines.isEmpty()) {
					String phrase = lines.remove(0).replace("\\", "\\\\").replace("\"", "\\\"");
					Files.write(transcript.toPath(), lines);
					hypotheses = "{\"utterance\":\"" + phrase + "\",\"confidence\":0.9}";
				}
			}
			String json = "{\"status\":" + (hypotheses.isEmpty() ? 5 : 0) + ",\"id\":\"\",\"hypotheses\":[" + hypotheses + "]}\n";
			answer(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
	}

	private static byte[] run(byte[] input, String... command) throws IOException {
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		new Thread(() -> {
			try (OutputStream stdin = process.getOutputStream()) {
				if (input != null) {
					stdin.write(input);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		return process.getInputStream().readAllBytes();
	}

	private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
