// Stand-in for the EventBus library: keeps the subscriptions that subscribers register and
// delivers each posted event to those of its type, on the posting (main) thread.
package org.greenrobot.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();

	/** The subscriptions by event type (a_3), and the event types by subscriber (b). */
	public final Map<Class<?>, CopyOnWriteArrayList<Subscription>> a_3 = new HashMap<>();
	public final Map<Object, List<Class<?>>> b = new HashMap<>();
	public final SubscriberMethodFinder i_4 = new SubscriberMethodFinder();
	public final Logger p = Logger.getLogger("EventBus");

	/** The default bus. */
	public static EventBus b() {
		return DEFAULT;
	}

	/** The caller holds the bus lock. */
	public void subscribe(Object subscriber, SubscriberMethod method) {
		a_3.computeIfAbsent(method.c, type -> new CopyOnWriteArrayList<>()).add(new Subscription(subscriber, method));
		b.computeIfAbsent(subscriber, key -> new ArrayList<>()).add(method.c);
	}

	public void post(Object event) {
		List<Subscription> subscriptions;
		synchronized (this) {
			subscriptions = a_3.get(event.getClass());
		}
		if (subscriptions == null) {
			return;
		}
		for (Subscription subscription : subscriptions) {
			if (subscription.c) {
				try {
					subscription.b.a.invoke(subscription.a, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
