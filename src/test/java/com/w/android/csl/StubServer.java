package com.w.android.csl;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Runs stubs/CslServer.java, the stand-in for the app's HTTPS servers, in its own JVM (Robolectric's
 * Conscrypt would break a server inside the test JVM). Whether it runs is decided by probing
 * 127.0.0.1:443, since each Robolectric sandbox may hold its own copy of this class.
 */
public class StubServer {
	static final File DIR = new File(System.getProperty("user.dir")), LOG = new File(System.getProperty("stub.log", DIR + "/target/stub-server.log"));

	public static synchronized void start() {
		if (up()) return;
		try {
			LOG.getParentFile().mkdirs();
			// Appends, so a second start that loses the race for the port keeps the log whole.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CslServer.java")
					.directory(DIR).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
			// Ends the child when the test JVM exits, which frees port 443 for the next run.
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			// Polls every 200 ms; after 60 s with no listener it fails and points at the log,
			// where the child's errors land.
			for (long end = System.currentTimeMillis() + 60000; !up(); Thread.sleep(200))
				if (System.currentTimeMillis() > end) throw new IllegalStateException("stub server not up, see " + LOG);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean up() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 443), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The code of the last "SMS phone code" line the server printed, waiting up to 10 s for one. */
	public static String smsCode(String phone) {
		try {
			for (int i = 0; i < 50; i++, Thread.sleep(200)) {
				// Rereads the whole log on each of up to 50 tries 200 ms apart, newest line first,
				// so the latest code sent to the phone wins over older ones.
				List<String> lines = Files.readAllLines(LOG.toPath(), StandardCharsets.ISO_8859_1);
				for (int j = lines.size() - 1; j >= 0; j--)
					if (lines.get(j).startsWith("SMS " + phone + " ")) return lines.get(j).split(" ")[2];
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new IllegalStateException("no SMS for " + phone + " in " + LOG);
	}
}
