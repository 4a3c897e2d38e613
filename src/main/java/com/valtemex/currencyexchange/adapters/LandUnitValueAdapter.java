/*
 * Shows pairs of land unit names and numeric values as rows, with each value rounded to at most
 * three decimals. The two lists are matched by index, so entry i of one belongs with entry i of
 * the other. The adapter only displays them and has no click handling.
 */
package com.valtemex.currencyexchange.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class LandUnitValueAdapter extends RecyclerView.Adapter<LandUnitValueAdapter.ViewHolder> {

    private List<String> landUnits;
    private List<Double> landUnitValues;
    private NumberFormat numberFormat;

    public LandUnitValueAdapter(List<String> landUnits, List<Double> landUnitValues) {
        this.landUnits = landUnits;
        this.landUnitValues = landUnitValues;
        // "##.###" shows up to three decimals and drops trailing zeros, so 12.34567 becomes
        // "12.346", 1.50 becomes "1.5" and 2.0 becomes "2".
        this.numberFormat = new DecimalFormat("##.###");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.land_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtLandUnit.setText(landUnits.get(position));
        // Both lists are read at the same index, so landUnits must be at least as long as
        // landUnitValues.
        holder.txtLandUnitValue.setText(numberFormat.format(landUnitValues.get(position)));
    }

    @Override
    public int getItemCount() {
        // The row count comes from the values list alone; a shorter landUnits list would throw
        // when those rows are bound.
        return landUnitValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtLandUnit;
        private TextView txtLandUnitValue;

        public ViewHolder(View itemView) {
            super(itemView);
            txtLandUnit = itemView.findViewById(R.id.txtLandUnit);
            txtLandUnitValue = itemView.findViewById(R.id.txtLandUnitValue);
        }
    }
}
