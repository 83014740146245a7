/*
 * Shows activity_main under a toolbar and turns menu choices into actions. The flashlight item
 * flips a boolean and posts its new value as a FlashlightEvent. The picture item opens the system
 * image picker with request code 1, and the history item starts HistoryActivity. A picked image
 * comes back through onActivityResult, which looks up its file path in the media store and posts
 * it as a PictureEvent. Whatever subscribes on the default EventBus does the work.
 */
package com.veldadex.scanner.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.veldadex.scanner.R;

import app.scanner.data.event.FlashlightEvent;
import app.scanner.data.event.PictureEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: HomeFragment under a toolbar menu for the flashlight, a picture to scan and history.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Starts false, so the first flashlight tap posts true and the next one posts false.
	 */
	public boolean flashlight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportActionBar(findViewById(R.id.toolbar_main));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_flashlight:
				flashlight = !flashlight;
				EventBus.getDefault().post(new FlashlightEvent(flashlight));
				return true;
			case R.id.action_picture:
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
				return true;
			case R.id.action_history:
				startActivity(new Intent(this, HistoryActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The picked image's media store uri gives its file path
		Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				EventBus.getDefault().post(new PictureEvent(cursor.getString(0)));
			}
			cursor.close();
		}
	}
}
