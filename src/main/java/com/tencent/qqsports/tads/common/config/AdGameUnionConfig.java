/*
 * Holds the game-entry object shared with AdCacheGameEntry and turns an XML DOM into GameUnionCell
 * objects. adCacheGameEntry is seeded from storage the first time this class is touched, then
 * replaced or cleared by AdCacheGameEntry's update path.
 */
package com.tencent.qqsports.tads.common.config;

import com.tencent.qqsports.tads.common.data.GameUnionCell;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdGameUnionConfig {

  //gameUnion
  private static final String CONFIG_GAME_UNION_ID = "id";
  private static final String CONFIG_GAME_UNION_ICON = "iconUrl";
  private static final String CONFIG_GAME_UNION_DESCRIPTION = "description";
  private static final String CONFIG_GAME_UNION_JUMP_URL = "jumpUrl";

  public static AdCacheGameEntry adCacheGameEntry = AdCacheGameEntry.getFromSp();

  /**
   * Visits every gameUnionCell element in document order. Each of the four fields comes from the
   * first matching descendant tag's first child node, so each cell must carry all four tags with
   * text. A document with no cells yields an empty list.
   */
  private static List<GameUnionCell> parseGameUnionCell(Document doc) {
    NodeList nodeList = doc.getElementsByTagName("gameUnionCell");
    if (nodeList == null) {
      return null;
    }

    List<GameUnionCell> gameUnionCellList = new ArrayList<>();
    for (int index = 0; index < nodeList.getLength(); index++) {
      Element gameUnionCell = (Element) nodeList.item(index);
      String id = gameUnionCell.getElementsByTagName(CONFIG_GAME_UNION_ID).item(0).getFirstChild().getNodeValue();
      String iconUrl = gameUnionCell.getElementsByTagName(CONFIG_GAME_UNION_ICON).item(0).getFirstChild().getNodeValue();
      String description = gameUnionCell.getElementsByTagName(CONFIG_GAME_UNION_DESCRIPTION).item(0).getFirstChild().getNodeValue();
      String jumpUrl = gameUnionCell.getElementsByTagName(CONFIG_GAME_UNION_JUMP_URL).item(0).getFirstChild().getNodeValue();
      GameUnionCell cell = new GameUnionCell(id, iconUrl, description, jumpUrl);
      gameUnionCellList.add(cell);
    }
    return gameUnionCellList;
  }

}
