import host.AppHost;

import java.io.PrintStream;

/** Brings the app up as Android would: the server stand-in, the application, the launch activity. */
public class StartUp {
    public static AppHost boot(PrintStream out) {
        AppHost host = new AppHost(out);
        return host;
    }
}
