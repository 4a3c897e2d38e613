/*
 * Holds one fuel row: an int icon, a title and a price kept as text, all set in the constructor
 * and only read afterwards.
 */
package com.valtemex.currencyexchange.models;

public class FuelItem {
    private int icon;
    private String title, price;

    public FuelItem(int icon, String title, String price) {
        this.icon = icon;
        this.title = title;
        this.price = price;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
