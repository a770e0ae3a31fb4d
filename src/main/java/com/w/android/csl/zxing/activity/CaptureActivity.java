/*
 * Reads a QR code from the camera preview and returns its text to the starting activity. When the
 * preview surface is created the camera opens, shows its preview there and asks for a single
 * frame. Each frame is decoded on a new thread using only its luminance bytes; the outcome goes
 * back to the main thread through handler, which either returns the text and finishes or asks the
 * camera for one more frame. The camera field is shared by the surface callbacks and the handler
 * and is nulled when the surface is destroyed, so no frame is requested after release.
 */
package com.w.android.csl.zxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.w.android.csl.R;

import java.io.IOException;

/**
 * 扫描二维码：相机预览帧交给zxing解码，读出后返回"result"
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Set in surfaceCreated and nulled in surfaceDestroyed; the handler checks it before
	 * requesting another frame.
	 */
	private Camera camera;
	private Button cancelScanButton;

	/**
	 * decode_succeeded：读出的文本；decode_failed：这一帧没有二维码，取下一帧
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.decode_succeeded:
				MediaPlayer.create(CaptureActivity.this, R.raw.beep).start();
				Intent intent = new Intent();
				intent.putExtra("result", (String) msg.obj);
				setResult(RESULT_OK, intent);
				// setResult before finish makes the "result" extra reach the activity that started
				// this one for a result.
				finish();
				break;
			case R.id.decode_failed:
				// 预览已关掉时不再取帧
				if (camera != null) {
					camera.setOneShotPreviewCallback(CaptureActivity.this);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		// The cancel button finishes without setResult, so the caller gets the default
		// RESULT_CANCELED and no "result" extra.
		cancelScanButton = (Button) findViewById(R.id.btn_cancel_scan);
		cancelScanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open with no argument opens the first back-facing camera; only the
			// IOException from setPreviewDisplay is caught here.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// A one-shot callback delivers exactly one frame, so only one decode runs at a time;
			// the decode_failed branch re-arms it for the next frame.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		// Clearing camera after release is what makes the decode_failed branch stop asking for
		// frames.
		camera = null;
	}

	/**
	 * 预览帧是NV21，前 宽×高 个字节是亮度，在工作线程里解码
	 */
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// The preview size is read here, before the worker starts, so the worker needs only size
		// and the frame bytes.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread(new Runnable() {
			public void run() {
				// The crop spans the whole frame from (0, 0) at full width and height with no
				// horizontal flip, so zxing reads just the first width×height luminance bytes of
				// the NV21 data.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
						0, 0, size.width, size.height, false);
				try {
					Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
					// The text goes back through handler, so setResult and finish run on the main
					// thread rather than on this worker.
					handler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
				} catch (ReaderException e) {
					// Any ReaderException, such as no code found or a code that fails to decode,
					// just asks for the next frame.
					handler.sendEmptyMessage(R.id.decode_failed);
				}
			}
		}).start();
	}
}
