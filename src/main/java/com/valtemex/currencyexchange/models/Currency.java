/*
 * Holds one currency's unit, selling and buying values as doubles, plus a String label, all fixed
 * at construction.
 */
package com.valtemex.currencyexchange.models;

public class Currency {
    private String currency;
    private double unit, buying, selling;

    /**
     * The argument order is selling then buying, which differs from the field declaration, so
     * callers must pass the values in this order.
     */
    public Currency(String currency, double unit, double selling, double buying) {
        this.currency = currency;
        this.unit = unit;
        this.selling = selling;
        this.buying = buying;
    }

    public String getCurrency() {
        return currency;
    }

    public double getUnit() {
        return unit;
    }

    public double getSelling() {
        return selling;
    }

    public double getBuying() {
        return buying;
    }
}
