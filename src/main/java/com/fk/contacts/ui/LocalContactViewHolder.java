/*
 * Holds the views of one contact row and fills them from a ContactEntry. LocalContactsAdapter
 * creates one for each inflated row, and the constructor finds the views, gives the divider a left
 * margin, sets fonts and fetches the shared ContactPhotoCache. bind then runs each time the row
 * shows a contact and sets the name, number, country flag and a call rate formatted by the user's
 * country code. It finishes with either the contact's photo or a letter badge.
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

class LocalContactViewHolder {
    final ContactsListFragment fragment;
    public TextView nameView;
    public TextView numberView;
    public TextView callRateView;
    public TextView letterPopView;
    public ImageView iconView;
    public ImageView countryFlag;
    public ImageView maskView;
    public RelativeLayout letterPopLayout;
    private Cursor cursor;
    private Context context;
    private View dividerView;
    private ContactPhotoCache photoCache;

    public LocalContactViewHolder(ContactsListFragment fragment, View view, Context context, Cursor cursor) {
        this.fragment = fragment;
        this.cursor = null;
        this.context = context;
        this.cursor = cursor;
        nameView = (TextView) view.findViewById(R.id.contact_name);
        numberView = (TextView) view.findViewById(R.id.contact_number);
        letterPopView = (TextView) view.findViewById(R.id.contact_letter_pop);
        callRateView = (TextView) view.findViewById(R.id.contact_call_rate);
        countryFlag = (ImageView) view.findViewById(R.id.country_flag);
        iconView = (ImageView) view.findViewById(R.id.contact_icon);
        maskView = (ImageView)
                view.findViewById(R.id.contact_mask);
        letterPopLayout = (RelativeLayout)
                view.findViewById(R.id.contact_letter_pop_layout);

        dividerView = view.findViewById(R.id.custom_divider);

        // The cast requires the divider's parent in contact_list_item to be a LinearLayout;
        // setMargins takes pixels, so the 20 is not scaled for screen density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView
                .getLayoutParams();
        params.setMargins(20, 0, 0, 0);
        dividerView.setLayoutParams(params);
        nameView.setTypeface(FontManager.getTypeface(FontManager.FONT_MEDIUM,
                this.context));
        numberView.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR,
                this.context));
        callRateView.setTypeface(FontManager.getTypeface(FontManager.FONT_MEDIUM,
                this.context));
        letterPopView.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT,
                this.context));
        photoCache = ContactPhotoCache.getInstance(this.context);

    }

    public void bind(ContactEntry contact) {


        // With no name, the number fills the name line, and hasName later hides the letter badge.
        boolean hasName = true;
        if (contact.name != null) {
            nameView.setText(contact.name);
        } else {
            hasName = false;
            nameView.setText(contact.number);
        }
        numberView.setText(contact.number);
        // The flag is looked up by name, e.g. countryIso "US" gives drawable iso_us. getIdentifier
        // returns 0 when no such drawable exists. countryIso must not be null.
        countryFlag.setImageResource(context.getResources().getIdentifier("drawable/iso_" + contact.countryIso.toLowerCase(), null,
                context.getPackageName()));
        // The present user's country_code picks the currency: a match with "91", ignoring case,
        // shows the R.string.rs prefix and a rupee amount from getRupeesWithMargin, to two
        // decimals.
        if (UserStorage.getInstance(fragment.getActivity()).getPresentUser().user.country_code
                .equalsIgnoreCase("91")) {
            callRateView.setText(fragment.getResources().getString(R.string.rs) + " "
					+ fragment.contactHelper.formatTwoDecimals(
							fragment.contactHelper.getRupeesWithMargin(fragment.getActivity().getApplicationContext(), contact.callRate)));
        } else {
            // The branch is chosen on the raw rate, before applyProfitMargin, so a raw rate of
            // 0.99 is shown in cents whatever the margin makes of it.
            if (contact.callRate < 1) {
                callRateView
						.setText(context.getResources().getString(R.string.cent)
								+ " "
								+ fragment.contactHelper
										.formatTwoDecimals(fragment.contactHelper
												.toPercent(fragment.contactHelper
														.applyProfitMargin(
																fragment
																		.getActivity(),
																contact.callRate))));
            } else {
                // Rates of 1 or more show a dollar sign and the margin-adjusted rate to two
                // decimals.
                callRateView
                        .setText("$ "
								+ fragment.contactHelper
										.formatTwoDecimals(fragment.contactHelper
												.applyProfitMargin(fragment
														.getActivity(),
														contact.callRate)));

            }
        }

        // Only positive contact ids are looked up; the cache is keyed by the id as a string, and
        // on a miss loadContactPhoto's boolean result decides whether a photo is used.
        boolean hasPhoto = false;
        if (contact.contactId > 0) {
            if (photoCache.getCached("" + contact.contactId) != null) {
                hasPhoto = true;
            } else {
                hasPhoto = photoCache.loadContactPhoto(
                        contact.contactId, false);
            }

        }
        if (hasPhoto) {
            // The bitmap is read from the cache again and scaled to the cache's width and height;
            // the mask overlays it and the letter badge is hidden.
            Bitmap photo = photoCache.getCached("" + contact.contactId);
            Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo,
                    photoCache.getWidth(),
                    photoCache.getHeight(), false);
            iconView.setImageBitmap(scaledPhoto);
            maskView.setVisibility(View.VISIBLE);
            letterPopLayout.setVisibility(View.GONE);
        } else {
            // Each branch sets every view's visibility because the adapter reuses row views, and a
            // row must not keep the photo or letter of the contact bound to it before.
            iconView.setImageResource(R.drawable.mask_letter);
            maskView.setVisibility(View.GONE);
            letterPopLayout.setVisibility(View.VISIBLE);
            if (!hasName) {
                letterPopView.setVisibility(View.GONE);
            } else if (fragment.contactHelper.startsWithLetter(contact.name)) {
                // The badge shows only when startsWithLetter accepts the name and uses its first
                // character; for example, Maria gives M.
                letterPopView
                        .setText(contact.name
                                .subSequence(0, 1));
                letterPopView.setVisibility(View.VISIBLE);
            } else {
                letterPopView.setText("");
                letterPopView.setVisibility(View.GONE);
            }
        }

    }
}
