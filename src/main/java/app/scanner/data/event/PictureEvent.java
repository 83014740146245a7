package app.scanner.data.event;

/**
 * Asks the scanner to decode the picture file at path.
 */
public class PictureEvent {

	public String path;

	public PictureEvent(String path) {
		this.path = path;
	}
}
