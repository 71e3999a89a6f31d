/*
 * Shows one card in either a short or a full layout, both inflated together from card_view, and
 * toggles which one is visible. Both modes bind the same image and description views and differ
 * only in which text view receives the card text, rendered from HTML. Images load through Picasso
 * from the app's assets, with a white placeholder until the load finishes.
 */
package com.selvator.kickcounter.fragments.cards;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.util.NetworkUtils;
import com.squareup.picasso.Picasso;

public class CardView extends FrameLayout {

  private final View root;
  private final View fullCard;
  private final View shortCard;
  private final ImageView imageView;
  private final TextView descriptionView;
  private final TextView shortTextView;
  private final TextView fullTextView;

  public CardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    root = LayoutInflater.from(getContext()).inflate(R.layout.card_view, this, true);
    fullCard = root.findViewById(R.id.full_card);
    shortCard = root.findViewById(R.id.short_card);
    imageView = root.findViewById(R.id.card_view_image);
    descriptionView = root.findViewById(R.id.card_view_description);
    shortTextView = root.findViewById(R.id.short_text);
    fullTextView = root.findViewById(R.id.full_text);
  }

  public CardView(Context context) {
    this(context, null);
  }

  public void setCard(Card card, boolean showFull) {
    if (showFull) {
      // Exactly one of the two layouts is visible after each call, so a recycled view switches
      // cleanly between modes.
      shortCard.setVisibility(GONE);
      fullCard.setVisibility(VISIBLE);
      bindFull(card);
    } else {
      shortCard.setVisibility(VISIBLE);
      fullCard.setVisibility(GONE);
      bindShort(card);
    }
  }

  private void bindShort(Card card) {
    bindImage(card);
    bindDescription(card);
    bindShortText(card);
  }

  private void bindFull(Card card) {
    bindImage(card);
    bindDescription(card);
    bindFullText(card);
  }

  private void bindImage(Card card) {
    String image = card.getImage();
    // The path comes from NetworkUtils.getImagePath and is resolved under the asset folder URL.
    Picasso.with(getContext()).load("file:///android_asset/" + NetworkUtils.getImagePath(image))
        .placeholder(R.drawable.white_background)
        .into(imageView);
  }

  private void bindDescription(Card card) {
    String description = card.getDescription();
    // A null description leaves whatever text the view already had, which on a reused row is the
    // previous card's.
    if (description != null) {
      descriptionView.setText(Html.fromHtml(description));
    }
  }

  private void bindShortText(Card card) {
    // The same rule holds for text: null keeps the earlier text.
    if (card.getText() != null) {
      shortTextView.setText(Html.fromHtml(card.getText()));
    }
  }

  private void bindFullText(Card card) {
    if (card.getText() != null) {
      fullTextView.setText(Html.fromHtml(card.getText()));
    }
  }
}
