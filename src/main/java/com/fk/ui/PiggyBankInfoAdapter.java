/*
 * Lists the informational strings from the piggy_bank_info_items array, leaving out one entry
 * chosen by the user's country code. The list is built once in the constructor. getView recycles
 * rows through a PiggyBankInfoViewHolder tag and renders each string with Html.fromHtml.
 */
package com.fk.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.util.FontManager;
import com.fk.util.FkUtils;

import java.util.ArrayList;

public class PiggyBankInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> infoItems;
	private Context context;

	private FkUtils fkUtils;
	
	public PiggyBankInfoAdapter(Context ctx) {
		this.context = ctx;
		this.fkUtils = FkUtils.getInstance(this.context);
		
		this.loadInfoItems();
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * loadInfoItems.
	 */
	private void loadInfoItems() {
		this.infoItems = new ArrayList<String>();
		int n = this.context.getResources().getStringArray(R.array.piggy_bank_info_items).length;
		
		for (int i = 0; i < n; i++) {
			// Code "91" skips index 4 and any other code skips index 3. With 6 entries, "91" keeps
			// indices 0 to 3 and 5, while other codes keep 0 to 2, 4 and 5. If the array is too
			// short to reach the skipped index, nothing is dropped.
			if(fkUtils.getCountryCode(context).equalsIgnoreCase("91")){
		    	
		    	if(i != 4){
		    		infoItems.add(this.context.getResources().getStringArray(R.array.piggy_bank_info_items)[i]);
		    	}
		    }else{
		    	if(i != 3){
		    		infoItems.add(this.context.getResources().getStringArray(R.array.piggy_bank_info_items)[i]);
		    	}
		    }
		}

	}

	@Override
	public int getCount() {
		return this.infoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.infoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PiggyBankInfoViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.piggy_bank_info_item, parent, false);
			
			holder = new PiggyBankInfoViewHolder(this);
			holder.infoText = (TextView) convertView.findViewById(R.id.info_item);

			holder.infoText.setTypeface(FontManager.getTypeface(FontManager.FONT_BODY, this.context));

			convertView.setTag(holder);
		} else {

			holder = (PiggyBankInfoViewHolder) convertView.getTag();
		}
		
		String item = this.infoItems.get(position);
		
		// Entries may contain HTML markup, which fromHtml turns into styled text.
		holder.infoText.setText(Html.fromHtml(item));

		return convertView;
	}

}
