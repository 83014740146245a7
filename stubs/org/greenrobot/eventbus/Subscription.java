// Stand-in for the EventBus library: the method b of subscriber a registered on the bus; c turns
// false once unregistered, and an event in flight is then no longer delivered.
package org.greenrobot.eventbus;

public class Subscription {
	public final Object a;
	public final SubscriberMethod b;
	public volatile boolean c = true;

	public Subscription(Object subscriber, SubscriberMethod method) {
		a = subscriber;
		b = method;
	}
}
