import host.AppHost;
import host.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The start: runs the app in Robolectric the way Android starts it, then reads lines from the script named by
 * -Dstart.script and does the JavaScript's and the screen's part (see README.md, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        AppHost host = StartUp.boot(System.out);
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("start.script")))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    step(host, line);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    System.out.println("error: " + cause);
                }
                host.report();
            }
        }
    }

    static void step(AppHost host, String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "click":
                host.click(words[1]);
                break;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                host.back();
                break;
            case "shot":
                System.out.println("saved " + host.shot(words[1]));
                break;
            case "pick":
                // pick NAME TEXT: the system picker returns a document; "pick" alone cancels it
                host.pick(words.length > 1 ? words[1] : null, words.length > 2 ? words[2] : "");
                break;
            case "wait":
                host.settleUntil(() -> false, Long.parseLong(words[1]));
                break;
            default:
                RecordingPromise p = host.call(line);
                if (p != null) {
                    System.out.println(p.settled ? p.toString() : "pending");
                }
        }
    }
}
