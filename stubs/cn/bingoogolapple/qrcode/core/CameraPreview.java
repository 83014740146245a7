// Stand-in for the QR code scanner view library: a SurfaceView showing the preview of the camera c_4
// (android.hardware.Camera, a device); h switches its torch.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public Camera c_4;
	public final Flashlight h = new Flashlight();
	private boolean surfaceReady;
	private boolean previewing;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/** Releases the camera shown and shows the given one, if any. */
	void setCamera(Camera camera) {
		if (c_4 != null) {
			c_4.release();
			previewing = false;
		}
		c_4 = camera;
		startPreview();
	}

	private void startPreview() {
		if (c_4 != null && surfaceReady && !previewing) {
			try {
				c_4.setPreviewDisplay(getHolder());
				c_4.startPreview();
				previewing = true;
			} catch (IOException e) {
				Log.e("CameraPreview", "preview failed", e);
			}
		}
	}

	/** True when a camera is open. */
	public boolean a() {
		return c_4 != null;
	}

	/** True while previewing. */
	public boolean d() {
		return previewing;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (c_4 != null) {
			c_4.stopPreview();
		}
		previewing = false;
	}

	public static class Flashlight {
		public void a(Camera camera, boolean open) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
}
