/*
 * Shows a fixed list of FuelItem entries, with title, price and icon in each row, without any
 * click handling. The adapter only reads the list it was given. It binds each position straight
 * from that list and never changes it.
 */
package com.valtemex.currencyexchange.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.models.FuelItem;

import java.util.List;

public class FuelRateAdapter extends RecyclerView.Adapter<FuelRateAdapter.ViewHolder> {

    private List<FuelItem> fuelItems;

    /**
     * The list is stored by reference; the row count always follows its current size.
     */
    public FuelRateAdapter(List<FuelItem> fuelRates) {
        this.fuelItems = fuelRates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FuelItem fuelItem = fuelItems.get(position);
        holder.txtFuelTitle.setText(fuelItem.getTitle());
        holder.txtFuelPrice.setText(fuelItem.getPrice());
        // getIcon must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.imgFuelIcon.setImageResource(fuelItem.getIcon());
    }

    @Override
    public int getItemCount() {
        return fuelItems.size();
    }

    /**
     * Caches the three row views so onBindViewHolder does not have to call findViewById again when
     * a row is recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtFuelTitle;
        private TextView txtFuelPrice;
        private ImageView imgFuelIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            txtFuelTitle = itemView.findViewById(R.id.txtFuelTitle);
            txtFuelPrice = itemView.findViewById(R.id.txtFuelPrice);
            imgFuelIcon = itemView.findViewById(R.id.imgFuelIcon);
        }
    }
}
