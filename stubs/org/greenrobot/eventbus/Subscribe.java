// Stand-in for the EventBus library: marks an event handler method.
package org.greenrobot.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
	ThreadMode threadMode();
}
