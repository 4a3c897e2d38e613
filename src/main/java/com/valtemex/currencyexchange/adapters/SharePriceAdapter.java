/*
 * Binds SharePrice items to rows with name, last price and change. Each row is coloured green, red
 * or neutral, with a matching indicator drawable, by the sign of the change. Taps pass through
 * each ViewHolder to the listener given to the constructor. That listener gets the row's position,
 * which the caller uses to look up the item.
 */
package com.valtemex.currencyexchange.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.listener.OnClickListener;
import com.valtemex.currencyexchange.models.SharePrice;

import java.util.List;

public class SharePriceAdapter extends RecyclerView.Adapter<SharePriceAdapter.ViewHolder> {

    private List<SharePrice> sharePrices;
    private OnClickListener listener;
    private Context context;

    public SharePriceAdapter(Context context, List<SharePrice> sharePrices, OnClickListener listener) {
        this.context = context;
        this.sharePrices = sharePrices;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_price_list_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SharePrice sharePrice = sharePrices.get(position);
        holder.txtName.setText(sharePrice.getFullName());
        // A trailing ".00" is removed so whole prices look shorter: "512.00" becomes "512", while
        // "512.50" stays as it is.
        holder.txtValue.setText(sharePrice.getLtp().replace(".00", ""));
        holder.txtChange.setText(sharePrice.getFormattedChange());

        int colorID;
        int positionIndicator;
        // The sign of getChange picks both the text colour and the indicator: positive uses up,
        // negative uses down, and exactly zero uses same. Both are set on every bind, so recycled
        // rows never keep the previous row's colour.
        if (sharePrice.getChange() > 0) {
            colorID = R.color.up;
            positionIndicator = R.drawable.up;
        } else if (sharePrice.getChange() < 0) {
            colorID = R.color.down;
            positionIndicator = R.drawable.down;
        } else {
            colorID = R.color.same;
            positionIndicator = R.drawable.same;
        }

        // The colour is looked up through the context given to the constructor.
        holder.txtChange.setTextColor(context.getResources().getColor(colorID));
        holder.positionIndicator.setBackgroundResource(positionIndicator);
    }

    @Override
    public int getItemCount() {
        return sharePrices.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnClickListener mListener;
        private View positionIndicator;
        private TextView txtName;
        private TextView txtValue;
        private TextView txtChange;

        /**
         * The row view itself gets the click handler, so a tap anywhere on the row is reported.
         */
        ViewHolder(View v, OnClickListener listener) {
            super(v);
            this.mListener = listener;
            positionIndicator = v.findViewById(R.id.positionIndicator);
            txtName = v.findViewById(R.id.txtName);
            txtValue = v.findViewById(R.id.txtValue);
            txtChange = v.findViewById(R.id.txtChange);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the current layout position to the listener, which uses it as an index into
            // the list the adapter was built with.
            mListener.onClick(v, getLayoutPosition());
        }
    }
}
