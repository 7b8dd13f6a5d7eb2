/*
 * Static Android helpers for bitmaps and media: turning drawables into bitmaps, adding image and
 * video rows to the MediaStore provider, and decoding images from files or bytes at a reduced
 * sample size. decodeScaledBitmap measures the image and gets a power-of-two sample size from
 * calculateInSampleSize against a pixel budget. It then decodes and calls rotateByExif, which uses
 * readExifRotation and rotateBitmap to turn the image upright. resolveSize picks a target size
 * from explicit values, a view and its layout, ImageView maximum sizes and finally the screen.
 */
package cn.zalmevex.zip.allround;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class ImageUtils2 {

	public static final int SCALE_FACTOR = 2;
	public static final Bitmap.Config ARGB_CONFIG = Bitmap.Config.ARGB_8888;
	public static final Uri EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Returns null for a null drawable or when drawing fails; for a BitmapDrawable it returns the
	 * bitmap it holds instead of drawing a new one.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
    {
		if(drawable == null) {
			return null;
		}
		
        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        try {
        	Bitmap bitmap;
	        // A ColorDrawable has no intrinsic size, so a fixed 2x2 bitmap stands in; any other
	        // drawable without a positive intrinsic size makes createBitmap throw, which ends in
	        // null.
	        if(drawable instanceof ColorDrawable) {
	            bitmap = Bitmap.createBitmap(SCALE_FACTOR, SCALE_FACTOR, ARGB_CONFIG);
	        } else {
	            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), ARGB_CONFIG);
	        }
	
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        drawable.draw(canvas);
	        return bitmap;
        } catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
	
	/**
	 * Registers a file under its own name with the current time, no location and orientation 0
	 * from the fresh array. Example: /sdcard/a/photo.jpg gives title photo, display name photo.jpg
	 * and path /sdcard/a. The name must contain a dot, because lastIndexOf otherwise returns -1
	 * and substring throws.
	 */
	public static Uri insertImage(ContentResolver cr, String path) {

		File file = new File(path);
		String fileName = file.getName();
		int index = fileName.lastIndexOf(".");
		String fileNameNoEx = fileName.substring(0, index);
		fileName = fileNameNoEx + fileName.substring(index);
		int[] orientation = new int[1];
		return insertImageRecord(cr, fileNameNoEx, System.currentTimeMillis(), null, file.getParent(), fileName, orientation);
	}
	
	/**
	 * Builds one row typed image/jpeg, whatever the file holds, and reads orientation[0], so the
	 * array needs at least one element. The size comes from File.length, which is 0 for a missing
	 * file, and latitude and longitude are added only when a location is given.
	 */
	public static Uri insertImageRecord(ContentResolver cr, String displayName, long dateList, Location location, String path, String fileName, int[] orientation) {
		
		File file = new File(path, fileName);
		long size = file.length();
		
		ContentValues values = new ContentValues(9);
		values.put(MediaStore.Images.Media.TITLE, displayName);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateList);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Clockwise rotation in degrees. 0, 90, 180, or 270.
		values.put(MediaStore.Images.Media.ORIENTATION, orientation[0]);
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.SIZE, size);
		if(location != null) {
			values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
			values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
		}
		return cr.insert(EXTERNAL_IMAGE_URI, values);
	}
	/**
	 * Creates the directory if it is missing, then inserts a row typed video/3gpp whose DATA
	 * column is path + "/" + fileName as given.
	 */
	public static Uri insertVideoRecord(ContentResolver cr, String displayName, long dateList, Location location, String path, String fileName) {
		
		String filePath = path + "/" + fileName;
		try {
			File absPath = new File(path); 
			if(!absPath.exists()) {
				absPath.mkdirs();
			}
			new File(path, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = new File(path, fileName);
		long size = file.length();
		
		ContentValues values = new ContentValues(9);
		values.put(MediaStore.Video.Media.TITLE, displayName);
		values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Video.Media.DATE_TAKEN, dateList);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gpp");
		values.put(MediaStore.Video.Media.DATA, filePath);
		values.put(MediaStore.Video.Media.SIZE, size);
		if(location != null) {
			values.put(MediaStore.Video.Media.LATITUDE, location.getLatitude());
			values.put(MediaStore.Video.Media.LONGITUDE, location.getLongitude());
		}
		return cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}


	/**
	 * Doubles a sample size from 2 until the source pixels divided by its square fit the budget,
	 * so the result is 1 or a power of two. Example: 12,000,000 source pixels against a 1,000,000
	 * budget give 3,000,000 at 2 and 750,000 at 4, so the result is 4. A non-positive budget, an
	 * image already within budget or any exception in the loop gives 1.
	 */
	public static int calculateInSampleSize(int sourcePixels, int reqPixels) {
		if (reqPixels <= 0) {
			return 1;
		}
		if (sourcePixels <= reqPixels) {
			return 1;
		}
		int inSampleSize = 2;
		while (true) {
			try {
				int t = sourcePixels / (inSampleSize * inSampleSize);
				if (t <= reqPixels) {
					break;
				}
				inSampleSize = inSampleSize * 2;
			} catch (Exception e) {
				inSampleSize = 1;
				break;
			}
		}
		return inSampleSize;
	}

	@SuppressWarnings("deprecation")
	public static final Bitmap decodeForScreen(String filePath, Context context) {
		WindowManager mgr = (WindowManager) context.getSystemService("window");
		Display disp = mgr.getDefaultDisplay();
		int screenShortEdge = disp.getWidth();
		int screenLongEdge = disp.getHeight();

		return ImageUtils2.decodeScaledBitmap(filePath, screenShortEdge, screenLongEdge);
	}

	/**
	 * decode a scaled bitmap
	 */
	public static final Bitmap decodeScaledBitmap(String filePath, int reqShortEdge, int reqLongEdge) {
		if (filePath.endsWith(".3gp")) {
			return ThumbnailUtils.createVideoThumbnail(filePath, 1);
		}

		Bitmap bitmap = null;
		BitmapFactory.Options opts = null;
		try {
			opts = new BitmapFactory.Options();
			// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filePath, opts);
			int bw = opts.outWidth;
			int bh = opts.outHeight;
			// The budget is twice the requested area. Example: a 1080x1920 screen gives 4,147,200;
			// a 4000x3000 image has 12,000,000 pixels, which is 3,000,000 at sample 2, so 2 is
			// used.
			int inSampleSize = ImageUtils2.calculateInSampleSize(bw * bh, reqShortEdge * reqLongEdge * 2);

			opts.inSampleSize = inSampleSize;
			opts.inPurgeable = true;
			// RGB_565 uses two bytes per pixel against four for ARGB_8888, which halves the
			// decoded size.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inDither = false;
			opts.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(filePath, opts);
			bitmap = ImageUtils2.rotateByExif(bitmap, filePath, true);

		} catch (OutOfMemoryError oom) {
			// On running out of memory the decode is retried once with twice the sample size; a
			// second failure is not caught.
			opts.inSampleSize = opts.inSampleSize * 2;
			bitmap = BitmapFactory.decodeFile(filePath, opts);
			bitmap = ImageUtils2.rotateByExif(bitmap, filePath, true);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Same measuring and sampling as decodeScaledBitmap, but from a byte array and without any
	 * EXIF rotation.
	 */
	public static final Bitmap decodeScaledBytes(byte[] bytes, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = null;
		try {
			opts = new BitmapFactory.Options();
			// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			int bw = opts.outWidth;
			int bh = opts.outHeight;
			int inSampleSize = ImageUtils2.calculateInSampleSize(bw * bh, reqWidth * reqHeight * 2);
			opts.inSampleSize = inSampleSize;
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inDither = false;
			opts.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		} catch (OutOfMemoryError oom) {
			opts.inSampleSize = opts.inSampleSize * 2;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Read the exif and check the rotation of the image
	 * @param filePath The target
	 * @return The rotation in angle
	 */
	public static int readExifRotation(String filePath) {
		int angle = 0;
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(filePath);
		} catch (IOException e2) {
			e2.printStackTrace();
			return 0;
		}
		// Only the three pure rotation values map to an angle; undefined, normal and mirrored
		// orientations all give 0, as does a file ExifInterface cannot open.
		int rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		switch (rotate) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			angle = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			angle = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			angle = 270;
			break;
		default:
			break;
		}
		return angle;
	}

	public static Bitmap getVideoThumbnailCached(String filePath, int width, int height, int kind, RequestListener listener) {
		// The cache key is the path followed by width and height, e.g. clip.3gp with 320 and 240
		// gives clip.3gp320240; the optional listener is read before the thumbnail is made and
		// written after.
		String key = filePath + width + height;
		if(listener != null) {
			Bitmap thumbnail = listener.getBitmap(key);
			if(thumbnail != null) {
				return thumbnail;
			}
		}

		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		if (bitmap == null) {
			return null;
		}
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		if(listener != null && bitmap != null) {
			listener.putBitmap(bitmap, key, Bitmap.CompressFormat.JPEG);
		}
		return bitmap;
	}
	
	/**
	 * Resolves a target size from the given values, the view and its layout,
	 * falling back to the screen size.
	 */
	public static int[] resolveSize(View view, int preWidth, int preHeight) {
		int[] dim = new int[2];
		// Two positive given values win outright. Otherwise each non-positive side is filled in
		// turn from the view's size, its layout params, ImageView maximum sizes, then the screen.
		// The view must be non-null unless both values are positive, because the screen fallback
		// reads its context.
		if (preWidth > 0 && preHeight > 0) {
			dim[0] = preWidth;
			dim[1] = preHeight;
			return dim;
		}
		int width = preWidth;
		int height = preHeight;
		if (view != null) {
			if (width <= 0) {
				width = view.getWidth();
			}
			if (height <= 0) {
				height = view.getHeight();
			}
			if (width > 0 && height > 0) {
				dim[0] = width;
				dim[1] = height;
				return dim;
			}
			
			final ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				// Only positive layout sizes count, so MATCH_PARENT and WRAP_CONTENT are ignored,
				// and a positive one replaces the size found so far.
				if (params.width > 0) {
					width = params.width;
				}
				if (params.height > 0) {
					height = params.height;
				}

			}
			
			if(view instanceof ImageView) {
				if (width <= 0) {
					// The ImageView's maximum size fields are read by reflection, and
					// Integer.MAX_VALUE and non-positive values are skipped.
					final Object object = ReflectUtils.getFieldValue(view, "mMaxWidth");
					if(object != null) {
						final int maxWidth = (Integer) object;
						if (maxWidth > 0 && maxWidth < Integer.MAX_VALUE) {
							width = maxWidth;
						}
					}
				}
				if (height <= 0) {
					final Object object = ReflectUtils.getFieldValue(view, "mMaxHeight");
					if(object != null) {
						final int maxHeight = (Integer) object;
						if (maxHeight > 0 && maxHeight < Integer.MAX_VALUE) {
							height = maxHeight;
						}
					}
				}
			}
		}
		
		if (width <= 0) {
			width = ScreenUtils.getScreenWidth(view.getContext());
		}
		if (height <= 0) {
			height = ScreenUtils.getScreenHeight(view.getContext());
		}
		
		dim[0] = width;
		dim[1] = height;
		return dim;
	}

	/**
	 * Rotates around the centre with filtering, so a 400x300 bitmap turned 90 degrees comes out
	 * 300x400. On OutOfMemoryError it returns null and leaves the source unrecycled.
	 */
	public static Bitmap rotateBitmap(Bitmap bmp, int angle, boolean recycle) {
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
		Bitmap dstBmp = null;
		try {
			dstBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			if(recycle) {
				bmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return dstBmp;
	}

	public static Bitmap rotateByExif(Bitmap bitmap, String filePath, boolean recycle) {
		int angle = readExifRotation(filePath);
		return angle != 0 ? rotateBitmap(bitmap, angle, recycle) : bitmap;
	}
}
