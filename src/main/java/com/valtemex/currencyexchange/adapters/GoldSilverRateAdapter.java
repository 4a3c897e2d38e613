/*
 * Shows GoldSilverItem entries as rows with title, price, unit and icon. Nothing happens when a
 * row is tapped. The adapter reads the list given to its constructor and binds rows from it by
 * position.
 */
package com.valtemex.currencyexchange.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.models.GoldSilverItem;

import java.util.List;

public class GoldSilverRateAdapter extends RecyclerView.Adapter<GoldSilverRateAdapter.ViewHolder> {

    private List<GoldSilverItem> goldSilverItems;

    /**
     * The list is stored by reference, so the caller must notify the adapter after changing it.
     */
    public GoldSilverRateAdapter(List<GoldSilverItem> goldRates) {
        this.goldSilverItems = goldRates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_silver_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoldSilverItem goldSilverItem = goldSilverItems.get(position);
        holder.txtTitle.setText(goldSilverItem.getTitle());
        // The price is shown with a "Rs. " prefix; a price of 1500 becomes "Rs. 1500".
        holder.txtPrice.setText("Rs. " + goldSilverItem.getPrice());
        holder.txtUnit.setText(goldSilverItem.getUnit());
        // getIcon is used as a drawable resource id and must point to an existing image resource.
        holder.imgIcon.setImageResource(goldSilverItem.getIcon());
    }

    @Override
    public int getItemCount() {
        return goldSilverItems.size();
    }

    /**
     * Holds the views of one row, looked up once when the row is inflated and reused whenever it
     * is rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtPrice;
        private TextView txtUnit;
        private ImageView imgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtGoldSilverTitle);
            txtPrice = itemView.findViewById(R.id.txtGoldSilverPrice);
            txtUnit = itemView.findViewById(R.id.txtGoldSilverUnit);
            imgIcon = itemView.findViewById(R.id.imgGoldSilverIcon);
        }
    }
}
