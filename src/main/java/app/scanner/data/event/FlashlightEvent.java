package app.scanner.data.event;

/**
 * Asks the scanner to switch the flashlight on (open) or off.
 */
public class FlashlightEvent {

	public boolean open;

	public FlashlightEvent(boolean open) {
		this.open = open;
	}
}
