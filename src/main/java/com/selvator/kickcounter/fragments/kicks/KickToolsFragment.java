package com.selvator.kickcounter.fragments.kicks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvator.kickcounter.fragments.cards.CardListView;
import com.selvator.kickcounter.fragments.cards.CardParser;
import com.selvator.kickcounter.util.ContentUtils;

/**
 * Tools page. It is a card list built in code from the bundled tools/kick_counter.xml asset, with
 * no layout file. Cards are filtered before display.
 */
public class KickToolsFragment extends androidx.e.a.d {
	@Override
	public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final CardListView cardListView = new CardListView(j());
		final String tools = ContentUtils.readAsset("tools/kick_counter.xml", j());
		cardListView.setCards(ContentUtils.filterCards(new CardParser().loadCards(j(), tools)));
		return cardListView;
	}
}
