/*
 * Decodes images from files, byte arrays, streams and resources, shrinks them to a target size,
 * and applies EXIF or MediaStore orientation, with optional cropping and JPEG output. Most resize
 * paths first run a bounds-only decode to read the stored dimensions. They then pick a
 * power-of-two inSampleSize by halving while the next halving still stays above the target,
 * decode, and finish with a Matrix pass through createTransformedBitmap, recycling the
 * intermediate bitmap. The decode and create wrappers swallow exceptions and errors and return
 * null, so every caller checks for null. The only shared state is baseResourceDensity, read once
 * at class load and used by the density-based sizing methods.
 */
package com.skt.prod.comm.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.calllog.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class BitmapUtils {
	public static final int PROFILE_THUMBNAIL_DESIRED_SIZE = 150;
	public static final int UPLOAD_IMAGE_DESIRED_SIZE = 720;
	public static final int LOCAL_IMAGE_JPEG_COMPRESS_QUALITY = 100;
	public static final int IMAGERING_IMAGE_JPEG_COMPRESS_QUALITY = 80;
	/**
	 * Resource density in dpi that device densityDpi is compared against in getDensitySampleSize
	 * and computeImageSizeByDeviceDensity; the static block reads it from CommApplication when the
	 * class loads, so that instance must exist before any member of this class is first touched.
	 */
	private static final int baseResourceDensity;
	private static String emptyPath = "";

	static {
		baseResourceDensity = CommApplication.getInstance().getBaseResourceDensity();
	}

	/**
	 * 이미지 파일을 입력받은 size로 비율이 같도록 리사이즈한다.
	 */
	public static Bitmap resizePhotoWithSameRatio(final Context context, final String path, final int size) {
		// A bounds-only decode returns no bitmap and only fills outWidth/outHeight; if decoding
		// fails they stay non-positive and resizePhoto falls back to a 120x120 target.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;

		int defaultWidth = 0;
		int defaultHeight = 0;

		// The long side becomes size and the short side keeps the ratio, e.g. 4000x3000 with size
		// 720 gives 720 x (3000 / (4000/720)) = 540.
		if (height == width) {
			defaultWidth = size;
			defaultHeight = size;
		} else if (height > width) {
			defaultHeight = size;
			defaultWidth = (int) ((float) width / ((float) height / (float) defaultHeight));
		} else {
			defaultWidth = size;
			defaultHeight = (int) ((float) height / ((float) width / (float) defaultWidth));
		}

		return resizePhoto(context, path, defaultWidth, defaultHeight);
	}

	public static Bitmap resizePhotoWithSameRatio(final Context context, final byte[] buff, final int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeByteArray(buff, 0, buff.length, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// BitmapFactory reports -1 dimensions when the bounds decode fails; treating the source as
		// size x size keeps the ratio math below free of negative or zero divisors.
		if (width != -1 && height != -1) {
			// do nothing
		} else {
			width = size;
			height = size;
		}
		int defaultWidth = 0;
		int defaultHeight = 0;

		if (height == width) {
			defaultWidth = size;
			defaultHeight = size;
		} else if (height > width) {
			defaultHeight = size;
			defaultWidth = (int) ((float) width / ((float) height / (float) defaultHeight));
		} else {
			defaultWidth = size;
			defaultHeight = (int) ((float) height / ((float) width / (float) defaultWidth));
		}

		// Clamping to the source dimensions prevents upscaling, so a source smaller than size is
		// decoded at its own size.
		if (defaultWidth > width) {
			defaultWidth = width;
		}
		if (defaultHeight > height) {
			defaultHeight = height;
		}

		// The sample doubles only while halving both dimensions again stays above the target, so
		// the decoded bitmap is never smaller than the target: 4000x3000 to 720x540 gives
		// 2000x1500, then 1000x750, then stops at 500 < 720, so sample = 4 and the decode is about
		// 1000x750.
		int sample = 1;
		int temp = width;
		int temp2 = height;
		while ((temp / 2) > defaultWidth && (temp2 / 2) > defaultHeight) {
			sample *= 2;
			temp /= 2;
			temp2 /= 2;
		}

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = sample;
		// RGB_565 uses two bytes per pixel instead of four and drops alpha, halving decode memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return decodeScaledByteArray(buff, defaultWidth, defaultHeight, options);
	}

	/**
	 * Decodes with the caller's sampled options, then, if the result exceeds the box in either
	 * dimension, scales each axis independently to exactly resizeWidth x resizeHeight, so the
	 * aspect ratio is kept only when the caller passes a proportional box. If the transform fails,
	 * the sampled bitmap is returned unscaled.
	 */
	private static Bitmap decodeScaledByteArray(final byte[] data, int resizeWidth, int resizeHeight, BitmapFactory.Options options) {
		Bitmap returnBmp = decodeByteArray(data, 0, data.length, options);
		if (returnBmp != null) {
			Matrix m = new Matrix();
			if ((returnBmp.getWidth() > resizeWidth) || (returnBmp.getHeight() > resizeHeight)) {
				float scaleWidth = (float) resizeWidth / returnBmp.getWidth();
				float scaleHeight = (float) resizeHeight / returnBmp.getHeight();

				m.postScale(scaleWidth, scaleHeight);
				Bitmap bmp = createTransformedBitmap(returnBmp, 0, 0, returnBmp.getWidth(), returnBmp.getHeight(), m);
				if (bmp != null) {
					// Bitmap.createBitmap may return the source object itself, so the source is
					// recycled only when a distinct bitmap came back.
					if (bmp != returnBmp) {
						returnBmp.recycle();
					}
					returnBmp = bmp;
				}
			}
		}

		return returnBmp;
	}

	/**
	 * Returns the input when scaling fails and never recycles it; when a new bitmap is returned,
	 * the caller owns both and must recycle the old one.
	 */
	public static Bitmap resizePhoto(Bitmap bitmap, int w, int h) {
		try {
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		} catch (Exception | Error e) {
			// keep the original bitmap
		}
		return bitmap;
	}

	/**
	 * Decodes the file with power-of-two sampling toward width x height, then rotates it by its
	 * media orientation and scales it into the box in a single matrix pass.
	 */
	public static Bitmap resizePhoto(final Context context, final String path, final int width, final int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		int w = options.outWidth;
		int h = options.outHeight;

		int dw = 0;
		int dh = 0;
		int sample = 1;

		// An unreadable header still attempts a full decode, at sample 1 with a 120x120 target.
		if (w <= 0 || h <= 0) {
			dw = 120;
			dh = 120;
		} else {
			dw = width;
			dh = height;
			if (dw > w) {
				dw = w;
			}
			if (dh > h) {
				dh = h;
			}

			int temp = w;
			int temp2 = h;
			while ((temp / 2) > dw && (temp2 / 2) > dh) {
				sample *= 2;
				temp /= 2;
				temp2 /= 2;
			}
		}

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap returnBmp = decodeFile(path, options);
		if (returnBmp != null) {
			int orientation = BitmapUtils.getMediaOrientation(context, path);
			Matrix m = new Matrix();
			if (returnBmp.getWidth() > dw || returnBmp.getHeight() > dh) {
				float scaleWidth = (float) dw / returnBmp.getWidth();
				float scaleHeight = (float) dh / returnBmp.getHeight();
				// The matrix rotates before it scales, so for 90 and 270 the scale factors are
				// computed against swapped axes: a 1000x750 decode with a 720x540 box and 90
				// degrees gives 540/750 = 0.72 and 720/1000 = 0.72, producing 540x720, the box
				// turned with the image.
				if (orientation == 0) { // nothing
				} else if (orientation == 90 || orientation == 270) {
					scaleWidth = (float) dh / returnBmp.getHeight();
					scaleHeight = (float) dw / returnBmp.getWidth();
				}
				if (orientation != 0)
					m.postRotate(orientation);
				m.postScale(scaleWidth, scaleHeight);
				Bitmap bmp = createTransformedBitmap(returnBmp, 0, 0, returnBmp.getWidth(), returnBmp.getHeight(), m);
				if (bmp != null) {
					if (bmp != returnBmp) {
						returnBmp.recycle();
					}
					returnBmp = bmp;
				}
			} else if (orientation != 0) {
				m.postRotate(orientation);
				Bitmap bmp = createTransformedBitmap(returnBmp, 0, 0, returnBmp.getWidth(), returnBmp.getHeight(), m);
				if (bmp != null) {
					if (bmp != returnBmp) {
						returnBmp.recycle();
					}
					returnBmp = bmp;
				}
			}
		}

		return returnBmp;
	}

	/**
	 * Shrinks the encoded image into a 180x180 box, stretching each axis to fill it when the
	 * source is larger, and re-encodes it as JPEG at quality 100; returns null if decoding or
	 * compression fails.
	 */
	public static byte[] resizePhotoToThumbnail(final Context context, final byte[] buff) {
		byte[] compressedBytes = null;
		Bitmap tempBmp = BitmapUtils.resizePhoto(context, buff, 180, 180);
		if (tempBmp == null) {
			return compressedBytes;
		}

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			if (tempBmp.compress(Bitmap.CompressFormat.JPEG, LOCAL_IMAGE_JPEG_COMPRESS_QUALITY, baos)) {
				baos.flush();
				compressedBytes = baos.toByteArray();
			}
		} catch (IOException e) {
			/* skip */
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					/* skip */
				}
			}
		}
		return compressedBytes;
	}

	/**
	 * Decodes at a sample equal to the smaller integer ratio of source to desired size, rotates
	 * the result by its orientation, then scales it to exactly desiredWidth x desiredHeight. For
	 * example, 4000x3000 to 720x720 gives min(5, 4) = 4, a 1000x750 decode, then 720x720. A zero
	 * desired dimension throws ArithmeticException from the integer division.
	 */
	public static Bitmap resizePhotoToDesiredSize(final Context context, final String filePath, final int desiredWidth, final int desiredHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(filePath, options);
		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;

		int widthSamplesized = originalWidth / desiredWidth;
		int heightSamplesized = originalHeight / desiredHeight;

		// BitmapFactory rounds a non-power-of-two sample down to a power of two and treats values
		// of 1 or less as 1, so a source smaller than the target decodes at full size.
		int mostSmallSampleSize = Math.min(widthSamplesized, heightSamplesized);

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = mostSmallSampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap returnBmp = decodeFile(filePath, options);
		if (returnBmp != null) {
			int orientation = BitmapUtils.getMediaOrientation(context, filePath);
			// rotate recycles its input when it produces a new bitmap and returns the input
			// unchanged for 0 degrees.
			Bitmap bmp = rotate(returnBmp, orientation);

			if (bmp != null) {
				if (bmp != returnBmp) {
					returnBmp.recycle();
				}

				// resizePhoto returns bmp itself on failure, so bmp is recycled only when a
				// different bitmap came back.
				returnBmp = resizePhoto(bmp, desiredWidth, desiredHeight);
				if (returnBmp == null) {
					returnBmp = bmp;
				} else {
					if (returnBmp != bmp) {
						bmp.recycle();
					}
				}
			}
		}

		return returnBmp;
	}

	/**
	 * The byte-array counterpart of the file-based resizePhoto, with no orientation step because
	 * there is no path to read EXIF or MediaStore from; it returns null for a null buffer or an
	 * unreadable header instead of using the 120x120 fallback.
	 */
	public static Bitmap resizePhoto(final Context context, final byte[] buff, final int width, final int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (buff == null) {
			return null;
		}
		decodeByteArray(buff, 0, buff.length, options);
		int w = options.outWidth;
		int h = options.outHeight;

		int dw = 0;
		int dh = 0;

		if (w <= 0 || h <= 0) {
			return null;
		} else {
			dw = width;
			dh = height;
			if (dw > w) {
				dw = w;
			}
			if (dh > h) {
				dh = h;
			}

			int sample = 1;
			int temp = w;
			int temp2 = h;
			while ((temp / 2) > dw && (temp2 / 2) > dh) {
				sample *= 2;
				temp /= 2;
				temp2 /= 2;
			}

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = sample;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			return decodeScaledByteArray(buff, dw, dh, options);
		}
	}

	/**
	 * Writes srcPath to destPath as a JPEG with the rotation baked in and the long side at most
	 * longPixelSize, optionally cropped to srcRect. A rotateState of -1 means the orientation is
	 * read from the file. It first tries rotateCropFromFile and, if that yields nothing, falls
	 * back to a whole-image decode, rotation and scale, with the crop applied afterwards. It
	 * returns false for empty paths, an unreadable header, a failed decode or transform, or an
	 * unopenable destination.
	 */
	public static boolean rotateImageFileToZero(final Context context, final String srcPath, final String destPath, final int longPixelSize, final int jpegQuality, int rotateState, Rect srcRect) {
		// 입력된 이미지를 rotate 0 상태, longPixelSize 이하의 해상도로 변형하여 jpeg로 저장한다.
		boolean error = false;

		if (TextUtils2.isEmpty(srcPath) || TextUtils2.isEmpty(destPath)) {
			return false;
		}

		int originalWidth = 0;
		int originalHeight = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(srcPath, options);
		originalWidth = options.outWidth;
		originalHeight = options.outHeight;
		if (originalHeight <= 0 || originalWidth <= 0) {
			return false;
		}

		Bitmap bmp = null;

		if (srcRect != null && srcRect.width() > 0 && srcRect.height() > 0) {
			if (rotateState == -1) {
				rotateState = BitmapUtils.getMediaOrientation(context, srcPath);
			}
			bmp = rotateCropFromFile(context, srcPath, longPixelSize, srcRect, rotateState);
			if (bmp != null) {
				// Clearing srcRect after a successful region crop keeps the crop step below from
				// running a second time on an already-cropped bitmap.
				srcRect = null;
			}
		}

		if (bmp == null) {

			// Same long-side fit as resizePhotoWithSameRatio: 3000x4000 with longPixelSize 1280
			// gives 960x1280, then clamped so the target never exceeds the source.
			int defaultWidth = 0;
			int defaultHeight = 0;

			if (originalHeight == originalWidth) {
				defaultWidth = longPixelSize;
				defaultHeight = longPixelSize;
			} else if (originalHeight > originalWidth) {
				defaultHeight = longPixelSize;
				defaultWidth = (int) ((float) originalWidth / ((float) originalHeight / (float) longPixelSize));
			} else {
				defaultWidth = longPixelSize;
				defaultHeight = (int) ((float) originalHeight / ((float) originalWidth / (float) longPixelSize));
			}

			if (defaultWidth > originalWidth) {
				defaultWidth = originalWidth;
			}
			if (defaultHeight > originalHeight) {
				defaultHeight = originalHeight;
			}

			int sample = 1;
			int temp = originalWidth;
			int temp2 = originalHeight;
			while ((temp / 2) > defaultWidth && (temp2 / 2) > defaultHeight) {
				sample *= 2;
				temp /= 2;
				temp2 /= 2;
			}

			options.inJustDecodeBounds = false;
			// The first attempt uses the default ARGB_8888 config; because decodeFile returns null
			// on OutOfMemoryError, a null result is retried in RGB_565 at half the memory.
			options.inDither = true;
			options.inSampleSize = sample;
			Bitmap returnBmp = decodeFile(srcPath, options);
			if (returnBmp == null) {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				returnBmp = decodeFile(srcPath, options);
			}

			if (returnBmp != null) {
				try {
					// -1 이면 파일의 회전 정보를 사용하며, 이후 crop 계산에도 그 값을 쓴다.
					if (rotateState == -1) {
						rotateState = BitmapUtils.getMediaOrientation(context, srcPath);
					}
					int orientation = rotateState;

					Matrix m = new Matrix();
					if (returnBmp.getWidth() > defaultWidth || returnBmp.getHeight() > defaultHeight) {
						float scaleWidth = (float) defaultWidth / returnBmp.getWidth();
						float scaleHeight = (float) defaultHeight / returnBmp.getHeight();
						if (orientation == 0) { // nothing
						} else {
							if (orientation == 90 || orientation == 270) {
								scaleWidth = (float) defaultHeight / returnBmp.getHeight();
								scaleHeight = (float) defaultWidth / returnBmp.getWidth();
							}
							m.postRotate(orientation);
						}
						m.postScale(scaleWidth, scaleHeight);
						// If the transform fails, bmp is null, so the decoded bitmap is still
						// recycled and the method ends in the error branch below.
						bmp = createTransformedBitmap(returnBmp, 0, 0, returnBmp.getWidth(), returnBmp.getHeight(), m);
						if (bmp != returnBmp) {
							returnBmp.recycle();
						}
					} else {
						if (orientation == 0) {
							// With no scaling, no rotation and the same source and destination, it
							// returns true without re-encoding the file or applying srcRect.
							if (TextUtils2.isSame(srcPath, destPath)) {
								return true;
							}
							bmp = returnBmp;
						} else {
							m.postRotate(orientation);
							bmp = createTransformedBitmap(returnBmp, 0, 0, returnBmp.getWidth(), returnBmp.getHeight(), m);
							if (bmp != returnBmp) {
								returnBmp.recycle();
							} else {
								returnBmp = bmp;
							}
						}
					}
				} catch (Exception | Error e) {
					return false;
				}
			}
		}

		if (bmp != null) {
			Bitmap cropping = bmp;
			if (srcRect != null && srcRect.width() > 0 && srcRect.height() > 0) {
				// crop
				int scale = 1;
				if (rotateState == 90 || rotateState == 270) {
					scale = originalWidth / bmp.getHeight();
				} else {
					scale = originalWidth / bmp.getWidth();
				}

				cropping = cropBitmap(bmp, srcRect, scale);
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(destPath);
				// The bitmap is recycled after encoding whatever compress returns; only failing to
				// open destPath sets error in this block.
				cropping.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);
				cropping.recycle();
			} catch (FileNotFoundException e) {
				error = true;
				/* skip */
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						/* skip */
					}
				}
			}
		} else {
			error = true;
		}

		return !error;
	}

	/**
	 * Returns the rotation in degrees, taken from the EXIF orientation tag when it can be read.
	 * Normal and undefined map to 0, the three rotate tags map to 90, 180 and 270, and any other
	 * tag value (flips, transposes) stays 0. When the tag is missing or the file cannot be read,
	 * it uses the MediaStore ORIENTATION column of the row whose DATA equals the path, and returns
	 * 0 if there is no row or the query throws.
	 */
	public static int getMediaOrientation(final Context context, final String path) {
		int orientation = -1;
		try {
			ExifInterface exif = new ExifInterface(path);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		} catch (IOException e) {/* skip */
		}

		Cursor cursor = null;
		int result = 0;
		if (orientation != -1) {
			if (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED) {
				result = 0;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				result = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				result = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				result = 270;
			}
		} else {
			try {
				cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, MediaStore.Images.ImageColumns.DATA + " = ?", new String[] { path }, null);

				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
			} catch (Exception e) {
				result = 0;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * Divides cropRect by scale when scale > 1, clamps its right and bottom edges to the bitmap,
	 * and crops. When a new bitmap is produced, the source is recycled, so callers must use only
	 * the returned bitmap. A rect that collapses to zero width or height, for example one starting
	 * beyond the right edge, returns the source unchanged.
	 */
	public static Bitmap cropBitmap(Bitmap srcImage, Rect cropRect, int scale) {
		if (srcImage == null || cropRect == null) {
			return srcImage;
		}
		Rect rect = new Rect(cropRect);
		if (scale > 1) {
			rect.left /= scale;
			rect.top /= scale;
			rect.right /= scale;
			rect.bottom /= scale;
		}
		if (rect.left > srcImage.getWidth()) {
			rect.left = srcImage.getWidth();
		}
		if (rect.top > srcImage.getHeight()) {
			rect.top = srcImage.getHeight();
		}
		if (rect.right > srcImage.getWidth()) {
			rect.right = srcImage.getWidth();
		}
		if (rect.bottom > srcImage.getHeight()) {
			rect.bottom = srcImage.getHeight();
		}
		if (rect.width() != 0 && rect.height() != 0) {
			Bitmap dstImage = createTransformedBitmap(srcImage, rect.left, rect.top, rect.width(), rect.height(), null);
			if (dstImage != null && srcImage != dstImage) {
				recycleBitmap(srcImage);
				srcImage = dstImage;
			}
		}

		return srcImage;
	}

	/**
	 * Produces a crop of srcRect, given in upright coordinates, rotated upright and scaled so its
	 * long side is desiredSize while keeping srcRect's ratio. It tries three routes in turn: a
	 * region decode through BitmapRegionDecoder reached by reflection, a full-resolution decode
	 * drawn onto a canvas the size of the region, and a subsampled whole-file decode with the
	 * region scaled down. It returns null when all three fail. rotation must be 0, 90, 180 or 270,
	 * since any other value leaves dstRect null.
	 */
	public static Bitmap rotateCropFromFile(final Context context, final String path, final int desiredSize, final Rect srcRect, final int rotation) {
		Bitmap res = null;
		Bitmap canvasBitmap = null;
		int scale;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// 잘라낼 영역을 한 번 더 줄이면 desiredSize^2 픽셀 이하가 되는 샘플 크기
		for (scale = 1; (srcRect.width() / (scale * 2)) * (srcRect.height() / (scale * 2)) > (desiredSize * desiredSize); scale *= 2) {
		}
		// dstRect maps srcRect back into stored-file coordinates using the raw width W and height
		// H. For example, with W=4000, H=3000 and rotation 90, srcRect (100,200,600,500) becomes
		// (200, 3000-100-500, 500, 3000-100) = (200,2400,500,2900). The loop above gives scale 2
		// for a 2000x1500 srcRect and desiredSize 720, because 1000*750 = 750000 > 518400 but
		// 500*375 does not exceed it.
		Rect dstRect = null;
		switch (rotation) {
		case 0:
			dstRect = new Rect(srcRect);
			break;
		case 90:
			dstRect = new Rect(srcRect.top, height - srcRect.left - srcRect.width(), srcRect.top + srcRect.height(), height - srcRect.left);
			break;
		case 180:
			dstRect = new Rect(width - srcRect.left - srcRect.width(), height - srcRect.top - srcRect.height(), width - srcRect.left, height - srcRect.top);
			break;
		case 270:
			dstRect = new Rect(width - srcRect.top - srcRect.height(), srcRect.left, width - srcRect.top, srcRect.left + srcRect.width());
			break;
		}

		if (DeviceInfo.SDK_VERSION >= 10) {
			// use BitmapRegionDecoder of api 10
			try {
				Method newInstanceMethod;
				try {
					// The two reflective lookups fail independently to null, and the region route
					// runs only when both methods were found.
					newInstanceMethod = Class.forName("android.graphics.BitmapRegionDecoder").getDeclaredMethod("newInstance", String.class, boolean.class);
				} catch (Exception | Error e1) {
					newInstanceMethod = null;
				}

				Method decodeRegionMethod;
				try {
					decodeRegionMethod = Class.forName("android.graphics.BitmapRegionDecoder").getDeclaredMethod("decodeRegion", Rect.class, BitmapFactory.Options.class);
				} catch (Exception | Error e1) {
					decodeRegionMethod = null;
				}

				if (newInstanceMethod != null && decodeRegionMethod != null) {
					// The second argument is the isShareable flag; the region is then decoded at
					// the sample chosen for srcRect.
					Object regionDecoder = newInstanceMethod.invoke(null, path, false);
					options.inJustDecodeBounds = false;
					options.inDither = true;
					options.inSampleSize = scale;
					Bitmap bitmap = (Bitmap) decodeRegionMethod.invoke(regionDecoder, dstRect, options);
					bitmap = rotate(bitmap, rotation);
					if (bitmap != null) {
						Matrix matrix = new Matrix();
						// The target keeps srcRect's ratio with the long side at desiredSize, e.g.
						// 500x300 with 720 gives 720x432. The matrix maps whatever size was
						// decoded onto it, so this can upscale.
						float scaleWidth = desiredSize;
						float scaleHeight = desiredSize;
						if (srcRect.width() >= srcRect.height()) {
							scaleHeight = scaleWidth * ((float) srcRect.height() / srcRect.width());
						} else {
							scaleWidth = scaleHeight * ((float) srcRect.width() / srcRect.height());
						}
						matrix.postScale(scaleWidth / bitmap.getWidth(), scaleHeight / bitmap.getHeight());
						res = createTransformedBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix);
						if (res != bitmap) {
							recycleBitmap(bitmap);
						} else {
							bitmap = res;
						}
					} else {
						bitmap = null;
					}

					if (res != null) {
						return res;
					}
				}
			} catch (Exception | Error e) {
				// fall back to decoding the whole file
			}
		}

		// This route decodes the whole file at sample 1 and copies only dstRect onto this canvas,
		// so its peak memory is the full image plus the region.
		canvasBitmap = createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		if (canvasBitmap == null) {
			canvasBitmap = createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.RGB_565);
		}
		if (canvasBitmap != null) {
			Canvas canvas = new Canvas(canvasBitmap);
			// White fill leaves any part of dstRect lying outside the image white instead of
			// transparent or black.
			canvas.drawColor(Color.WHITE);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			Bitmap bitmap = decodeFile(path, options);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, dstRect, new Rect(0, 0, dstRect.width(), dstRect.height()), paint);
				recycleBitmap(bitmap);
				bitmap = canvasBitmap;
				// rotate recycles the unrotated canvas when it returns a new bitmap, so
				// canvasBitmap is reassigned to the result.
				canvasBitmap = rotate(bitmap, rotation);
				if (canvasBitmap != null) {
					Matrix matrix = new Matrix();
					float scaleWidth = desiredSize;
					float scaleHeight = desiredSize;
					if (srcRect.width() >= srcRect.height()) {
						scaleHeight = scaleWidth * ((float) srcRect.height() / srcRect.width());
					} else {
						scaleWidth = scaleHeight * ((float) srcRect.width() / srcRect.height());
					}
					matrix.postScale(scaleWidth / canvasBitmap.getWidth(), scaleHeight / canvasBitmap.getHeight());
					res = createTransformedBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), matrix);
					if (res != canvasBitmap) {
						recycleBitmap(canvasBitmap);
						canvasBitmap = res;
					}
				}

				if (res != null) {
					return res;
				}
			}
		}
		// 원본 전체를 한 번 더 줄이면 desiredSize^2 픽셀 이하가 되는 샘플 크기
		for (scale = 1; (width / (scale * 2)) * (height / (scale * 2)) > (desiredSize * desiredSize); scale *= 2) {
		}
		// dstRect is divided by the same sample used for decoding, so it indexes the subsampled
		// bitmap: for 4000x3000 and 720 the loop gives scale 4, and (200,2400,500,2900) becomes
		// (50,600,125,725).
		if (scale > 1) {
			dstRect.left /= scale;
			dstRect.top /= scale;
			dstRect.right /= scale;
			dstRect.bottom /= scale;
		}

		// Releases whatever bitmap the second route left behind before allocating the smaller
		// canvas.
		if (canvasBitmap != null) {
			recycleBitmap(canvasBitmap);
		}
		canvasBitmap = createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		if (canvasBitmap == null) {
			canvasBitmap = createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.RGB_565);
		}
		if (canvasBitmap != null) {
			Canvas canvas = new Canvas(canvasBitmap);
			canvas.drawColor(Color.WHITE);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			options.inJustDecodeBounds = false;
			options.inDither = true;
			options.inSampleSize = scale;
			Bitmap bitmap = decodeFile(path, options);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, dstRect, new Rect(0, 0, dstRect.width(), dstRect.height()), paint);
				recycleBitmap(bitmap);
				canvasBitmap = rotate(canvasBitmap, rotation);
				if (canvasBitmap != null) {
					Matrix matrix = new Matrix();
					float scaleWidth = desiredSize;
					float scaleHeight = desiredSize;
					if (srcRect.width() >= srcRect.height()) {
						scaleHeight = scaleWidth * ((float) srcRect.height() / srcRect.width());
					} else {
						scaleWidth = scaleHeight * ((float) srcRect.width() / srcRect.height());
					}
					matrix.postScale(scaleWidth / canvasBitmap.getWidth(), scaleHeight / canvasBitmap.getHeight());
					res = createTransformedBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), matrix);
					if (res != canvasBitmap) {
						recycleBitmap(canvasBitmap);
						canvasBitmap = res;
					}
				}
			}
		}

		return res;
	}

	/**
	 * Ignores null and already-recycled bitmaps and swallows exceptions from recycle.
	 */
	public static void recycleBitmap(final Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				bitmap.recycle();
			} catch (Exception e) {
				// skip
			}
		}
	}

	/**
	 * 디바이스의 해상도에 맞도록 bitmap의 sampleSize를 계산하여 사이즈를 줄인 bitmap을 반환한다.
	 */
	public static Bitmap decodeByteArrayByDeviceDensity(final Context context, final byte[] buff) {
		// buff must not be null, because buff.length is read before decodeByteArray's null check.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inDither = false;
		o.inSampleSize = getDensitySampleSize(context);
		return decodeByteArray(buff, 0, buff.length, o);
	}

	/**
	 * 디바이스의 해상도에 맞도록 bitmap의 sampleSize를 계산하여 사이즈를 줄인 bitmap을 반환한다.
	 */
	public static Bitmap decodeFileByDeviceDensity(final Context context, final String pathName) {
		return decodeFileByDeviceDensity(context, pathName, false);
	}

	/**
	 * 디바이스의 해상도에 맞도록 bitmap의 sampleSize를 계산하여 사이즈를 줄인 bitmap을 반환한다.
	 */
	public static Bitmap decodeFileByDeviceDensity(final Context context, final String pathName, final boolean allowReduceRGB565) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inDither = false;
		o.inSampleSize = getDensitySampleSize(context);
		if (allowReduceRGB565) {
			o.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return decodeFile(pathName, o);
	}

	/**
	 * 디바이스의 해상도에 맞도록 bitmap의 sampleSize를 계산하여 사이즈를 줄인 bitmap을 반환한다.
	 */
	public static Bitmap decodeStreamByDeviceDensity(final Context context, final InputStream is, final boolean allowReduceRGB565) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inDither = false;
		o.inSampleSize = getDensitySampleSize(context);
		if (allowReduceRGB565) {
			o.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return decodeStream(is, null, o);
	}

	public static Bitmap decodeByteArray(final byte[] buff, final int offset, final int length, final BitmapFactory.Options o) {
		Bitmap bitmap = null;
		if (buff != null) {
			try {
				bitmap = BitmapFactory.decodeByteArray(buff, offset, length, o);
			} catch (Exception | Error e) {
				// skip
			}
		}
		return bitmap;
	}

	public static Bitmap decodeFile(final String pathName, final BitmapFactory.Options o) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(pathName, o);
		} catch (Exception | Error e) {
			// skip
		}
		return bitmap;
	}

	public static Bitmap decodeStream(final InputStream is, final Rect outPadding, final BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
		} catch (Exception | Error e) {
			// skip
		}
		return bitmap;
	}

	public static Bitmap decodeResource(final Resources res, final int res_id, final int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inSampleSize = sampleSize;
		return decodeResource(res, res_id, options);
	}

	public static Bitmap decodeResource(final Resources res, final int res_id) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(res, res_id);
		} catch (Exception | Error e) {
			// skip
		}
		return bitmap;
	}

	public static Bitmap decodeResource(final Resources res, final int res_id, final BitmapFactory.Options options) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(res, res_id, options);
		} catch (Exception | Error e) {
			// skip
		}

		return bitmap;
	}

	public static Bitmap decodeFileDescriptor(final FileDescriptor fd, final Rect outPadding, final BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
		} catch (Exception | Error e) {
			// skip
		}
		return bitmap;
	}

	/**
	 * Halves baseResourceDensity while the half is still at least the device dpi, doubling the
	 * sample each time: a base of 640 on a 160 dpi device gives 320 then 160, so the sample is 4,
	 * while a 480 dpi device gets 1.
	 */
	private static int getDensitySampleSize(final Context context) {
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int height = display.densityDpi;
		int temp = BitmapUtils.baseResourceDensity;
		int sampleSize = 1;
		while ((temp / 2) >= height) {
			sampleSize *= 2;
			temp /= 2;
		}
		return sampleSize;
	}

	/**
	 * Scales the size by device dpi over baseResourceDensity and never returns more than
	 * desiredImageSize: 150 at 240 dpi against a 480 base gives 75.
	 */
	public static int computeImageSizeByDeviceDensity(final Context context, int desiredImageSize) {
		int computedSize = 0;
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int height = display.densityDpi;
		int temp = BitmapUtils.baseResourceDensity;
		computedSize = desiredImageSize * height / temp;
		if (computedSize > desiredImageSize) {
			computedSize = desiredImageSize;
		}
		return computedSize;
	}

	public static Bitmap createBitmap(final int width, final int height, final Bitmap.Config config) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (Exception | Error e) {
			// skip
		}
		return bitmap;
	}

	/**
	 * Returns null for a null or recycled source or on failure; Bitmap.createBitmap may hand back
	 * the source itself rather than a copy.
	 */
	public static Bitmap createBitmap(final Bitmap source) {
		return source == null ? null : createCroppedBitmap(source, source.getWidth(), source.getHeight());
	}

	private static Bitmap createCroppedBitmap(final Bitmap source, final int width, final int height) {
		Bitmap out = null;
		try {
			if (!source.isRecycled()) {
				out = Bitmap.createBitmap(source, 0, 0, width, height);
			}
		} catch (Exception | Error e) {
			// skip
		}
		return out;
	}

	/**
	 * Filtered transform that returns null on any exception or error and may return the source
	 * object when the matrix leaves it unchanged.
	 */
	private static Bitmap createTransformedBitmap(final Bitmap source, final int xpos, final int ypos, final int width, final int height, final Matrix matrix) {
		Bitmap out = null;
		if (source != null) {
			try {
				out = Bitmap.createBitmap(source, xpos, ypos, width, height, matrix, true);
			} catch (Exception | Error e) {
				// skip
			}
		}
		return out;
	}

	/**
	 * Rotates about the centre and recycles target when a new bitmap is produced, so callers must
	 * keep only the returned reference. Degree 0 or a null target returns the input. On
	 * OutOfMemoryError it returns the unrotated target, while other exceptions propagate.
	 */
	public static Bitmap rotate(Bitmap target, int degree) {
		if (degree != 0 && target != null) {
			Matrix m = new Matrix();
			m.setRotate(degree, (float) target.getWidth() / 2, (float) target.getHeight() / 2);
			try {
				Bitmap result = Bitmap.createBitmap(target, 0, 0, target.getWidth(), target.getHeight(), m, true);
				if (target != result) {
					target.recycle();
					target = result;
				}
			} catch (OutOfMemoryError e) {
			}
		}
		return target;
	}
}
