// Stand-in for the QR code scanner view library: decodes a picture file,
// or a preview frame when data is set, off the main thread and hands the text to the view.
package cn.bingoogolapple.qrcode.core;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;

public class ProcessDataTask extends AsyncTask<Void, Void, String> {
	private final String path;
	private final QRCodeView view;
	byte[] data;
	Camera.Size size;

	public ProcessDataTask(String path, QRCodeView view) {
		this.path = path;
		this.view = view;
	}

	@Override
	protected String doInBackground(Void... params) {
		return data == null ? view.processBitmapData(BitmapFactory.decodeFile(path)) : view.processData(data, size.width, size.height);
	}

	@Override
	protected void onPostExecute(String result) {
		view.onDecoded(result);
	}
}
