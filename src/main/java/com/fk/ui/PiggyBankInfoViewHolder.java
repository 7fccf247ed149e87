/*
 * Caches the info TextView of one piggy bank row and is stored as that row's tag.
 */
package com.fk.ui;

import android.widget.TextView;

class PiggyBankInfoViewHolder {
	final PiggyBankInfoAdapter adapter;
	
	TextView infoText;
	
	PiggyBankInfoViewHolder(PiggyBankInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
