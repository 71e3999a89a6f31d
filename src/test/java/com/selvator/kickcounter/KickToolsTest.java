/*
 * Checks that the tools page lists the two bundled cards with their titles and body text.
 */
package com.selvator.kickcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class KickToolsTest extends AppTestSupport {

  @Test
  public void toolsPageShowsTheBundledCardsWithoutStatus() {
    ListView cards = page(startAccepted(), 3).findViewById(R.id.cards_list_view);
    ListAdapter adapter = cards.getAdapter();
    assertEquals(2, adapter.getCount());
    // Rows are built straight from the adapter with no recycled view, so no layout pass is needed.
    View first = adapter.getView(0, null, cards);
    assertEquals("How to count kicks", text(first, R.id.card_view_description));
    assertTrue(text(first, R.id.full_text).startsWith("Lie on your side, tap Kick"));
    assertEquals("When to count", text(adapter.getView(1, null, cards), R.id.card_view_description));
  }

  private static String text(View root, int id) {
    // Trimmed because the card texts may carry surrounding whitespace.
    return ((TextView) root.findViewById(id)).getText().toString().trim();
  }
}
