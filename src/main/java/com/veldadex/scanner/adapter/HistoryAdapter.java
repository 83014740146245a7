/*
 * Binds a list of History entries to RecyclerView rows inflated from item_history. The count is
 * the list's size, and the row at position n shows entry n's result and its date formatted by
 * StringUtil.formatTime. The constructor keeps the caller's list by reference, so changes to that
 * list show once the adapter is notified.
 */
package com.veldadex.scanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldadex.scanner.R;

import app.common.util.text.StringUtil;
import app.scanner.data.history.History;
import app.scanner.data.history.HistoryDao;

import java.util.List;

/**
 * Shows each stored scan as a row with its result and formatted time.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;

	public List<History> histories;

	public HistoryAdapter(Context context, HistoryDao historyDao, List<History> histories) {
		this.context = context;
		this.histories = histories;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// ViewHolder is abstract, hence the empty anonymous subclass. attachToRoot is false
		// because RecyclerView adds the row itself. Views are found by id on each bind, not cached
		// in the holder.
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// formatTime uses the device's default time zone, so a date of 0 shows as 1970-01-01
		// 00:00:00 only where that zone is UTC.
		History history = histories.get(position);
		((TextView) holder.itemView.findViewById(R.id.tv_result)).setText(history.result);
		((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(StringUtil.formatTime(history.date));
	}

	@Override
	public int getItemCount() {
		return histories.size();
	}
}
