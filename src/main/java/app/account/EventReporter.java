/*
 * Thin wrappers that send a user action to the server through ApiClient.reportUserAction. Each
 * passes a fixed action code and second value, followed by the caller's int.
 */
package app.account;

public class EventReporter {
    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void reportEvent111(int param) {
        ApiClient.getInstance().reportUserAction(111, 2, param);
    }

    public void reportEvent110(int param) {
        ApiClient.getInstance().reportUserAction(110, 2, param);
    }

    public void reportEvent112(int param) {
        ApiClient.getInstance().reportUserAction(112, 3, param);
    }

    public void reportEvent112Alt(int param) {
        // Same action code as reportEvent112, but with 2 instead of 3 as the second value.
        ApiClient.getInstance().reportUserAction(112, 2, param);
    }

    public void reportEvent107(int param) {
        ApiClient.getInstance().reportUserAction(107, 2, param);
    }

    public void reportEvent109(int param) {
        ApiClient.getInstance().reportUserAction(109, 2, param);
    }
}
