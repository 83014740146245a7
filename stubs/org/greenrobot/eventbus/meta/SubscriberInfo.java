// Stand-in for the EventBus library: index info on a subscriber class.
package org.greenrobot.eventbus.meta;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
	SubscriberMethod[] getSubscriberMethods();

	Class<?> getSubscriberClass();

	SubscriberInfo getSuperInfo();
}
