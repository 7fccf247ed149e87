/*
 * Caches the sticky header's TextView for a CountriesAdapter header view and is kept as that
 * view's tag.
 */
package com.fk.ui;

import android.widget.TextView;

class HeaderHolder {

    final CountriesAdapter adapter;

    TextView headerText;

    /**
    * constructor.
    * @param adapter adapter
    */
    HeaderHolder(final CountriesAdapter adapter) {

        this.adapter = adapter;

    }

}
