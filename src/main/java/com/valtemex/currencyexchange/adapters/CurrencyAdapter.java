/*
 * Binds Currency items to rows showing the code, unit and buying and selling rates, plus an icon.
 * Tapping a row opens the Converter activity. Its Intent carries that row's position, its rates
 * and the date given to the constructor. The click listener is created per ViewHolder inside the
 * adapter, so the caller supplies no listener. It reads the current list when the row is tapped.
 */
package com.valtemex.currencyexchange.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.activities.Converter;
import com.valtemex.currencyexchange.listener.OnClickListener;
import com.valtemex.currencyexchange.models.Currency;
import com.valtemex.currencyexchange.utils.CommonUtils;

import java.util.ArrayList;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {
    private ArrayList<Currency> currencies;
    private Context context;
    private String date;

    public CurrencyAdapter(Context context, ArrayList<Currency> currencies, String date) {
        this.currencies = currencies;
        this.context = context;
        this.date = date;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.currency_list_item, parent, false);
        // The listener reads currencies at click time, so it uses whatever the list holds at that
        // moment, not what was there when the holder was created.
        return new ViewHolder(view, new OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                Currency currency = currencies.get(position);
                Intent intent = new Intent(context, Converter.class);
                // The position is passed along with the rates; the receiving screen gets both the
                // index and the chosen row's values.
                intent.putExtra("position", position);

                intent.putExtra("date", date);
                intent.putExtra("currency", currency.getCurrency());
                intent.putExtra("unit", currency.getUnit());
                intent.putExtra("buying", currency.getBuying());
                intent.putExtra("selling", currency.getSelling());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Currency currency = currencies.get(position);
        viewHolder.txtCurrency.setText(currency.getCurrency());
        // Unit goes through CommonUtils.withoutZero before display, while the rates below are
        // shown with String.format("%s"), the default Java text for the value.
        viewHolder.txtUnit.setText(String.format("%s", CommonUtils.withoutZero.format(currency.getUnit())));
        viewHolder.txtSelling.setText(String.format("%s", currency.getSelling()));

        // A rate of exactly zero is shown as "-" instead of "0.0"; the earlier setText is
        // overwritten, which also resets any recycled row.
        if (currency.getSelling() == 0)
            viewHolder.txtSelling.setText("-");

        viewHolder.txtBuying.setText(String.format("%s", currency.getBuying()));

        if (currency.getBuying() == 0)
            viewHolder.txtBuying.setText("-");

        // The icon is chosen by row position, not by currency code, so the list order must match
        // the order of icons in CommonUtils.getCurrencyIcon.
        viewHolder.imgCurrencyIcon.setImageResource(CommonUtils.getCurrencyIcon(position));
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnClickListener mListener;
        public TextView txtCurrency;
        public TextView txtUnit;
        TextView txtSelling;
        TextView txtBuying;
        public ImageView imgCurrencyIcon;

        ViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            this.mListener = listener;
            txtCurrency = itemView.findViewById(R.id.txtCurrency);
            txtUnit = itemView.findViewById(R.id.txtUnit);
            txtSelling = itemView.findViewById(R.id.txtSellingRate);
            txtBuying = itemView.findViewById(R.id.txtBuyingRate);
            imgCurrencyIcon = itemView.findViewById(R.id.imgCurrencyIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with the row's current layout position to the listener built in
            // onCreateViewHolder.
            mListener.onClick(v, getLayoutPosition());
        }
    }
}
