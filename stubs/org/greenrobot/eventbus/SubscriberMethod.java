// Stand-in for the EventBus library: one @Subscribe method and the type of events it takes.
package org.greenrobot.eventbus;

import java.lang.reflect.Method;

public class SubscriberMethod {
	public final Method method;
	public final Class<?> eventType;

	public SubscriberMethod(Method method, Class<?> eventType) {
		this.method = method;
		this.eventType = eventType;
	}
}
