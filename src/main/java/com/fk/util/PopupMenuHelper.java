package com.fk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.fk.R;
import com.fk.ui.MenuAdapter;

/**
 * Helper class to create and display a popup menu
 * 
 */
public class PopupMenuHelper {
	/**
	 * Singleton; the context and listener of the latest activity that called getInstance are kept.
	 */
	private Context context;
	private AdapterView.OnItemClickListener itemListener;
	private PopupWindow popup;
	private FkUtils helper;
	private View hostView;
	
	private int width;
	private static PopupMenuHelper instance = null;
	
	/**
	 * Later calls from the same context return the same instance and ignore their arguments; a
	 * call from another context (a new activity) gets a popup of its own.
	 */
	public static PopupMenuHelper getInstance(Context context, AdapterView.OnItemClickListener listener){
		if(instance == null || instance.context != context)
			instance = new PopupMenuHelper(context, listener);
		return instance;
	}
	
	/**
	 * Constructor to create popup menu.
	 * <b>itemListener</b> will be called on menu item click.
	 * @param context		Context
	 * @param itemListener	Listener for menu item click
	 */
	private PopupMenuHelper(Context context, AdapterView.OnItemClickListener itemListener) {
		this.context = context;
		helper = FkUtils.getInstance(context);
		this.itemListener = itemListener;
		createPopup();
	}
	
	/**
	 * Create popup with the menu list.
	 */
	public void createPopup() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fk_menu_list, null, false);
		// Half the screen width, for example 540 on a 1080-pixel screen.
		width = (int) (helper.getScreenWidth(context) * 0.5);
		ListView menuList = (ListView) layout.findViewById(R.id.menu_list);
		menuList.setAdapter(new MenuAdapter(context, width));
		menuList.setOnItemClickListener(itemListener);
		
		// The popup's width equals the adapter's width, so the rows fit the window.
		popup = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		// A PopupWindow needs a background to close on a touch outside it.
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel));
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.menushow);
		// Outside touches and Back also run hide(), so the host view is hidden however the popup
		// closes.
		popup.setOnDismissListener(new PopupDismissListener(this));
	}
	
	/**
	 * Display popup menu at the right edge of the screen, below the status bar and action bar.
	 * The <b>host</b> view is made visible while the popup is shown.
	 * @param anchor	View whose window shows the popup
	 * @param host		View shown while the popup is displayed
	 */
	public void show(View anchor, View host) {
		hostView = host;
		host.setVisibility(View.VISIBLE);
		// Right-aligned with a 10-pixel margin: 1080 - 540 - 10 gives x = 530.
		int posX = helper.getScreenWidth(context) - width - 10; 
		// Places the top just below the status bar and action bar.
		int posY = helper.getStatusBarHeight(context) + helper.getActionBarHeight(context);
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY);
	}
	
	/**
	 * Dismiss popup and <code>host</code> view will be hidden
	 */
	public void hide() {
		// Expects show() to have run first, because only show() sets hostView.
		hostView.setVisibility(View.GONE);
		popup.dismiss();
	}
	

}
