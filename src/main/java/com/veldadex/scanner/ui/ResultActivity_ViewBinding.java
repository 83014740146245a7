/*
 * Binds ResultActivity's six view fields to views under a root and sends clicks on the tv_todo
 * view to ResultActivity.onClick; unbind reverses both. The constructor throws if any required
 * view is missing or has the wrong type, and unbind may run only once.
 */
package com.veldadex.scanner.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldadex.scanner.R;

public class ResultActivity_ViewBinding implements Unbinder {
  public ResultActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  public View todoView;

  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_result_type = Utils.findRequiredViewAsType(source, R.id.iv_result_type, "field 'iv_result_type'", ImageView.class);
    target.tv_result_type = Utils.findRequiredViewAsType(source, R.id.tv_result_type, "field 'tv_result_type'", TextView.class);
    target.tv_result_link = Utils.findRequiredViewAsType(source, R.id.tv_result_link, "field 'tv_result_link'", TextView.class);
    // Looked up once as a plain View so that the same object both fills tv_todo and carries the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_todo, "field 'tv_todo' and method 'onClick'");
    target.tv_todo = Utils.castView(view, R.id.tv_todo, "field 'tv_todo'", TextView.class);
    todoView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // starts the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_result = null;
    target.tv_time = null;
    target.iv_result_type = null;
    target.tv_result_type = null;
    target.tv_result_link = null;
    target.tv_todo = null;

    // Removing the listener drops its reference to the activity.
    todoView.setOnClickListener(null);
    todoView = null;
  }
}
