/*
 * Shows every saved scan history row in a vertical list, newest first. onCreate builds the history
 * Room database with main-thread queries allowed, gets its DAO and reads all rows itself through a
 * pooled RoomSQLiteQuery and a cursor. Each row becomes a History object. The cursor, query and
 * database are closed in a finally block before the list reaches the adapter, which receives both
 * the list and the DAO.
 */
package com.veldadex.scanner.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldadex.scanner.R;
import com.veldadex.scanner.adapter.HistoryAdapter;
import com.veldadex.scanner.database.HistoryDatabase;

import app.scanner.data.history.History;
import app.scanner.data.history.HistoryDao;
import app.scanner.data.history.HistoryDaoImpl;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class HistoryActivity extends AppCompatActivity {

	/**
	 * Filled by ButterKnife.bind in onCreate through HistoryActivity_ViewBinding, so it is null
	 * until then.
	 */
	@BindView(R.id.rv_history) public RecyclerView rv_history;

	/**
	 * Obtained from the database built in onCreate and passed on to HistoryAdapter.
	 */
	public HistoryDao historyDao;

	public HistoryAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		// Must follow setContentView so that the bound view exists when rv_history is used below.
		ButterKnife.bind(this);

		Toolbar toolbar = findViewById(R.id.toolbar_history);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rv_history.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		RoomDatabase.Builder<HistoryDatabase> builder = Room.databaseBuilder(this, HistoryDatabase.class, "history_database");
		// Needed because the read below runs synchronously on the main thread inside onCreate;
		// without it Room's main-thread check throws.
		builder.allowMainThreadQueries();
		HistoryDatabase database = builder.build();
		historyDao = database.getHistoryDao();
		// The cast exposes the implementation's database field, which the direct query below uses.
		HistoryDaoImpl daoImpl = (HistoryDaoImpl) historyDao;

		// Reuse a pooled query object when one is available
		TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
		RoomSQLiteQuery query = null;
		synchronized (queryPool) {
			// ceilingEntry(0) takes the pooled entry with the smallest key at or above zero, and
			// removing it means no other caller gets the same object.
			Map.Entry<Integer, RoomSQLiteQuery> entry = queryPool.ceilingEntry(0);
			if (entry != null) {
				queryPool.remove(entry.getKey());
				query = entry.getValue();
			}
		}
		if (query == null) {
			query = RoomSQLiteQuery.acquire("SELECT * FROM History ORDER BY id DESC", 0);
		}
		// init resets a reused object to this SQL with zero bind arguments, replacing whatever SQL
		// it held before.
		query.init("SELECT * FROM History ORDER BY id DESC", 0);

		daoImpl.database.assertNotSuspendingTransaction();
		Cursor cursor = daoImpl.database.query(query, null);
		ArrayList<History> histories;
		try {
			// These lookups throw before any row is read if a column is missing from the result.
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "result");
			int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			histories = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				String result = cursor.getString(resultIndex);
				long date = cursor.getLong(dateIndex);
				History history = new History(result, date);
				// id is not a constructor argument, so it is set from the row after construction.
				history.id = cursor.getInt(idIndex);
				histories.add(history);
			}
		} finally {
			// Runs even when a column lookup throws; after release the query belongs to the pool
			// again and must not be touched here.
			cursor.close();
			query.release();
			database.close();
		}

		adapter = new HistoryAdapter(this, historyDao, histories);
		rv_history.setAdapter(adapter);
	}
}
