/*
 * Holds one display row: an int icon plus title, unit and price kept as strings exactly as passed,
 * so no numeric parsing or formatting happens here.
 */
package com.valtemex.currencyexchange.models;

public class GoldSilverItem {
    private int icon;
    private String title, unit, price;

    public GoldSilverItem(int icon, String title, String unit, String price) {
        this.icon = icon;
        this.title = title;
        this.unit = unit;
        this.price = price;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }
}
