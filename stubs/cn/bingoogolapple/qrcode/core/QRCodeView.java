// Stand-in for the QR code scanner view library: a layout holding the camera preview and the scan
// box. While spotting, preview frames are decoded and texts go to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

	public interface Delegate {
		void onScanQRCodeSuccess(String result);
	}

	public CameraPreview preview;
	public View scanBox;
	public Delegate delegate;
	public boolean spotting;
	public ProcessDataTask task;

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preview = new CameraPreview(context);
		addView(preview);
		scanBox = new View(context);
		scanBox.setBackgroundColor(0x4000C853);
		int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		addView(scanBox, new LayoutParams(size, size, Gravity.CENTER));
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	/** Opens the camera, unless one is open. */
	public void startCamera() {
		if (preview.camera == null) {
			preview.setCamera(Camera.open());
		}
	}

	/** Asks for the next frame to decode. */
	public void startSpot() {
		if (preview.camera != null) {
			preview.camera.setOneShotPreviewCallback(this);
		}
	}

	public void stopCamera() {
		preview.setCamera(null);
	}

	/** Stops spotting and hides the scan box. */
	public void stopSpot() {
		spotting = false;
		scanBox.setVisibility(View.GONE);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (spotting) {
			task = new ProcessDataTask(null, this);
			task.data = data;
			task.size = camera.getParameters().getPreviewSize();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** Takes a decoded text, or null, on the main thread. */
	void onDecoded(String result) {
		task = null;
		if (result == null) {
			if (spotting) {
				startSpot();
			}
		} else if (delegate != null) {
			delegate.onScanQRCodeSuccess(result);
		}
	}

	/** Decodes an NV21 frame; null without a code. */
	public abstract String processData(byte[] data, int width, int height);

	/** Decodes a picture; null without a code. */
	public abstract String processBitmapData(Bitmap bitmap);
}
