/*
 * Holds an ad's title and link, filled by the parser's setters.
 */
package com.selvator.kickcounter.fragments.cards;

public class Ad {

  private String title;
  private String link;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setLink(String link) {
    this.link = link;
  }
}
