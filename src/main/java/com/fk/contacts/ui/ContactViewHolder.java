/*
 * Holds the views of one contact row and fills them from a ContactEntry. The constructor finds the
 * child views, indents the divider, sets fonts and gets the photo cache. bind then sets the name,
 * number, country flag and a formatted call rate, and shows either the contact photo or a letter
 * badge. Rate formatting and the letter check go through the owning AllContactsFragment's manager,
 * and the present user's country code picks the currency.
 */
package com.fk.contacts.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.util.ContactPhotoCache;
import com.fk.util.FontManager;
import com.fk.util.UserStorage;

class ContactViewHolder{
	
	public TextView nameView;
	public TextView numberView;
	public TextView letterView;
	public TextView callRateView;
	public ImageView flagView;
	public ImageView iconView;
	private Cursor cursor;
	private Context context;
	private View divider;
	public ImageView maskView;
	private ContactPhotoCache photoCache;
	public RelativeLayout letterLayout;
	final AllContactsFragment fragment;

    public ContactViewHolder(AllContactsFragment fragment,View view, Context context, Cursor cursor) {
    	this.fragment = fragment;
        this.cursor = null;
        this.context=context;
        this.cursor = cursor;
        
        nameView = (TextView) view.findViewById(R.id.contact_name);
        numberView = (TextView) view.findViewById(R.id.contact_number);
        letterView=(TextView) view.findViewById(R.id.contact_letter_pop);
        callRateView = (TextView) view.findViewById(R.id.contact_call_rate);
        flagView = (ImageView) view.findViewById(R.id.country_flag);
        

        iconView = (ImageView) view.findViewById(R.id.contact_icon);
        maskView = (ImageView) view.findViewById(R.id.contact_mask);
        letterLayout=(RelativeLayout) view.findViewById(R.id.contact_letter_pop_layout);
        divider=view.findViewById(R.id.custom_divider);
        
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
        // Margins are in pixels: a 20-pixel left indent and no other margin. The cast requires the
        // divider to sit inside a LinearLayout.
        params.setMargins(20, 0, 0, 0);
        divider.setLayoutParams(params);
        nameView.setTypeface(FontManager.getTypeface(FontManager.TITLE_FONT,this.context));
        numberView.setTypeface(FontManager.getTypeface(FontManager.SUBTITLE_FONT,this.context));
        callRateView.setTypeface(FontManager.getTypeface(FontManager.TITLE_FONT,this.context));
        letterView.setTypeface(FontManager.getTypeface(FontManager.LETTER_FONT,this.context));
        
        
        photoCache = ContactPhotoCache.getInstance(this.context);

    }
    public void bind(ContactEntry entry) {
       // Records whether the name line shows a real name. With no name, the number fills both
       // lines and no letter appears in the badge.
       boolean hasDispayName;
       if(entry.name!=null){
        	nameView.setText(entry.name);
        	hasDispayName=true;
        	}
        else{
        	nameView.setText(entry.number);
        	hasDispayName =false;
        }
        numberView.setText(entry.number);
        // The flag drawable is found by name, e.g. country ISO "US" gives drawable/iso_us;
        // getIdentifier returns 0 when no such drawable exists.
        flagView.setImageResource(context.getResources().getIdentifier("drawable/iso_"+entry.countryIso.toLowerCase(), null, context.getPackageName()));
        // A stored country code of 91 shows the rupee string and getRupeesWithMargin's value. Any
        // other user sees the margin-applied rate: as cents via toPercent when the raw rate is
        // below 1.0, otherwise in dollars. The 1.0 test uses the raw rate before the margin.
        if (UserStorage.getInstance(fragment.getActivity()).getPresentUser().user.country_code.equalsIgnoreCase("91")){
			callRateView.setText(fragment.getResources().getString(R.string.rs)+" "+fragment.manager.formatTwoDecimals(fragment.manager.getRupeesWithMargin(fragment.getActivity().getApplicationContext(),entry.callRate)));
       }
       else {
       	if (entry.callRate<1.0){
			callRateView.setText(context.getResources().getString(R.string.cent)+" "+fragment.manager.formatTwoDecimals((fragment.manager.toPercent((fragment.manager.applyProfitMargin(fragment.getActivity(), entry.callRate))))));
       	}
       	else {
			callRateView.setText("$ "+fragment.manager.formatTwoDecimals((fragment.manager.applyProfitMargin(fragment.getActivity(), entry.callRate))));
       	}
		}

        // Use the cached photo, otherwise try to load it
        boolean contactPhoto=false;
        // Only positive contact ids are tried, and the cache is keyed by the id as a string. A
        // cache hit is used directly; otherwise the boolean result of loadContactPhoto decides the
        // branch.
        if (entry.contactId>0){
        	if (photoCache.getCached(""+entry.contactId)!=null){
        		contactPhoto=true;
        	}
        	else{
        		contactPhoto=photoCache.loadContactPhoto(entry.contactId,false);
        	}
        }
        if (contactPhoto==true){
        	// The photo is read from the cache again and scaled to the cache's width and height
        	// without filtering; the mask overlay is shown and the letter badge hidden.
        	Bitmap scaledBitmap = Bitmap.createScaledBitmap(photoCache.getCached(""+entry.contactId), photoCache.getWidth(), photoCache.getHeight(), false);
            iconView.setImageBitmap(scaledBitmap);
            maskView.setVisibility(View.VISIBLE);
            
            letterLayout.setVisibility(View.GONE);
            
        }
        else{
            // Without a photo the row shows the letter background. The letter itself appears only
            // for a real name that manager.startsWithLetter accepts, e.g. an accepted "Bob" shows
            // B.
            iconView.setImageResource(R.drawable.mask_letter);
            maskView.setVisibility(View.GONE);
            letterLayout.setVisibility(View.VISIBLE);
            if (hasDispayName==false){
        		letterView.setVisibility(View.GONE);
        			
        	}
            else
        		if (fragment.manager.startsWithLetter(entry.name)){
        			letterView.setText(entry.name.subSequence(0, 1));
        			letterView.setVisibility(View.VISIBLE);
        		}
        		else{
        			letterView.setText("");
        			letterView.setVisibility(View.GONE);
        		}

        }


    }
}
