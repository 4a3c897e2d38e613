/*
 * Click callback that hands the implementer both the clicked View and an int position.
 */
package com.valtemex.currencyexchange.listener;

import android.view.View;

public interface OnClickListener {
    void onClick(View view, int position);
}
