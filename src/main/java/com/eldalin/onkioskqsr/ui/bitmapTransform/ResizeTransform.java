/*
 * Picasso transformation that stretches each bitmap to a fixed 1080x1212, the banner size
 * LogoPagerFragment uses. A source already that size passes through; any other is replaced by an
 * unfiltered scaled copy and then recycled.
 */
package com.eldalin.onkioskqsr.ui.bitmapTransform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 规定广告banner图片的加载目标高度和宽度
 */
public class ResizeTransform implements Transformation{

	private final static int TARGER_WIDTH = 1080;
	private final static int TARGER_HEIGHT = 1212;

	@Override
	public Bitmap transform(Bitmap source) {

		float tWidth = source.getWidth();
		float tHeight = source.getHeight();

		if (tWidth == ResizeTransform.TARGER_WIDTH && tHeight == ResizeTransform.TARGER_HEIGHT) {
			return source;
		}

		Bitmap result = Bitmap.createScaledBitmap(source, ResizeTransform.TARGER_WIDTH, ResizeTransform.TARGER_HEIGHT, false);

		if (result != source) {
			// Same bitmap is returned if sizes are the same
			source.recycle();
		}

		return result;
	}

	@Override
	public String key() {
		// The key is constant because the target size never changes, so every result shares one
		// cache key.
		return "resize";
	}
}
