/*
 * Package-private callback that SendUserInfoTask invokes after saving a new access key.
 */
package com.app.pokktsdk;

interface TaskCallback
{
	public void onComplete();
}
