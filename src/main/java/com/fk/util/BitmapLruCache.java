/*
 * LruCache of bitmaps keyed by string, where each entry weighs its byte count divided by 1024
 * (rounded down), so the size limit is in kilobytes.
 */
package com.fk.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

	final ContactPhotoCache outer;
	
	BitmapLruCache(ContactPhotoCache outer, int size) {
		super(size);
		this.outer = outer;
	}

	@Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

}
