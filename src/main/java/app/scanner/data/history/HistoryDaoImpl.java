/*
 * Builds, for a given Room database, the insertion adapter that writes History rows; Room calls
 * its query and bind steps when a row is inserted through it.
 */
package app.scanner.data.history;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The HistoryDao of HistoryDatabase, written as Room's generated code would be.
 */
public class HistoryDaoImpl implements HistoryDao {

	public RoomDatabase database;

	public EntityInsertionAdapter<History> insertionAdapter;

	public HistoryDaoImpl(RoomDatabase database) {
		this.database = database;
		// The id column is left out of the insert so that SQLite's AUTOINCREMENT fills it in.
		insertionAdapter = new EntityInsertionAdapter<History>(database) {
			@Override
			protected String createQuery() {
				return "INSERT INTO `History` (`result`,`date`) VALUES (?,?)";
			}

			@Override
			protected void bind(SupportSQLiteStatement statement, History history) {
				// Indexes are 1-based and follow the column order in createQuery: 1 is result, 2
				// is date.
				statement.bindString(1, history.result);
				statement.bindLong(2, history.date);
			}
		};
	}
}
