/*
 * Supplies Room with the schema and open callbacks for the single History table. createOpenHelper
 * wires a RoomOpenHelper delegate for schema version 1 that creates or drops the table. On open,
 * that delegate stores the database and starts invalidation tracking. The tracker watches History,
 * clearAllTables deletes every row, and each getHistoryDao call builds a new HistoryDaoImpl over
 * this database.
 */
package com.veldadex.scanner.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.scanner.data.history.HistoryDao;
import app.scanner.data.history.HistoryDaoImpl;

/**
 * The implementation that Room.databaseBuilder looks up, written as Room would generate it.
 */
public final class HistoryDatabase_Impl extends HistoryDatabase {

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// The two history_v1 strings are the identity hashes RoomOpenHelper checks against the one
		// stored in the database on open. A mismatch makes Room fail rather than run on an
		// unexpected schema.
		RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `result` TEXT, `date` INTEGER NOT NULL)");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase db) {
				db.execSQL("DROP TABLE IF EXISTS `History`");
			}

			@Override
			public void onCreate(SupportSQLiteDatabase db) {
			}

			@Override
			public void onOpen(SupportSQLiteDatabase db) {
				mDatabase = db;
				internalInitInvalidationTracker(db);
			}
		}, "history_v1", "history_v1");
		return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
				.name(config.name).callback(openHelper).build());
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		return new InvalidationTracker(this, "History");
	}

	@Override
	public void clearAllTables() {
		getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `History`");
	}

	@Override
	public HistoryDao getHistoryDao() {
		return new HistoryDaoImpl(this);
	}
}
