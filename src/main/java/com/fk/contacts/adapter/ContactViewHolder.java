/*
 * Holds the child views of one contact list item, looked up once in the constructor, and fills
 * them from a ContactEntry in populateView. The constructor also sets the fonts of the text views
 * and the divider's side margins. populateView shows the name (or the formatted number when there
 * is no name), a country flag, and a call rate whose currency depends on the user's country code.
 * It then shows either the contact's photo or a first-letter placeholder.
 */
package com.fk.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.contacts.model.ContactEntry;
import com.fk.util.ContactPhotoCache;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;
import com.fk.util.UserStorage;

class ContactViewHolder {
    public TextView letterPopup;
    public ImageView contactIcon;
    public ImageView countryFlag;
    public TextView contactName;
    public TextView contactNumber;
    public TextView callRate;
    public ImageView contactMask;
    public RelativeLayout letterPopupLayout;
    private FkUtils rateHelper;

    private ContactPhotoCache photoCache;
    private Context context;
    private View divider;
    final ContactsAdapter adapter;

    public ContactViewHolder(final ContactsAdapter adapter, View view, Context context) {
        this.adapter = adapter;
        Log.e(ContactsAdapter.TAG, "In ContactViewHolder");
        this.context = context;
        contactName = (TextView) view.findViewById(R.id.contact_name);
        contactNumber = (TextView) view.findViewById(R.id.contact_number);
        letterPopup = (TextView) view.findViewById(R.id.contact_letter_pop);
        callRate = (TextView) view.findViewById(R.id.contact_call_rate);
        countryFlag = (ImageView) view.findViewById(R.id.country_flag);
        contactIcon = (ImageView) view.findViewById(R.id.contact_icon);
        contactMask = (ImageView) view.findViewById(R.id.contact_mask);
        letterPopupLayout = (RelativeLayout) view.findViewById(R.id.contact_letter_pop_layout);
        divider = view.findViewById(R.id.custom_divider);
        // The divider's layout params must be LinearLayout params for this cast; margins of 15
        // pixels are set on its left and right.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
        linearParams.setMargins(15, 0, 15, 0);
        divider.setLayoutParams(linearParams);
        contactName.setTypeface(FontManager.getTypeface(FontManager.FONT_PRIMARY, context));
        contactNumber.setTypeface(FontManager.getTypeface(FontManager.FONT_SECONDARY, context));
        callRate.setTypeface(FontManager.getTypeface(FontManager.FONT_PRIMARY, context));
        letterPopup.setTypeface(FontManager.getTypeface(FontManager.FONT_ACCENT, context));
        photoCache = ContactPhotoCache.getInstance(context);
        rateHelper = FkUtils.getInstance(context);
    }

    public void populateView(final ContactEntry entry) {
        boolean nameFound = false;
        Log.e(ContactsAdapter.TAG, "In populateView");
        // A null name shows the formatted number in both text fields, and later hides the letter
        // placeholder.
        if (entry.name != null) {
            contactName.setText(entry.name);
            nameFound = true;

        } else {
            contactName.setText(entry.formattedNumber);
        }
        contactNumber.setText(entry.formattedNumber);
        // The flag drawable is looked up by name from the lowercased country ISO code, so
        // entry.countryIso must be non-null.
        countryFlag.setImageResource(context.getResources().getIdentifier("drawable/iso_" + entry.countryIso.toLowerCase(), null, context.getPackageName()));
        // Users whose country code is "91" see rupees. Others see cents for a rate below 1 and
        // dollars otherwise, so 0.4 shows in cents and 1.2 in dollars. The cents or dollars choice
        // tests the rate before the profit margin is applied.
        if (UserStorage.getInstance(context).getPresentUser().user.country_code.equalsIgnoreCase("91")) {
            callRate.setText(context.getString(R.string.rs) + " " + rateHelper.formatTwoDecimals(rateHelper.getRupeesWithMargin(context, entry.callRate)));

        } else {
            if (entry.callRate < 1) {
                callRate.setText(context.getResources().getString(R.string.cent) + " " + rateHelper.formatTwoDecimals(rateHelper.toPercent(rateHelper.applyProfitMargin(context, entry.callRate))));
            } else {
                callRate.setText("$ " + rateHelper.formatTwoDecimals(rateHelper.applyProfitMargin(context, entry.callRate)));
            }
        }
        boolean loadSuccessful = false;
        // Only positive contact ids are looked up. The cache is keyed by the id as a string, and a
        // miss tries loadContactPhoto before falling back to the placeholder.
        if (entry.contactId > 0) {
            if (photoCache.getCached("" + entry.contactId) != null) {
                loadSuccessful = true;
            } else {
                loadSuccessful = photoCache.loadContactPhoto(entry.contactId, false);
            }
        }
        if (loadSuccessful) {
            // The cached photo is rescaled to the cache's width and height each time it is shown.
            final Bitmap bitmap = Bitmap.createScaledBitmap(photoCache.getCached("" + entry.contactId), photoCache.getWidth(), photoCache.getHeight(), false);
            contactIcon.setImageBitmap(bitmap);
            contactMask.setVisibility(View.VISIBLE);
            letterPopupLayout.setVisibility(View.GONE);

        } else {
            // Without a photo, the letter placeholder shows the uppercased first character of a
            // non-empty alphabetic name, and is hidden otherwise.
            contactIcon.setImageResource(R.drawable.mask_letter);
            contactMask.setVisibility(View.GONE);
            letterPopupLayout.setVisibility(View.VISIBLE);
            if (!nameFound) {
                letterPopup.setVisibility(View.GONE);
            } else {
                try {
                    if (entry.name.length() > 0 && rateHelper.isAlphabetic(entry.name)) {
                        letterPopup.setText(entry.name.subSequence(0, 1).toString().toUpperCase());
                        letterPopup.setVisibility(View.VISIBLE);
                    } else {
                        letterPopup.setText("");
                        letterPopup.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
