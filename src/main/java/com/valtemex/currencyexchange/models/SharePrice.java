/*
 * Holds one share quote, with most fields kept as strings and only the change stored as a double.
 * Two helpers build display text from these fields.
 */
package com.valtemex.currencyexchange.models;

public class SharePrice {
    private String shortName, name, ltp, ltv, high, low, open, quantity;
    private double change;

    public SharePrice(String shortName, String name, String ltp, String ltv, double change, String high, String low, String open, String quantity) {
        this.shortName = shortName;
        this.name = name;
        this.ltp = ltp;
        this.ltv = ltv;
        this.change = change;
        this.high = high;
        this.low = low;
        this.open = open;
        this.quantity = quantity;
    }

    public String getShortName() {
        return shortName;
    }

    public String getName() {
        return name;
    }

    public String getLtp() {
        return ltp;
    }

    public String getLtv() {
        return ltv;
    }

    public double getChange() {
        return change;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getOpen() {
        return open;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Joins name and shortName, so "Sample" and "SMP" give "Sample (SMP)"; a null field prints as
     * "null".
     */
    public String getFullName() {
        return String.format("%s (%s)", name, shortName);
    }

    /**
     * Uses the double's default text form and appends a percent sign: 1.5 gives "1.5%", -2 gives
     * "-2.0%" and 3 gives "3.0%".
     */
    public String getFormattedChange() {
        return String.format("%s%%", change);
    }
}
