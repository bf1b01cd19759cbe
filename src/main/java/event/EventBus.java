/*
 * Keeps a list of subscriptions for each event id in a map, locking on that map. register appends,
 * unregister removes the subscription from every id's list, and post copies the id's list under
 * the lock and then calls each entry after releasing it.
 */
package event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide bus of int events. post delivers on the posting thread to every subscription
 * registered for the id; a subscription may unregister itself while it is being called.
 * send is post, subscribe is register.
 */
public class EventBus {
    private static EventBus instance;
    /**
     * Lists keep registration order and allow duplicates. A subscription registered twice for one
     * id is called twice per post, and one unregister removes only one copy.
     */
    private final Map<Integer, List<EventSubscription>> subscriptions = new HashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(int id, EventSubscription subscription) {
        synchronized (subscriptions) {
            List<EventSubscription> list = subscriptions.get(id);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(id, list);
            }
            list.add(subscription);
        }
    }

    public void subscribe(int id, EventSubscription subscription) {
        register(id, subscription);
    }

    public void unregister(EventSubscription subscription) {
        synchronized (subscriptions) {
            for (List<EventSubscription> list : subscriptions.values()) {
                list.remove(subscription);
            }
        }
    }

    public void post(int id) {
        List<EventSubscription> targets;
        synchronized (subscriptions) {
            List<EventSubscription> list = subscriptions.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy means registrations or removals made during delivery don't change this
            // loop, and the callbacks run without the lock held.
            targets = new ArrayList<>(list);
        }
        Event event = new Event(id);
        for (EventSubscription subscription : targets) {
            subscription.onEvent(event);
        }
    }

    public void send(int id) {
        post(id);
    }
}
