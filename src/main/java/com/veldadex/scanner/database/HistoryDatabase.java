package com.veldadex.scanner.database;

import androidx.room.RoomDatabase;

import app.scanner.data.history.HistoryDao;

/**
 * The scan history, opened by name with Room.databaseBuilder.
 */
public abstract class HistoryDatabase extends RoomDatabase {

	public abstract HistoryDao getHistoryDao();
}
