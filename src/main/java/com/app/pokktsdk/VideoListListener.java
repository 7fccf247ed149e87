/*
 * Declares one callback, onResponse, that delivers a KeyValueInfo object.
 */
package com.app.pokktsdk;

import com.app.pokktsdk.model.KeyValueInfo;

 public interface VideoListListener{
	public void onResponse(KeyValueInfo keyValue);
}
