// Stand-in for the QR code scanner view library: a layout holding the camera preview d and the scan
// box e_4. While spotting (g), preview frames are decoded (task h) and texts go to the delegate f_4.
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

	public CameraPreview d;
	public View e_4;
	public Delegate f_4;
	public boolean g;
	public ProcessDataTask h;

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		d = new CameraPreview(context);
		addView(d);
		e_4 = new View(context);
		e_4.setBackgroundColor(0x4000C853);
		int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		addView(e_4, new LayoutParams(size, size, Gravity.CENTER));
	}

	public void setDelegate(Delegate delegate) {
		f_4 = delegate;
	}

	/** Opens the camera, unless one is open. */
	public void i() {
		if (d.c_4 == null) {
			d.setCamera(Camera.open());
		}
	}

	/** Asks for the next frame to decode. */
	public void g() {
		if (d.c_4 != null) {
			d.c_4.setOneShotPreviewCallback(this);
		}
	}

	/** Closes the camera. */
	public void k() {
		d.setCamera(null);
	}

	/** Stops spotting and hides the scan box. */
	public void l() {
		g = false;
		e_4.setVisibility(View.GONE);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (g) {
			h = new ProcessDataTask(null, this);
			h.data = data;
			h.size = camera.getParameters().getPreviewSize();
			h.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** Takes a decoded text, or null, on the main thread. */
	void onDecoded(String result) {
		h = null;
		if (result == null) {
			if (g) {
				g();
			}
		} else if (f_4 != null) {
			f_4.onScanQRCodeSuccess(result);
		}
	}

	/** Decodes an NV21 frame; null without a code. */
	public abstract String processData(byte[] data, int width, int height);

	/** Decodes a picture; null without a code. */
	public abstract String processBitmapData(Bitmap bitmap);
}
