/*
 * Immutable holder for an app entry. The constructor sets four values once, and getters read them
 * back. There are no setters or checks, so nulls pass through unchanged.
 */
package com.valtemex.currencyexchange.models;

public class App {
    private int id;
    private String name;
    private String package_name;
    private String image_link;

    public App(int id, String name, String package_name, String image_link) {
        this.id = id;
        this.name = name;
        this.package_name = package_name;
        this.image_link = image_link;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getImage_link() {
        return image_link;
    }
}
