/*
 * Frame view that inflates a ListView from list_view and fills it with cards through a new
 * CardAdapter on each call.
 */
package com.selvator.kickcounter.fragments.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.selvator.kickcounter.R;

import java.util.List;

public class CardListView extends FrameLayout {

  private final ListView listView;

  public CardListView(Context context) {
    this(context, null);
  }

  public CardListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.list_view, this, true);
    listView = view.findViewById(R.id.cards_list_view);
  }

  public void setCards(List<Card> cards) {
    // Defaults to the full card layout.
    setCards(cards, true);
  }

  public void setCards(List<Card> cards, boolean showFull) {
    CardAdapter cardAdapter = new CardAdapter(getContext(), cards, showFull);
    // The adapter's own count comes from these added items, so without addAll the list would show
    // no rows even though the cards list is set.
    cardAdapter.addAll(cards);
    listView.setAdapter(cardAdapter);
  }
}
