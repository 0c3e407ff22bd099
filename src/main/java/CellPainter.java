/*
 * Draws one skill or item cell of the action bar. In small mode the icon is a sprite; otherwise it
 * is a preloaded ActionBar image. An optional frame and cost number follow, then shading for
 * recharge progress or affordability, and last a tooltip frame and pointer when the cell is
 * selected and usable. All inputs are read from shared tables on each call, and the method keeps
 * no state of its own.
 */
import javax.microedition.lcdui.Graphics;

public final class CellPainter implements Paintable {
	
	static void drawCell(Graphics gfx, int skillIndex, int col, int px, int py, boolean hasBar, boolean useDarkAttack, boolean isSmall, boolean writeUpgradeBar, boolean borderDone) {
        // A negative index marks an empty cell, and nothing is drawn for it.
        if (skillIndex >= 0) {
            short cost = (short) GameTables.ITEM_COST.charAt(skillIndex);
            // The cost is the char at skillIndex. The cell counts as usable only while the
            // collected score covers that cost, and the bar checks below can still clear this
            // flag.
            boolean hasChance = ScoreState.collected >= cost;

            int width;
            int height;

            if (isSmall) {
                width = Draw.spriteWidth(GameTables.ITEM_SPRITE.charAt(skillIndex)) - 1;
                height = Draw.spriteHeight(GameTables.ITEM_SPRITE.charAt(skillIndex)) - 2;
                // The frame sits two pixels up and left of the icon. Callers that have already
                // drawn it pass borderDone to skip it.
                if (!borderDone) {
                    Draw.drawSprite(gfx, 102, px - 2, py - 2, 20);
                }
                Draw.drawSprite(gfx, GameTables.ITEM_SPRITE.charAt(skillIndex), px, py, 20);

                if (writeUpgradeBar) {
                    KeyCodes.drawNumber(gfx, cost, px + 36, py + 23, 2, 2, false);
                }

                if (StageState.altStyle) {
                    Draw.drawSprite(gfx, 495, px, py - 1, 20);
                }
            } else {
                width = Draw.imageWidth(ActionBar.icons[skillIndex]) - 1;
                height = Draw.imageHeight(ActionBar.icons[skillIndex]) - 1;
                if (!borderDone) {
                    Draw.drawSprite(gfx, 356, px - 2, py - 2, 20);
                }
                Draw.drawImage(gfx, ActionBar.icons[skillIndex], px, py, 20);

                if (writeUpgradeBar) {
                    KeyCodes.drawNumber(gfx, cost, px + 29, py + 17, 2, 2, false);
                }
            }

            if (hasBar) {
                // each column owns a block of the shared value table
                int offset = ActionBar.stride * col;
                // rechargeLeft counts down from cost to 0. For example, cost 100 with a stored
                // value of 25 leaves 75, which takes the partial branch below.
                int rechargeLeft = cost - ActionBar.values[offset + ActionBar.rechargeField];

                int barHeight = AppLifecycle.scale(rechargeLeft, cost, height);

                // A cell that is neither usable nor recharged at all is dimmed over its whole
                // area.
                if (!hasChance && rechargeLeft >= cost) {
                    Draw.clipRect(gfx, px, py, width, height);
                    Draw.fillTranslucent(gfx, 50, px, py, width, height, 2);
                    hasChance = false;
                } else if (rechargeLeft > 0 && rechargeLeft < cost) {
                    // upper part shaded, lower part shows the progress
                    int fillTopHeight = height - barHeight;
                    Draw.clipRect(gfx, px, py, width, fillTopHeight);
                    Draw.fillTranslucent(gfx, 80, px, py, width, fillTopHeight, 2);
                    // py moves down to the lower part here. hasChance is cleared, so the tooltip
                    // code below never runs on a cell that is still recharging.
                    py += fillTopHeight;
                    Draw.clipRect(gfx, px, py, width, barHeight);
                    Draw.fillTranslucent(gfx, 20, px, py, width, barHeight, 2);
                    hasChance = false;
                }

                if (Tooltip.selectedIndex == skillIndex && hasChance) {
                    Tooltip.drawFrame(gfx, px, py, width, height);
                }

            } else if (useDarkAttack) {
                if (StageState.altStyle) {
                    Draw.fillTranslucent(gfx, 40, px, py, width, height, 2);
                } else {
                    Draw.fillTranslucent(gfx, 70, px, py, width, height, 2);
                }
            }

            // The pointer goes at mid height on the right edge in landscape, and centered on the
            // top edge otherwise.
            if (Tooltip.selectedIndex == skillIndex && hasChance) {
                if (LayoutUtil.isLandscape(2)) {
                    Tooltip.drawPointer(gfx, px + width, py + height / 2, 6, true);
                } else {
                    Tooltip.drawPointer(gfx, px + width / 2, py, 33, true);
                }
            }
        }
    }
}
