package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: launches minddz under Robolectric with the stand-in servers and plays a user's
 * actions, one a line, from the file named by the first argument or from standard input, printing
 * what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("play.actions", args[0]);
		Result r = new JUnitCore().run(Request.method(Play.class, "play"));
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		String file = System.getProperty("play.actions");
		BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in, "UTF-8")
				: new InputStreamReader(new java.io.FileInputStream(file), "UTF-8"));
		Screen screen = new Screen();
		screen.waitSeconds(0.5);
		System.out.print(screen.show());
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try {
				if (!screen.play(line))
					System.out.println("unknown action: " + line);
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			System.out.print(screen.show());
		}
		screen.close();
	}
}
