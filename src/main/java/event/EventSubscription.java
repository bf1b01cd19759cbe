package event;

/**
 * Registered with the EventBus for an event id; called each time that id is posted.
 */
@FunctionalInterface
public interface EventSubscription {
    void onEvent(Event event);
}
