/*
 * Shrinks bitmaps and image files and writes them out as JPEG. decodeScaled encodes a bitmap to
 * JPEG bytes, reads their bounds, then decodes them again with an integer sample size taken from
 * the longer side. compressToFile pairs it with saveBitmap, and scaleFileTo does the same for a
 * file path through loadScaled. saveJpeg and compressFile write quality 50 output, while
 * saveBitmap writes quality 100.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

	/**
	 * Encodes the whole JPEG in memory first, then writes it to imgPath in one call; the finally
	 * block closes the file even when the write throws.
	 */
	public static void saveJpeg(Bitmap bitmap, String imgPath, int maxStorage)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 50, out);
		FileOutputStream fout = new FileOutputStream(imgPath);
		try {
			fout.write(out.toByteArray());
			fout.flush();
		} finally {
			fout.close();
		}
	}

	public static Bitmap decodeScaled(Bitmap bitmapOrg, float ww, float hh) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmapOrg.compress(CompressFormat.JPEG, 100, out);
		// The encoded length divided by 600 decides the quality: a 240000 byte JPEG gives 400,
		// above 300, so reset clears the buffer and the bitmap is encoded again at quality 50.
		int size = out.toByteArray().length / 600;
		if (size > 300) {
			out.reset();
			bitmapOrg.compress(CompressFormat.JPEG, 50, out);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

		// decode image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the RGB_565
		// setting stays on the options for the second decode.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(in, null, options);

		// decode int sampleSize
		options.inJustDecodeBounds = false;
		int width_tmp = options.outWidth;
		int height_tmp = options.outHeight;
		int scale = 1;
		// Only the longer side counts; a square image is scaled by its width.
		if (width_tmp >= height_tmp) {
			if (width_tmp > ww) {
				// Integer division truncates: with ww 500, a 3000 pixel wide image gives scale 6,
				// and so does a 3400 pixel one.
				scale = (int) (width_tmp / ww);
			}
		} else {
			if (height_tmp > width_tmp) {
				if (height_tmp > hh) {
					scale = (int) (height_tmp / hh);
				}
			}
		}
		if (scale <= 0) {
			scale = 1;
		}
		// The bounds pass already read the first stream to its end, so the next line opens a fresh
		// stream over the same bytes for the real decode.
		options.inSampleSize = scale;
		in = new ByteArrayInputStream(out.toByteArray());
		bitmapOrg = BitmapFactory.decodeStream(in, null, options);
		return bitmapOrg;
	}

	public static Bitmap loadScaled(String filePath, float ww, float hh) {
		// decode image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(filePath, options);

		// decode int sampleSize
		options.inJustDecodeBounds = false;
		int width_tmp = options.outWidth;
		int height_tmp = options.outHeight;
		int scale = 1;
		if (width_tmp >= height_tmp) {
			if (width_tmp > ww) {
				scale = (int) (width_tmp / ww);
			}
		} else {
			if (height_tmp > width_tmp) {
				if (height_tmp > hh) {
					scale = (int) (height_tmp / hh);
				}
			}
		}
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static void compressToFile(Bitmap sourceBitmap, String destPath,
			float ww, float hh) throws FileNotFoundException {

		Bitmap target = decodeScaled(sourceBitmap, ww, hh);

		saveBitmap(target, destPath);
	}

	public static void saveBitmap(Bitmap bitmap, String filePath)
			throws FileNotFoundException {
		FileOutputStream fout = new FileOutputStream(filePath);
		// The caller's path receives the quality 100 JPEG.
		bitmap.compress(CompressFormat.JPEG, 100, fout);
		try {
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void compressFile(String imgPath, String tempPath, int maxStorage,
			boolean needsDel) throws IOException {

		// decode path to Bitmap
		Bitmap bitmap = decodeFile(imgPath);

		saveJpeg(bitmap, tempPath, maxStorage);

		// Deletion runs only after saveJpeg returns, so an IOException while writing tempPath
		// leaves the source file in place.
		if (needsDel) {
			File fd = new File(imgPath);
			if (fd.exists())
				fd.delete();
		}
	}

	public Bitmap decodeFile(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	public byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public void scaleFileTo(String imgPath, String tempPath, float ww, float hh,
			boolean needsDel) throws FileNotFoundException {
		Bitmap target = loadScaled(imgPath, ww, hh);

		saveBitmap(target, tempPath);
		// The source is removed only after saveBitmap returns, so a FileNotFoundException on
		// tempPath keeps it.
		if (needsDel) {
			File fd = new File(imgPath);
			if (fd.exists())
				fd.delete();
		}
	}
}
