// Stand-in for the EventBus library: the thread a handler is called on.
package org.greenrobot.eventbus;

public enum ThreadMode {
	MAIN
}
