/*
 * Reads card definitions from an XML asset into Card objects. loadCards opens the asset and hands
 * the stream to parseCards, which accepts a root of either cards (many) or card (one) and builds
 * each card through parseCard and parseAd. Text fields keep their inner markup through
 * nodeToString so the view can render it as HTML, while image and link take plain text only. Every
 * failure ends as an empty list rather than an exception.
 */
package com.selvator.kickcounter.fragments.cards;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CardParser {

  List<Card> parseCards(InputStream inputStream) {
    List<Card> cards;
    try {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      Document document = documentBuilder.parse(inputStream);
      // Takes the document's first child; if it is not an element named cards or card, neither
      // branch matches and the result is empty.
      Node rootNode = document.getChildNodes().item(0);
      cards = new ArrayList<>();
      if (rootNode.getNodeName().equals("cards")) {
        for (int cardNumber = 0; cardNumber < rootNode.getChildNodes().getLength(); cardNumber++) {
          Node card = rootNode.getChildNodes().item(cardNumber);
          // Skips whitespace text nodes and any element not named card.
          if (card.getNodeName().equals("card")) {
            Card parsedCard = parseCard(card);
            cards.add(parsedCard);
          }
        }
      } else if (rootNode.getNodeName().equals("card")) {
        Card parsedCard = parseCard(rootNode);
        cards.add(parsedCard);
      }
    } catch (Exception e) {
      // Any parse or transform error discards the cards already built and yields an empty list.
      return new ArrayList<>();
    } finally {
      try {
        // Closes the stream on every path, including after an error; a failure to close is
        // ignored.
        inputStream.close();
      } catch (IOException e) {
        // UNUSED
      }
    }
    return cards;
  }

  public List<Card> loadCards(Context context, String assetName) {
    try {
      InputStream inputStream = context.getAssets().open(assetName);
      // Parses with a fresh parser instance; a missing asset also ends in an empty list.
      CardParser cardParser = new CardParser();
      return cardParser.parseCards(inputStream);
    } catch (Exception e) {
      return new ArrayList<>();
    }
  }

  private Card parseCard(Node card) throws TransformerException {
    Card parsedCard = new Card();
    for (int cardPropertyNumber = 0; cardPropertyNumber < card.getChildNodes().getLength(); cardPropertyNumber++) {
      Node cardProperty = card.getChildNodes().item(cardPropertyNumber);
      // Unknown tags fall to default and are ignored; a repeated tag overwrites the earlier value.
      switch (cardProperty.getNodeName()) {
        case "id":
          parsedCard.setId(nodeToString(cardProperty));
          break;
        case "image":
          // getTextContent keeps only the text, dropping any nested tags.
          parsedCard.setImage(cardProperty.getTextContent());
          break;
        case "description":
          parsedCard.setDescription(nodeToString(cardProperty));
          break;
        case "category":
          parsedCard.setCategory(nodeToString(cardProperty));
          break;
        case "status":
          parsedCard.setStatus(nodeToString(cardProperty));
          break;
        case "text":
          parsedCard.setText(nodeToString(cardProperty));
          break;
        case "ad":
          parsedCard.setAd(parseAd(cardProperty));
          break;
        default:
          break;
      }
    }
    return parsedCard;
  }

  private Ad parseAd(Node ad) throws TransformerException {
    Ad parsedAd = new Ad();
    for (int cardPropertyNumber = 0; cardPropertyNumber < ad.getChildNodes().getLength(); cardPropertyNumber++) {
      Node cardProperty = ad.getChildNodes().item(cardPropertyNumber);
      switch (cardProperty.getNodeName()) {
        case "title":
          parsedAd.setTitle(nodeToString(cardProperty));
          break;
        case "link":
          parsedAd.setLink(cardProperty.getTextContent());
          break;
        default:
          break;
      }
    }
    return parsedAd;
  }

  public String nodeToString(Node node) throws TransformerException {
    // Serializes each child node in turn and joins the results, so for a description holding Hi
    // followed by a b element, the output is Hi plus the serialized b element, without the outer
    // description tag.
    StringBuilder string = new StringBuilder();
    NodeList nodeList = node.getChildNodes();
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    // Omits an XML declaration before each fragment; indented output may add line breaks around
    // elements.
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node currentNode = nodeList.item(i);
      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(currentNode), new StreamResult(writer));
      string.append(writer.toString());
      writer.flush();
    }
    return string.toString();
  }
}
