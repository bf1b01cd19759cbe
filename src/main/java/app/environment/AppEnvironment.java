/*
 * Holds one process-wide, changeable environment setting, which starts as ONLINE. It answers
 * whether that setting is the sandbox, the pre-sandbox, or either one, which counts as a test
 * environment.
 */
package app.environment;

public abstract class AppEnvironment {
    public static Environment currentEnvironment = Environment.ONLINE;

    public enum Environment {
        ONLINE,
        PRE_SANDBOX,
        SANDBOX
    }

    public static boolean isSandbox() {
        return currentEnvironment == Environment.SANDBOX;
    }

    public static boolean isPreSandbox() {
        return currentEnvironment == Environment.PRE_SANDBOX;
    }

    public static boolean isTestEnvironment() {
        return isPreSandbox() || isSandbox();
    }

}
