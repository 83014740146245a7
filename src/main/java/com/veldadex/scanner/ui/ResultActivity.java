/*
 * Displays one scanned result passed in the launching Intent's "result" and "time" extras, and
 * classifies it as email, URL, phone number or plain text. onCreate fills the text views and picks
 * a label, action text and icon by testing those kinds in that order and taking the first match.
 * Tapping the action view repeats the same tests to write mail, open a browser or dial. The share
 * menu item sends the raw text through a chooser.
 */
package com.veldadex.scanner.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldadex.scanner.R;

import app.common.util.text.StringUtil;

public class ResultActivity extends AppCompatActivity {

	@BindView(R.id.tv_result) public TextView tv_result;

	@BindView(R.id.tv_time) public TextView tv_time;

	@BindView(R.id.iv_result_type) public ImageView iv_result_type;

	@BindView(R.id.tv_result_type) public TextView tv_result_type;

	@BindView(R.id.tv_result_link) public TextView tv_result_link;

	@BindView(R.id.tv_todo) public TextView tv_todo;

	/**
	 * Read once in onCreate from the "result" extra and shared by onCreate, onClick and the share
	 * action, so all three act on the same string.
	 */
	public String result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		ButterKnife.bind(this);

		result = getIntent().getStringExtra("result");


		Toolbar toolbar = findViewById(R.id.toolbar_result);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_result.setText(getString(R.string.qrcode) + result);
		tv_time.setText(getIntent().getStringExtra("time"));
		// Linkify.ALL makes web addresses, email addresses and phone numbers in the text tappable;
		// the mask is set before setText because links are applied when the text is set.
		tv_result_link.setAutoLinkMask(Linkify.ALL);
		tv_result_link.setText(result);

		// Order matters: a string that passes more than one test gets the first matching type.
		if (StringUtil.isEmail(result)) {
			tv_result_type.setText(R.string.email);
			tv_todo.setText(R.string.email);
			iv_result_type.setImageResource(R.mipmap.email);
		} else if (StringUtil.isUrl(result)) {
			tv_result_type.setText(R.string.url);
			tv_todo.setText(R.string.open_in_browser);
			iv_result_type.setImageResource(R.mipmap.website);
		} else if (StringUtil.isPhoneNumber(result)) {
			tv_result_type.setText(R.string.phone_number);
			tv_todo.setText(R.string.call);
			iv_result_type.setImageResource(R.mipmap.phone_number);
		} else {
			// Plain text reuses the text label as its action text, and a tap on it does nothing.
			tv_result_type.setText(R.string.text);
			tv_todo.setText(R.string.text);
			iv_result_type.setImageResource(R.mipmap.text);
		}

	}

	@OnClick(R.id.tv_todo) public void onClick(View view) {
		// The same first-match order as onCreate; plain text has no action.
		if (StringUtil.isEmail(result)) {
			// The mailto: URI with the result appended lets a mail app open a draft addressed to
			// it.
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + result)));
		} else if (StringUtil.isUrl(result)) {
			// A URL without a scheme, such as www.example.com, opens as http.
			Uri uri = Uri.parse(result);
			startActivity(new Intent(Intent.ACTION_VIEW, uri.getScheme() == null ? Uri.parse("http://" + result) : uri));
		} else if (StringUtil.isPhoneNumber(result)) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result)));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the share item that onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.result, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_share:
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
				shareIntent.putExtra(Intent.EXTRA_TEXT, result);
				// createChooser makes the system show an app picker titled "share" each time
				// instead of a remembered default.
				startActivity(Intent.createChooser(shareIntent, "share"));
				return true;
			default:
				break;
		}

		// Any other item, such as the toolbar's home item, falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
