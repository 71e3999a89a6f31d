/*
 * Plain data holder for one card, filled field by field by the XML parser and read by the card
 * view for its image, description and text, with an optional nested Ad.
 */
package com.selvator.kickcounter.fragments.cards;

import java.io.Serializable;

public class Card implements Serializable{

  private String id;
  private String image;
  private String description;
  private String category;
  private String status;
  /**
   * Holds raw markup taken from the XML body, which both the short and the full layouts render
   * with Html.fromHtml.
   */
  private String text;
  private Ad ad;

  public void setId(String id) {
    this.id = id;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setAd(Ad ad) {
    this.ad = ad;
  }
}
