package com.zalrinix.ucars.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture files: reading, scaling and saving.
 */
public class ImageUtils {

	public static void saveImageToSD(Context ctx, String filePath, Bitmap bitmap, int quality) throws IOException {
		if (bitmap == null) {
			return;
		}
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * The file path of a picked picture: a file: Uri's own path, or the MediaStore's record of a
	 * content: Uri; null when neither gives one.
	 */
	public static String getImagePath(Uri uri, Activity context) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The picture behind a Uri, read through the content resolver; null when it can't be read.
	 */
	public static Bitmap loadPicasaImageFromGalley(Uri uri, Activity context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The MediaStore's thumbnail of the picture of that file name, or null when it has none.
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imgName }, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? MediaStore.Images.Thumbnails.getThumbnail(cr, cursor.getLong(0), kind, null) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The picture file scaled to fit within w x h.
	 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap == null ? null : scale(bitmap, w, h);
	}

	/**
	 * Writes a copy of the picture whose longer side is at most squareSize, as a JPEG of that
	 * quality.
	 */
	public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath, int squareSize,
			int quality) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath);
		if (bitmap == null) {
			throw new IOException("无法读取图片 " + largeImagePath);
		}
		saveImageToSD(context, thumbfilePath, scale(bitmap, squareSize, squareSize), quality);
	}

	private static Bitmap scale(Bitmap bitmap, int w, int h) {
		float ratio = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}
}
