/*
 * Picasso transformation that scales each bitmap to a width and height fixed at construction. The
 * key() string includes both sizes, so results cached for different sizes stay apart.
 */
package com.eldalin.onkioskqsr.ui.bitmapTransform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 用以规定加载的图片的大小，避免在ImageView为wrap_content或填充父容器时加载过多无用的像素,消耗内存,增加gpu绘制开销
 */
public class ImageSizeTransform implements Transformation {
	private int mTargerWidth = 170;
	private int mTargerHeight = 170;

	public ImageSizeTransform(int targerWidth, int targerHeight) {
		this.mTargerWidth = targerWidth;
		this.mTargerHeight = targerHeight;
	}

	@Override
	public Bitmap transform(Bitmap source) {

		float tWidth = source.getWidth();
		float tHeight = source.getHeight();

		// An exact size match skips the copy. For example, a 300x200 source with a 300x200 target
		// is returned as is.
		if (tWidth == mTargerWidth && tHeight == mTargerHeight) {
			return source;
		}

		// The bitmap is stretched to the target without keeping its aspect ratio, and filter=false
		// skips smoothing.
		Bitmap result = Bitmap.createScaledBitmap(source, mTargerWidth, mTargerHeight, false);

		// The source is recycled only when a new bitmap replaced it, since recycling the one
		// returned would break the caller.
		if (result != source) {
			// Same bitmap is returned if sizes are the same
			source.recycle();
		}

		return result;
	}

	@Override
	public String key() {
		return "ImageSizeTransform(width=" + mTargerWidth + ", height=" + mTargerHeight + ")";
	}

}
