/*
 * Binds HistoryActivity's rv_history to the view with that id under the given root, and clears it
 * on unbind; findRequiredViewAsType throws if the view is missing or has another type.
 */
package com.veldadex.scanner.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldadex.scanner.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity target;

  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_history = null;
  }
}
