// Stand-in for the EventBus library: index info on a subscriber class: its methods (a), the class
// (b) and the info of its superclass, or null (c).
package org.greenrobot.eventbus.meta;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
	SubscriberMethod[] a();

	Class<?> b();

	SubscriberInfo c();
}
