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

	public final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
	public final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
	public final SubscriberMethodFinder subscriberMethodFinder = new SubscriberMethodFinder();
	public final Logger logger = Logger.getLogger("EventBus");

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/** The caller holds the bus lock. */
	public void subscribe(Object subscriber, SubscriberMethod method) {
		subscriptionsByEventType.computeIfAbsent(method.eventType, type -> new CopyOnWriteArrayList<>())
				.add(new Subscription(subscriber, method));
		typesBySubscriber.computeIfAbsent(subscriber, key -> new ArrayList<>()).add(method.eventType);
	}

	public void post(Object event) {
		List<Subscription> subscriptions;
		synchronized (this) {
			subscriptions = subscriptionsByEventType.get(event.getClass());
		}
		if (subscriptions == null) {
			return;
		}
		for (Subscription subscription : subscriptions) {
			if (subscription.active) {
				try {
					subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
