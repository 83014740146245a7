// Stand-in for the EventBus library: a misused bus.
package org.greenrobot.eventbus;

public class EventBusException extends RuntimeException {
	public EventBusException(String message) {
		super(message);
	}
}
