/*
 * Shows a list of cards for the kick counter. CardParser parses them from the
 * tools/kick_counter.xml path, which NetworkUtils localises, and NetworkUtils.filterCards filters
 * them before display. The card view is the fragment's whole layout.
 */
package com.selvator.kickcounter.fragments.kicks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvator.kickcounter.fragments.cards.CardListView;
import com.selvator.kickcounter.fragments.cards.CardParser;
import com.selvator.kickcounter.util.NetworkUtils;

public class KickToolsFragment extends androidx.fragment.app.Fragment {
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final CardListView cardListView = new CardListView(getContext());
		final String tools = NetworkUtils.getLocalizedTextPath("tools/kick_counter.xml", getContext());
		cardListView.setCards(NetworkUtils.filterCards(new CardParser().loadCards(getContext(), tools)));
		return cardListView;
	}
}
