/*
 * Process-wide holder for contact photos: a bitmap LRU cache bounded by memory and keyed by
 * contact id, a loader that decodes a contact's photo into it, and the intrinsic size of the
 * mask_light drawable. The first getInstance call builds the single instance, sizing the cache to
 * an eighth of the VM's maximum heap and reading the mask size. loadContactPhoto is the only path
 * here that fills the cache; callers read it back with getCached, using the contact id written as
 * a decimal string.
 */
package com.fk.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;

import com.app.fk.R;

import java.io.IOException;
import java.io.InputStream;

public class ContactPhotoCache {
	
	private Context context;	
	private FkUtils helper;
	
	private int width, height;
	
	private static ContactPhotoCache instance = null;
	
	/**
	 * Only the first call's context is kept; later calls ignore their argument and return the same
	 * instance.
	 */
	public static ContactPhotoCache getInstance(Context context){
		if(instance == null)
			instance = new ContactPhotoCache(context);
		return instance;
	}

	private ContactPhotoCache(Context context){
        this.context =  context;
		helper = FkUtils.getInstance(context);
        initCache();
        loadMaskSize();
    }
    
    private LruCache<String, Bitmap> memoryCache;

    public void initCache() {
    	// Both values are in kilobytes to match BitmapLruCache.sizeOf; for example, a 64 MB heap
    	// gives 65536 KB and a cache of 8192 KB.
    	final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		memoryCache = new BitmapLruCache(this, cacheSize); 	
    }

    public void put(String key, Bitmap bitmap) {
       // An existing entry is kept, so a second put for the same key does not replace it; the
       // lookup also marks that key as recently used.
       if (getCached(key) == null) {
    	   memoryCache.put(key, bitmap);
       }
    }

    public Bitmap getCached(String key) {
       return memoryCache.get(key);
    }

    public boolean loadContactPhoto(long contactId, boolean lowQuality){
    	boolean isAvailable = true;
    	Uri personUri = Uri.withAppendedPath(ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId),
                "");

		BitmapFactory.Options options = new BitmapFactory.Options();
		// With this set, a decode would read only the bounds; the low-quality branch turns it off
		// before decoding, and the full-quality branch does not use these options at all.
		options.inJustDecodeBounds = true;
		InputStream photoStream;
		// The three-argument form, available from API 14, asks for the high-resolution display
		// photo when the contact has one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
			context.getContentResolver(), personUri, true);
		}else {
			photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
			context.getContentResolver(), personUri);
		}
		if (photoStream != null) {
			Bitmap bmp = null;
			if(lowQuality){
				// A sample size of 2 halves each dimension, so a 720x720 photo decodes to 360x360
				// and uses a quarter of the memory.
				options.inSampleSize = 2;
				options.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeStream(photoStream, null, options);
			}else {
				bmp = BitmapFactory.decodeStream(photoStream);
			}
			// A failed close is ignored because the bitmap has already been decoded.
			try {
				photoStream.close();
			} catch (IOException e) {
			}
			// A stream that fails to decode still counts as available: the method returns true but
			// caches nothing.
			if(bmp != null){
				put(contactId+"", bmp);
	    }
		} else{
			isAvailable = false;
		}
		return isAvailable;
    }
    
    /**
     * Only the drawable's intrinsic pixel size is kept, for callers to read through getWidth and
     * getHeight.
     */
    public void loadMaskSize(){
    	Drawable drawable = context.getResources().getDrawable(R.drawable.mask_light);
    	width = drawable.getIntrinsicWidth();
    	height = drawable.getIntrinsicHeight();
    }
    
    public int getWidth(){
    	
    	return width;
    }
    
    public int getHeight(){
    	return height;
    }

}
