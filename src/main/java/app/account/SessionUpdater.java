/*
 * refresh only calls AccountManager.isFirstLaunch and discards its result.
 */
package app.account;

public class SessionUpdater {
    private static SessionUpdater instance;

    public static SessionUpdater getInstance() {
        if (instance == null) {
            instance = new SessionUpdater();
        }
        return instance;
    }

    public void refresh() {
        AccountManager.getInstance().isFirstLaunch();
    }
}
