package func;

import java.util.List;

/**
 * Describes a gated function: its counter key and free-use count, and what the gate does before
 * it runs (consent, tracking event, login, permissions, use counting) and how it fails.
 */
public interface FuncInfo {
    String getKey();

    int getDefaultCount();

    boolean needsConsent();

    boolean shouldTrack();

    String eventName();

    boolean needsDebugRefresh();

    boolean hasFunction();

    boolean isLocked();

    String errorMessage();

    int errorCode();

    boolean shouldConsume();

    boolean needsLogin();

    List<String> permissions();
}
