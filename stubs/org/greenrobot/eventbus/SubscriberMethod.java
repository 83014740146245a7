// Stand-in for the EventBus library: one @Subscribe method a taking events of type c.
package org.greenrobot.eventbus;

import java.lang.reflect.Method;

public class SubscriberMethod {
	public final Method a;
	public final Class<?> c;

	public SubscriberMethod(Method method, Class<?> eventType) {
		a = method;
		c = eventType;
	}
}
