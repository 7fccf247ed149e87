package com.facebook.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the Facebook SDK's like button, inflatable from a layout: a "Like" button that
 * opens the object set with setObjectId (a page address) in whatever app handles it. It starts
 * nothing for a result, so handleOnActivityResult finds no like of its own to complete.
 */
public class LikeView extends Button implements View.OnClickListener
{
	private String objectId;

	public LikeView(Context context)
	{
		this(context, null);
	}

	public LikeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setText("Like");
		setOnClickListener(this);
	}

	public void setObjectId(String objectId)
	{
		this.objectId = objectId;
	}

	@Override
	public void onClick(View view)
	{
		if (objectId == null)
		{
			return;
		}
		try
		{
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(objectId)));
		}
		catch (ActivityNotFoundException e)
		{
			// No app on the device opens the page.
		}
	}

	public static boolean handleOnActivityResult(Context context, int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
