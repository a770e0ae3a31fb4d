/*
 * Turns text into a square QR bitmap with a logo drawn over its centre and writes it to a file as
 * JPEG. createQRCode encodes with UTF-8, the highest error correction level and a one-module
 * margin, copies the bit matrix into opaque black and white pixels, scales the logo into a centred
 * square one fifth of the side, then compresses the result to savepath at quality 100 and returns
 * the same bitmap.
 */
package com.w.android.csl.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class EncodingHandler {

	/**
	 * 生成二维码图片，中间画上logo，保存为JPEG
	 * @param content 二维码的文本
	 * @param size 图片宽高
	 * @param logo 中间的图片
	 * @param savepath 保存的路径
	 */
	public static Bitmap createQRCode(String content, int size, Bitmap logo, String savepath)
			throws WriterException, FileNotFoundException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 高容错，中间的logo不影响识别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A margin of 1 leaves a one-module quiet zone around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// Pixels are row-major, index y * size + x; set modules become opaque black and all others
		// opaque white.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		// logo占边长的五分之一
		int logoSize = size / 5;
		// Example: for size 500, logoSize is 100 and the rectangle runs from (200, 200) to (300,
		// 300); the logo is scaled into that square whatever its own size.
		new Canvas(bitmap).drawBitmap(logo, null, new Rect((size - logoSize) / 2, (size - logoSize) / 2, (size + logoSize) / 2, (size + logoSize) / 2), null);
		FileOutputStream out = new FileOutputStream(savepath);
		// Every pixel is opaque, so JPEG dropping the alpha channel changes nothing visible.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The returned bitmap is the one already written to savepath, logo included.
		return bitmap;
	}
}
