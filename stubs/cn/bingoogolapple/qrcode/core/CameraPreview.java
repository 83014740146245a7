// Stand-in for the QR code scanner view library: a SurfaceView showing the preview of a camera
// (android.hardware.Camera, a device).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public Camera camera;
	public final Flashlight flashlight = new Flashlight();
	private boolean surfaceReady;
	private boolean previewing;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/** Releases the camera shown and shows the given one, if any. */
	void setCamera(Camera camera) {
		if (this.camera != null) {
			this.camera.release();
			previewing = false;
		}
		this.camera = camera;
		startPreview();
	}

	private void startPreview() {
		if (camera != null && surfaceReady && !previewing) {
			try {
				camera.setPreviewDisplay(getHolder());
				camera.startPreview();
				previewing = true;
			} catch (IOException e) {
				Log.e("CameraPreview", "preview failed", e);
			}
		}
	}

	public boolean hasCamera() {
		return camera != null;
	}

	public boolean isPreviewing() {
		return previewing;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	/**
	 * Size or format changes are ignored in this stub and the running preview is left as it is,
	 * unlike the library, which stops and restarts the preview here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (camera != null) {
			camera.stopPreview();
		}
		previewing = false;
	}

	public static class Flashlight {
		public void set(Camera camera, boolean open) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
}
