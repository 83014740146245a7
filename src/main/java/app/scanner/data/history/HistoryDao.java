package app.scanner.data.history;

/**
 * The History table; its callers query it through HistoryDaoImpl.
 */
public interface HistoryDao {
}
