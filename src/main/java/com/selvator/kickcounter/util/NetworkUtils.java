/*
 * Holds separate static helpers: a connectivity check, builders of relative paths for localized
 * text and for images, and a filter that keeps cards without a status.
 */
package com.selvator.kickcounter.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvator.kickcounter.fragments.cards.Card;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        return activeNetworkInfo != null;
    }

    public static String getLocalizedTextPath(String file, Context context) {
        // For example, file "intro.txt" with a device language of "de" gives "text/de/intro.txt".
        return "text/" + context.getResources().getConfiguration().locale.getLanguage() + "/" + file;
    }

    public static String getImagePath(String image) {
        return "images/" + image;
    }

    public static List<Card> filterCards(List<Card> cards) {
        List<Card> result = new ArrayList<Card>();

        for (Card card : cards) {
            // A null and an empty status both count as none; any other value drops the card, and
            // the kept cards stay in input order.
            if (card.getStatus() == null || "".equals(card.getStatus())) {
                result.add(card);
            }
        }

        return result;
    }
}
