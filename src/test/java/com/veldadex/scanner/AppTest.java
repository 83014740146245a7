/*
 * Drives the app under Robolectric. Most tests launch MainActivity with the camera permission
 * granted, reach the HomeFragment's scanner view, and then feed it camera frames, picked pictures,
 * menu clicks or direct scan results. They check the activities started, the camera's flash mode,
 * the history rows and the result screen. The bus is a process-wide singleton, so its maps are
 * emptied before each test. Decoding runs as a background task, which the tests wait on before
 * draining the main looper.
 */
package com.veldadex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldadex.scanner.ui.HistoryActivity;
import com.veldadex.scanner.ui.MainActivity;
import com.veldadex.scanner.ui.ResultActivity;
import com.veldadex.scanner.ui.home.HomeFragment;

import app.scanner.data.event.PictureEvent;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;
	HomeFragment fragment;

	@Before
	public void clearBus() {
		EventBus.getDefault().subscriptionsByEventType.clear();
		EventBus.getDefault().typesBySubscriber.clear();
	}

	void launch() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home);
	}

	Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	void decode() throws Exception {
		// Waits up to 10 seconds for the background decode. It then drains the main looper so that
		// onPostExecute, and any activity it starts, have run before the test checks.
		fragment.scannerView.task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static BufferedImage qr(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_BYTE_GRAY);
		// Index i maps to x = i % 200 and y = i / 200, so i = 401 is (1, 2). Set modules become
		// black (0) and the rest white (-1).
		for (int i = 0; i < 200 * 200; i++) {
			image.setRGB(i % 200, i / 200, code.get(i % 200, i / 200) ? 0 : -1);
		}
		return image;
	}

	/** Also the start command: saves a picture of the screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		launch();
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu();
		assertEquals(3, menu.size());
		menu.performIdentifierAction(R.id.action_history, 0);
		assertEquals(HistoryActivity.class.getName(), next().getComponent().getClassName());
		View screen = activity.getWindow().getDecorView();
		// Draws the decor view into a bitmap of its own size. Native graphics mode makes the
		// drawing hold real pixels. The PNG is written to target/screen.png under the working
		// directory.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void cameraFrameWithCodeOpensResult() throws Exception {
		launch();
		shadowOf(activity).clearNextStartedActivities();
		// An NV21 frame of 640 by 480 holds 640 * 480 = 307200 luminance bytes followed by half as
		// many chroma bytes, 460800 in all. Filled with 255, it is plain white with no code.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		Camera camera = fragment.scannerView.preview.camera;
		shadowOf(camera).invokePreviewCallback(frame);
		decode();
		assertNull(next());
		BufferedImage code = qr("camera text");
		for (int i = 0; i < 200 * 200; i++) {
			// Pixel (x, y) of the code lands in the luminance plane at byte (y + 100) * 640 + x +
			// 200, so (0, 0) goes to 64200. The low byte of getRGB on a gray image is the gray
			// level, which the cast keeps.
			frame[(i / 200 + 100) * 640 + i % 200 + 200] = (byte) code.getRGB(i % 200, i / 200);
		}
		shadowOf(camera).invokePreviewCallback(frame);
		decode();
		Intent intent = next();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("camera text", intent.getStringExtra("result"));
	}

	@Test
	public void pickedPictureIsDecoded() throws Exception {
		launch();
		shadowOf(activity).clickMenuItem(R.id.action_picture);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
			ImageIO.write(qr("picture text"), "png", out);
		}
		// Hands RESULT_OK and the stored image's uri to onActivityResult, as the picker would.
		// That method looks up the image's path and posts it for decoding.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		decode();
		assertEquals("picture text", next().getStringExtra("result"));
	}

	@Test
	public void flashlightItemSwitchesTorch() {
		launch();
		Camera camera = fragment.scannerView.preview.camera;
		shadowOf(activity).clickMenuItem(R.id.action_flashlight);
		// Right after the first click the mode is still auto, and it becomes torch only once the
		// main looper has run 500 ms. The second click sets off without waiting.
		assertEquals("auto", camera.getParameters().getFlashMode());
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		assertEquals("torch", camera.getParameters().getFlashMode());
		shadowOf(activity).clickMenuItem(R.id.action_flashlight);
		assertEquals("off", camera.getParameters().getFlashMode());
	}

	@Test
	public void historyListsScansNewestFirst() {
		launch();
		shadowOf(activity).clearNextStartedActivities();
		fragment.onScanQRCodeSuccess("first");
		Intent first = next();
		// Scans go straight to the delegate method. The empty text must start nothing, and the
		// history must hold only the two other scans.
		fragment.onScanQRCodeSuccess("");
		assertNull(next());
		fragment.onScanQRCodeSuccess("second");
		Intent second = next();
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(2, history.rv_history.getAdapter().getItemCount());
		// Rows come newest first, so row 0 must match the second scan. Each row's time text must
		// equal the time extra its ResultActivity got.
		Intent[] shown = {second, first};
		for (int i = 0; i < 2; i++) {
			View row = history.rv_history.getChildAt(i);
			assertEquals(shown[i].getStringExtra("result"), ((TextView) row.findViewById(R.id.tv_result)).getText().toString());
			assertEquals(shown[i].getStringExtra("time"), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		}
		history.findViewById(R.id.toolbar_history).getTouchables().get(0).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void destroyedFragmentStopsCameraAndEvents() {
		launch();
		// Stopping must release the camera. After destroy, the fragment must be off the bus, so a
		// posted PictureEvent starts no decode task.
		controller.pause().stop();
		assertNull(fragment.scannerView.preview.camera);
		controller.destroy();
		EventBus.getDefault().post(new PictureEvent("none.png"));
		assertNull(fragment.scannerView.task);
		List<String> warnings = new ArrayList<>();
		// The filter saves each message and returns false, so warnings are captured instead of
		// printed. The second onDestroy is expected to warn that the fragment is not registered.
		EventBus.getDefault().logger.setFilter(record -> !warnings.add(record.getMessage()));
		fragment.onDestroy();
		assertTrue(warnings.get(0).contains("not registered"));
	}

	ResultActivity result(String result) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("time", "now");
		return Robolectric.buildActivity(ResultActivity.class, result == null ? intent : intent.putExtra("result", result)).setup().get();
	}

	@Test
	public void resultKindsGetLabelsIconAndAction() {
		// Each row holds the input, the kind label, the action label, the icon, and the action and
		// data of the intent that tapping the action label starts. Null there means nothing is
		// started.
		Object[][] cases = {
				{"a@b.co", "Email", "Email", R.mipmap.email, Intent.ACTION_SENDTO, "mailto:a@b.co"},
				{"https://example.com/a", "URL", "Open in browser", R.mipmap.website, Intent.ACTION_VIEW, "https://example.com/a"},
				// a URL and a phone number: the first match wins
				{"1.2.3.4", "URL", "Open in browser", R.mipmap.website, Intent.ACTION_VIEW, "http://1.2.3.4"},
				{"+1 555 123 4567", "Phone number", "Call", R.mipmap.phone_number, Intent.ACTION_DIAL, "tel:+1 555 123 4567"},
				// near misses and no result at all are text
				{"a@b", "Text", "Text", R.mipmap.text, null, null},
				{"example", "Text", "Text", R.mipmap.text, null, null},
				{"12", "Text", "Text", R.mipmap.text, null, null},
				{null, "Text", "Text", R.mipmap.text, null, null}};
		for (Object[] c : cases) {
			ResultActivity activity = result((String) c[0]);
			// For the null case the expected text is "QR code: null", since string concatenation
			// writes null as that word.
			assertEquals("QR code: " + c[0], activity.tv_result.getText().toString());
			assertEquals("now", activity.tv_time.getText().toString());
			assertEquals(c[1], activity.tv_result_type.getText().toString());
			assertEquals(c[2], activity.tv_todo.getText().toString());
			assertEquals(c[3], shadowOf(activity.iv_result_type.getDrawable()).getCreatedFromResId());
			activity.tv_todo.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent action = shadowOf(activity).getNextStartedActivity();
			assertEquals(c[4], action == null ? null : action.getAction());
			assertEquals(c[5], action == null ? null : action.getDataString());
		}
	}

	@Test
	public void shareSendsResultAsText() {
		ResultActivity activity = result("shared text");
		shadowOf(activity).clickMenuItem(R.id.action_share);
		// Sharing goes through a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("shared text", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
