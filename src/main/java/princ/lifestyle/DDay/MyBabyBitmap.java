package princ.lifestyle.DDay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files of the D-Days. They live in the app's files folder (Context.getFilesDir()), where
 * DataMgr.setImgBitmap reads them back with openFileInput. Widget thumbnails sit beside them as
 * "<name minus its 4-character extension>w.png".
 */
public class MyBabyBitmap {

	/**
	 * Widths in pixels: icons and thumbnails are at most 256, and main pictures at most 704.
	 */
	static final int ICON_WIDTH = 256;
	static final int MAIN_IMG_WIDTH = 704;

	/**
	 * Returns a round copy of the bitmap: the centred square cut to a circle, transparent outside.
	 * null gives null.
	 */
	public static Bitmap getRoundedBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null)
			return null;

		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// A zero-sized bitmap gives null, so widgetFile writes nothing.
		if (size <= 0)
			return null;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// The circle is drawn first as a mask. SRC_IN then keeps the picture only where the circle
		// is, so this order is needed.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2.0f, size / 2.0f, size / 2.0f, paint);

		// This crops to a centred square: 300x200 gives size 200, left 50, top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	/**
	 * Saves a widget thumbnail (the caller passes the "...w.png" name) as PNG, at most ICON_WIDTH
	 * wide. A null bitmap writes nothing.
	 */
	public static boolean widgetFile(Context context, Bitmap bitmap, String name) {
		if (bitmap == null || name == null || name.length() == 0)
			return false;

		return saveBitmap(context, scaleToWidth(bitmap, ICON_WIDTH), name);
	}

	/**
	 * Copies a file (a downloaded picture) into the files folder as name.
	 */
	public static boolean copyFileToPeakage(Context context, File src, String name) {
		if (src == null || name == null || name.length() == 0)
			return false;

		return copyFile(src, new File(context.getFilesDir(), name));
	}

	/**
	 * Replaces the app's database dbName (DayDay.db) with the file src. Stale journal files of the
	 * old database are removed.
	 */
	public static boolean copydbFileToPeakage(Context context, File src, String dbName) {
		if (src == null || dbName == null || dbName.length() == 0)
			return false;

		File dbFile = context.getDatabasePath(dbName);
		File dir = dbFile.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();

		boolean isSuccess = copyFile(src, dbFile);
		if (isSuccess) {
			// Journal and WAL files of the old database are removed, so SQLite does not apply them
			// to the copied file.
			new File(dbFile.getPath() + "-journal").delete();
			new File(dbFile.getPath() + "-wal").delete();
			new File(dbFile.getPath() + "-shm").delete();
		}
		return isSuccess;
	}

	/**
	 * Rewrites an icon file with the bitmap, scaled down to ICON_WIDTH wide.
	 */
	public static boolean copyFileToPeakageScale256(Context context, Bitmap bitmap, String name) {
		if (bitmap == null || name == null || name.length() == 0)
			return false;

		return saveBitmap(context, scaleToWidth(bitmap, ICON_WIDTH), name);
	}

	/**
	 * Rewrites the main picture file with the bitmap, scaled down to MAIN_IMG_WIDTH wide.
	 */
	public static boolean copyMainImgFileToPeakage(Context context, Bitmap bitmap, String name) {
		if (bitmap == null || name == null || name.length() == 0)
			return false;

		return saveBitmap(context, scaleToWidth(bitmap, MAIN_IMG_WIDTH), name);
	}

	/**
	 * Keeps the aspect ratio; a bitmap not wider than width is returned as it is.
	 */
	static Bitmap scaleToWidth(Bitmap bitmap, int width) {
		if (bitmap.getWidth() <= width)
			return bitmap;

		// Example: 1000x750 scaled to 256 wide becomes 256x192. max(1, ...) keeps very flat
		// pictures at least 1 px high.
		int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Writes the bitmap into the files folder, as JPEG for a ".jpg"/".jpeg" name and PNG otherwise.
	 */
	static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
		// The format follows the extension. PNG ignores the quality value 90.
		String lower = name.toLowerCase();
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			format = Bitmap.CompressFormat.JPEG;

		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces an existing file of the same name.
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			boolean isSuccess = bitmap.compress(format, 90, out);
			out.flush();
			return isSuccess;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) { }
		}
	}

	static boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) { }
			try {
				if (out != null)
					out.close();
			} catch (Exception e) { }
		}
	}
}
