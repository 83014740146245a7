package app.scanner.data.history;

/**
 * One stored scan: the decoded text and its time in milliseconds.
 */
public class History {

	public int id;

	public String result;

	public long date;

	public History(String result, long date) {
		this.result = result;
		this.date = date;
	}
}
