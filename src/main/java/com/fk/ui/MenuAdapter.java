/*
 * Backs a menu list with items built once in the constructor from two parallel resource arrays:
 * menu_items for titles and menu_items_res_id for icons. getView recycles rows through a
 * MenuItemViewHolder tag. Text size and typeface are set only when a row is first inflated.
 */
package com.fk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.util.FontManager;
import com.fk.util.FkUtils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<MenuItem> menuItems;
	private Context context;

	/**
	 * This width is handed to fitTextSize to size the menu labels.
	 */
	private int width;
	
	private FkUtils fkUtils;
	
	public MenuAdapter(Context ctx, int width) {
		this.context = ctx;
		this.width = width;
		
		this.fkUtils = FkUtils.getInstance(this.context);
		
		this.loadMenuItems();
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * loadMenuItems.
	 */
	private void loadMenuItems() {
		this.menuItems = new ArrayList<MenuItem>();
		// The item count comes from the titles array, so any extra icon entries are ignored.
		int n = this.context.getResources().getStringArray(R.array.menu_items).length;
		
		TypedArray arrayRes = this.context.getResources().obtainTypedArray(
				R.array.menu_items_res_id);
		
		for (int i = 0; i < n; i++) {
			String title = this.context.getResources().getStringArray(R.array.menu_items)[i];
			// Icons are paired with titles by index, and a missing icon entry gives -1 as the
			// resource id.
			int resId = arrayRes.getResourceId(i, -1);
			this.menuItems.add(new MenuItem(this, title, resId));
		}
		
		arrayRes.recycle();
	}

	@Override
	public int getCount() {
		return this.menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MenuItemViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.fk_menu_list_item, parent, false);
			
			holder = new MenuItemViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.menu_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			// The pixel text size is fitted so that a twelve-character sample string fits the
			// adapter width and the row's layout height. Recycled rows keep the size computed when
			// they were inflated.
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fkUtils.fitTextSize("012345678912", this.width, holder.text.getLayoutParams().height));
			holder.text.setTypeface(FontManager.getTypeface(FontManager.FONT_BODY, this.context));

			convertView.setTag(holder);
		} else {

			holder = (MenuItemViewHolder) convertView.getTag();
		}

		MenuItem item = this.menuItems.get(position);
		holder.text.setText(item.title);
		holder.icon.setImageResource(item.iconResId);

		return convertView;
	}

}
