// Stand-in for the EventBus library: a subscriber method registered on the bus; inactive once
// unregistered, and an event in flight is then no longer delivered.
package org.greenrobot.eventbus;

public class Subscription {
	public final Object subscriber;
	public final SubscriberMethod subscriberMethod;
	public volatile boolean active = true;

	public Subscription(Object subscriber, SubscriberMethod method) {
		this.subscriber = subscriber;
		subscriberMethod = method;
	}
}
