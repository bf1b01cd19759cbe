package event;

/**
 * The event a subscription receives: its id (100-106, 10009, 23003...).
 */
public class Event {
    public final int id;

    public Event(int id) {
        this.id = id;
    }
}
