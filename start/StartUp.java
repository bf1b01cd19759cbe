import android.content.Intent;

import host.AppHost;

import java.io.PrintStream;

/** Brings the app up as Android would: the server stand-in, the application, the launch activity. */
public class StartUp {
    public static AppHost boot(PrintStream out) throws Exception {
        AppHost host = new AppHost(out);
        // Robolectric has already created MainApplication from the manifest (SoLoader, links, AppInfo, SDK init)
        out.println("server " + host.startServer().url());
        host.registerModules();
        out.println("modules " + new java.util.TreeSet<>(host.modules.keySet()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // by name, as the manifest names it
        host.launch(Class.forName("com.velritec.officer.LaunchActivity").asSubclass(android.app.Activity.class), launcher);
        host.report();
        return host;
    }
}
