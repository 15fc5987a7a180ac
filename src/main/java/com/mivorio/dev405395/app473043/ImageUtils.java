package com.mivorio.dev405395.app473043;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Utilities for images.
 */
public final class ImageUtils {
	static int maxTextureHeight;
	static int maxTextureWidth;
	private static final String TAG = "ImageUtils";

	/**
	 * Picks a power-of-two sample size so the decoded image fits both the requested size and the
	 * texture limit. Example: a 4000 x 3000 image with 1024 x 1024 limits gives 4, since 4000/4 =
	 * 1000 and 3000/4 = 750.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options,
											final int reqWidth,
											final int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// A texture limit of zero or less counts as unset, and 1024 is used in its place.
		final int textureWidth = maxTextureWidth > 0 ? maxTextureWidth : 1024;
		final int textureHeight = maxTextureHeight > 0 ? maxTextureHeight : 1024;
		final int maxWidth;
		final int maxHeight;
		final boolean decodeWasConstrained;

		maxWidth = Math.min(reqWidth, textureWidth);
		maxHeight = Math.min(reqHeight, textureHeight);
		decodeWasConstrained = maxWidth < width || maxHeight < height;

		// An image already within both limits keeps sample size 1 and is decoded at full size.
		if (decodeWasConstrained) {
			//we need to decode at a lower resolution, so we estimate scaling factor
			// Calculate ratios of height and width to requested height and width
			while (height / inSampleSize > maxHeight || width / inSampleSize > maxWidth) {
				// Both dimensions are halved together, so the aspect ratio is kept and only the
				// tighter side decides when to stop.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Loads a subsampled version of the specified resource.
	 * Ensures resulting bitmap isn't too large to use
	 * as a texture.
	 * To load a scaled version of a bitmap resource:
	 * <pre class="prettyprint">
	 * public static void copyPic(Activity context) {
	 *    ImageView pic = (ImageView) context.findViewById(R.id.baseImage);
	 *    int targetWidth = pic.getWidth();
	 *    int targetHeight = pic.getHeight();
	 *    Bitmap bitmap = ImageUtils.decodeSampledBitmap(context.getResources(), R.drawable.image, targetWidth, targetHeight);
	 *    if (bitmap != null) {
	 *        pic.setImageBitmap(bitmap);
	 *    }
	 * }
	 * </pre>
	 *
	 * @param requestedWidth  The requested width of the resulting bitmap
	 * @param requestedHeight The requested height of the resulting bitmap
	 * @return A bitmap sampled down to size
	 */
	public static Bitmap decodeSampledBitmap(Resources res,
											  int resId,
											  int requestedWidth,
											  int requestedHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels, and the
		// sample size is computed from those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		final int sampleSize = calculateSampleSize(options, requestedWidth, requestedHeight);
		options.inSampleSize = sampleSize;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// inJustDecodeBounds has to be false again before this call, or no bitmap comes back.
		// Returns null if the resource cannot be decoded.
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Sets an {@link android.widget.ImageView}'s {@link android.graphics.Bitmap} from
	 * a {@link android.content.res.Resources}'s bitmap resource ID.
	 * Ensures resulting bitmap isn't too large to use
	 * as a texture.
	 *
	 * @param target The {@link android.widget.ImageView}'s bitmap to set
	 * @param res    The {@link android.content.res.Resources}
	 * @param resId  The {@link android.content.res.Resources}'s bitmap resource ID
	 */
	public static void setBitmapFromResource(ImageView target,
											  Resources res,
											  int resId) {
		// A null target does nothing, and a failed decode leaves the view's current image in
		// place.
		if (target != null) {
			final Bitmap data = decodeSampledBitmap(res, resId, 1024, 1024);
			if (data != null) {
				target.setImageBitmap(data);
			}
		}
	}

}
