/*
 * Serves a two-app list, starts AboutPage and waits until its progress dialog closes. It then
 * checks the rows' names in order, and that tapping the second row starts a view intent with that
 * app's market URI.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutPageTest extends WithServer {

    @Test
    public void listsTheMakersAppsAndATapOpensItsStorePage() throws Exception {
        // Image links point at the local server, which answers 404 for them, since only the list
        // endpoint is served.
        serve("browse_multai_apps.php", "{\"status\":true,\"apps\":["
                + "{\"id\":1,\"name\":\"Unit Converter\",\"package_name\":\"com.valtemex.unitconverter\",\"image_link\":\"" + server.url("/1.png") + "\"},"
                + "{\"id\":2,\"name\":\"Loan Calculator\",\"package_name\":\"com.valtemex.loancalculator\",\"image_link\":\"" + server.url("/2.png") + "\"}]}");
        // Android creates the providers of the manifest when the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valtemex.currencyexchange.com.squareup.picasso");
        AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
        awaitAnswer();

        RecyclerView list = about.findViewById(R.id.recyclerView);
        // Two entries go in and two rows come out, so none was dropped or duplicated.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Unit Converter", text(list, 0, R.id.txtAppName));
        assertEquals("Loan Calculator", text(list, 1, R.id.txtAppName));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market form is the one recorded, so the web fallback in openStorePage is not taken
        // here.
        assertEquals("market://details?id=com.valtemex.loancalculator", store.getDataString());
    }
}
