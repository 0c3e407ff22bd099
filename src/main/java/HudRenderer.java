import javax.microedition.lcdui.Graphics;

public final class HudRenderer implements Navigable, Paintable {
  public static void drawFrame(Graphics g) {
    int w = LayoutUtil.getMetric(2, 3);
    int h = LayoutUtil.getMetric(2, 4);
    int rw = Draw.getWidth(232);
    int rh = Draw.getHeight(232);
    int maxW = w / rw + (w % rw == 0 ? 0 : 1);
    int maxH = h / rh + (h % rh == 0 ? 0 : 1);
    // background tiles
    for (int rowIdx = 0; rowIdx < maxH; rowIdx++) {
      for (int colIdx = 0; colIdx < maxW; colIdx++) {
        Draw.drawSprite(g, 232, colIdx * rw, rowIdx * rh, 20);
      }
    }
    // corners
    Draw.drawSprite(g, 355, 0, 0, 20);
    int rw2 = Draw.getWidth(355);
    int rh2 = Draw.getHeight(355);
    int x2 = w - rw2;
    Draw.drawSpriteTransformed(g, 355, 1, x2, 0, 20);
    int y2 = h - rh2;
    Draw.drawSpriteTransformed(g, 355, 2, 0, y2, 20);
    Draw.drawSpriteTransformed(g, 355, 3, x2, y2, 20);
    // top and bottom edges
    int edgeW = Draw.getWidth(363);
    int edgeH = Draw.getHeight(363);
    int innerW = w - (rw2 << 1);
    int edgeCount = innerW / edgeW + (innerW % edgeW == 0 ? 0 : 1);
    int edgeX = rw2;
    int bottomY = h - edgeH;
    Draw.resetClip(g, 2);
    for (int i = 0; i < edgeCount; i++) {
      Draw.setClip(g, edgeX, 0, innerW, edgeH);
      Draw.drawSprite(g, 363, edgeX + i * edgeW, 0, 20);
      Draw.resetClip(g, 2);
      Draw.setClip(g, edgeX, bottomY, innerW, edgeH);
      Draw.drawSpriteTransformed(g, 363, 2, edgeX + i * edgeW, bottomY, 20);
      Draw.resetClip(g, 2);
    }
    // left and right edges
    int sideW = Draw.getWidth(437);
    int sideH = Draw.getHeight(437);
    int innerH = h - (rh2 << 1);
    int sideCount = innerH / sideH + (innerH % sideH == 0 ? 0 : 1);
    int sideY = rh2;
    int rightX = w - sideW;
    for (int i = 0; i < sideCount; i++) {
      Draw.setClip(g, 0, sideY, sideW, innerH);
      Draw.drawSprite(g, 437, 0, sideY + i * sideH, 20);
      Draw.resetClip(g, 2);
      Draw.setClip(g, rightX, sideY, sideW, innerH);
      Draw.drawSpriteTransformed(g, 437, 1, rightX, sideY + i * sideH, 20);
      Draw.resetClip(g, 2);
    }
    char character = MenuConstants.SCREEN_KIND
        .charAt(MenuState.screenId);
    int titleX = 0;
    int titleY = 0;
    int capSprite = 0;
    int fillSprite = 0;
    int textId = 0;
    if (character == '\b') {
      textId = 30;
      titleY = 25;
      capSprite = 406;
      fillSprite = 34;
    } else if (character == '\f') {
      textId = Config.titleTextId;
      titleY = 18;
      capSprite = 577;
      fillSprite = 152;
      int capHeight = Draw.getHeight(577) + 5;
      Config.listX = PanelLayout.left;
      Config.listY = capHeight + 18;
      Config.listWidth = PanelLayout.width;
      Config.listHeight = PanelLayout.height - capHeight;
    } else if (character != '\t' && character != '\u000b') {
      if (character == '\n') {
        int iconSprite = -1;
        if (MenuState.screenId == 38) {
          int cycle = 0;
          for (int bit = 0; cycle < GridMenu.itemCount && bit < 31; bit++) {
            if (Config.showAll || (GridMenu.itemMask & 1L << bit) != 0L) {
              if (cycle == GridMenu.selectedIndex) {
                textId = GameTables.INFO_NAME
                    .charAt(GameTables.ITEM_INFO
                    .charAt(bit));
                iconSprite = GameTables.INFO_ICON
                    .charAt(GameTables.ITEM_INFO
                    .charAt(bit));
                break;
              }
              cycle++;
            }
          }
          capSprite = 577;
          fillSprite = 152;
        } else {
          int cycle = 0;
          for (int bit = 0; cycle < GridMenu.itemCount && bit <= 20; bit++) {
            if (Config.showAll || (GridMenu.categoryMask & 1L << bit) != 0L) {
              if (cycle == GridMenu.selectedIndex) {
                textId = GameTables.CAT_NAME
                    .charAt(bit);
                iconSprite = GameTables.CAT_SPRITE
                    .charAt(bit);
                break;
              }
              cycle++;
            }
          }
          capSprite = 90;
          fillSprite = 7;
        }
        int iconX = PanelLayout.left;
        int iconY = PanelLayout.top;
        int iconW = ScrollPanel.itemWidth;
        int iconH = ScrollPanel.itemHeight;
        if (MenuState.screenId == 38) {
          Draw.drawSprite(g, 381, iconX, iconY, 20);
          Draw.drawSprite(
              g,
              iconSprite,
              iconX + (iconW - Draw.getWidth(iconSprite) >> 1),
              iconY + (iconH - Draw.getHeight(iconSprite) >> 1),
              20);
        } else {
          Draw.drawSprite(g, iconSprite, iconX, iconY, 20);
        }
        titleX = iconX + iconW + 2;
        titleY = iconY + (iconH - Draw.getHeight(capSprite) >> 1);
      }
    } else {
      if (MenuState.screenId != 36 && MenuState.screenId != 40) {
        if (MenuState.screenId == 37) {
          textId = 34;
          capSprite = 90;
          fillSprite = 7;
        }
      } else {
        if (MenuState.screenId == 36) {
          textId = 33;
        } else {
          textId = 35;
        }
        capSprite = 577;
        fillSprite = 152;
      }
      titleY = 18;
    }
    // title bar: left cap, tiled fill, mirrored right cap
    int capWidth = Draw.getWidth(capSprite);
    int fillWidth = Draw.getWidth(fillSprite);
    int barWidth = character != '\n' ? w - (rw2 << 1) : ScrollPanel.cursorX;
    int capHeight = Draw.getHeight(capSprite);
    int fillSpan = barWidth - (capWidth << 1);
    int fillCount = fillSpan / fillWidth + (fillSpan % fillWidth == 0 ? 0 : 1);
    if (character != '\n') {
      titleX = rw2;
    }
    int rightCapX = titleX + (barWidth - capWidth);
    int centerX = titleX + (barWidth >> 1);
    Draw.drawSprite(g, capSprite, titleX, titleY, 20);
    int fillX = titleX + capWidth;
    Draw.clipRect(g, fillX, titleY, fillSpan, capHeight);
    int transform = 0;
    for (int i = 0; i < fillCount; i++) {
      Draw.drawSpriteTransformed(g, fillSprite, transform, fillX, titleY, 20);
      transform ^= 1;
      fillX += fillWidth;
    }
    Draw.resetClip(g, 2);
    Draw.drawSpriteTransformed(g, capSprite, 1, rightCapX, titleY, 20);
    TextRenderer.drawText(
        g, textId, centerX, titleY + (capHeight - FontUtil.getHeight(5) >> 1), 5, 1, 2);
    if (character == '\t' || character == '\u000b') {
      int lineY = titleY + capHeight + 5;
      int lineW = Draw.getWidth(489);
      Draw.setClip(g, 15, lineY, w - 30, Draw.getHeight(489));
      int lineCount = w / lineW + (w % lineW == 0 ? 0 : 1);
      for (int i = 0; i < lineCount; i++) {
        Draw.drawSprite(g, 489, i * lineW, lineY, 20);
      }
    }
    Draw.resetClip(g, 2);
  }
}
