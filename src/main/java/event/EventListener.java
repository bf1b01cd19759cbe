package event;

/**
 * The event a subscription receives: its id (100-106, 10009, 23003...).
 */
public class EventListener {
    public final int id;

    public EventListener(int id) {
        this.id = id;
    }
}
