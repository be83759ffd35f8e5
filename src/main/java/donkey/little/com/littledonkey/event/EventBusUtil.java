/*
 * Routes every register, unregister and post call through EventBus.getDefault(), so all screens
 * share one bus and one set of sticky events.
 */
package donkey.little.com.littledonkey.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper over the default EventBus, so screens register and post Events in one way.
 */
public class EventBusUtil {

    /**
     * Registering twice is skipped, because EventBus throws for a subscriber it already holds.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * EventBus dispatches by event class, so every subscriber that takes Event receives every code
     * and must filter by getCode.
     */
    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The bus keeps the last sticky Event and hands it to subscribers that register later.
     */
    public static void sendStickyEvent(Event event) {
        EventBus.getDefault().postSticky(event);
    }
}
