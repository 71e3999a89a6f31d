/*
 * Supplies list rows for cards, each row a card_view_list_item layout whose CardView is bound to
 * the card at that position. The row count comes from the items added to the ArrayAdapter base,
 * while row content is read from the cards list by index, so the two must match in size and order.
 * CardListView keeps them matched by adding the same list it passes in.
 */
package com.selvator.kickcounter.fragments.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selvator.kickcounter.R;

import java.util.List;

public class CardAdapter extends ArrayAdapter<Object> {

  private final List<Card> cards;
  private final boolean showFull;
  private final LayoutInflater inflater;

  public CardAdapter(Context context, List<Card> cards, boolean showFull) {
    super(context, R.layout.card_view_list_item);
    this.cards = cards;
    this.showFull = showFull;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getViewTypeCount() {
    // Only one row type exists, so any recycled row can be rebound to any card.
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int itemViewType = getItemViewType(position);
    switch (itemViewType){
      case 0:
        return bindView(position, convertView, parent);
      default:
        throw new IllegalArgumentException("No such type " + itemViewType);
    }
  }

  private View bindView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.card_view_list_item, parent, false);
    }
    CardView cardView = convertView.findViewById(R.id.card_view_container);
    Card card = cards.get(position);
    cardView.setCard(card, showFull);
    return convertView;
  }
}
