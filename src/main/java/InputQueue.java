// Pointer input. Painters and ActionDispatcher register regions by id (EventSink). A press, drag or release (canvas
// coordinates, turned into those of the rotated 320x240 screen) hits the soft keys first, else the region with the
// highest id under the point; its action for that event, if any, is queued as
// ActionDispatcher.handleAction(action, region, x, y) and run by flush() on the game thread.
// Menu regions (ids below 278) take hits only while a menu is open, level regions (278 and up) only in play.
final class InputQueue {
    static boolean active;
    // 0: drawn elements register no regions, and the pointer is ignored
    static int enabled;
    // screen whose elements are being drawn (KeyEventMapper's device)
    static int device = -1;
    static boolean touchLeft, touchRight;
    // false: the region takes drags and releases only (the drag marker)
    static final boolean[] pressable = new boolean[359];

    static final int PRESS = 0, DRAG = 1, RELEASE = 2;
    private static final int NONE = -2, SOFT_LEFT = -100, SOFT_RIGHT = -101;
    private static final int SIZE = 32;
    private static final int[] queueAction = new int[SIZE], queueRegion = new int[SIZE], queueX = new int[SIZE],
            queueY = new int[SIZE];
    private static int count;
    private static boolean draining;
    private static final Object lock = new Object();

    static boolean isReady() {
        return GameScreen.ready && enabled != 0;
    }

    static void reset() {
        synchronized (lock) {
            count = 0;
            touchLeft = touchRight = false;
        }
    }

    static void press(int x, int y) {
        pointer(PRESS, toScreenX(x, y), toScreenY(x, y));
    }

    static void release(int x, int y) {
        pointer(RELEASE, toScreenX(x, y), toScreenY(x, y));
    }

    static void drag(int x, int y) {
        pointer(DRAG, toScreenX(x, y), toScreenY(x, y));
    }

    // The buffer is drawn turned 90 degrees clockwise: screen (sx, sy) shows at canvas (height - 1 - sy, sx).
    private static int toScreenX(int x, int y) {
        return y;
    }

    private static int toScreenY(int x, int y) {
        return LayoutUtil.get(2, 4) - 1 - x;
    }

    private static void pointer(int event, int x, int y) {
        synchronized (lock) {
            boolean left = inside(GameState.leftButton, x, y);
            boolean right = inside(GameState.rightButton, x, y);
            if (event == PRESS && (left || right)) {
                touchLeft = left;
                touchRight = right && !left;
                return;
            }
            if (touchLeft || touchRight) {
                if (event == RELEASE) {
                    if (touchLeft && left) {
                        add(SOFT_LEFT, -1, x, y);
                    } else if (touchRight && right) {
                        add(SOFT_RIGHT, -1, x, y);
                    }
                    touchLeft = touchRight = false;
                }
                return;
            }
            boolean menu = LevelController.currentIndex != -1;
            for (int id = 358; id >= 0; id--) {
                if ((id < 278) == menu && (event != PRESS || pressable[id]) && inside(id, x, y)) {
                    int action = actionOf(id, event);
                    if (action != NONE) {
                        add(action, id, x, y);
                    }
                    return;
                }
            }
        }
    }

    private static boolean inside(int id, int x, int y) {
        return x >= EventSink.regionLeft[id] && x < EventSink.regionRight[id] && y >= EventSink.regionTop[id]
                && y < EventSink.regionBottom[id];
    }

    // A soft key's box: its icon at its anchor, 4 pixels wider on each side.
    private static boolean inside(int[] w, int x, int y) {
        if (w[5] != 0 || w[2] < 0) {
            return false;
        }
        int width = Draw.width(w[2]);
        int height = Draw.height(w[2]);
        int left = left(w[0], width, w[4]) - 4;
        int top = top(w[1], height, w[4]) - 4;
        return x >= left && x < left + width + 8 && y >= top && y < top + height + 8;
    }

    // The action of a region for an event, read from ActionDispatcher's cases and the code that registers the region.
    static int actionOf(int id, int event) {
        if (id >= 278 && id <= 330) {
            // level cells (ActionDispatcher.updateCellRegions): press selects, release drops the taken card
            return event == PRESS ? 84 : event == RELEASE ? 90 : NONE;
        }
        if (id >= 332 && id <= 340) {
            // action-bar cards (ActionDispatcher.addBarRegion): press takes, drag starts the marker, release clicks
            return event == PRESS ? 85 : event == DRAG ? 95 : 91;
        }
        if (id == 342) {
            // the drag marker (ActionDispatcher.selectSlot)
            return event == DRAG ? 94 : event == RELEASE ? 92 : NONE;
        }
        if (id >= 344) {
            // pickups (ActionDispatcher.addPickupRegion)
            return event == PRESS ? 86 : NONE;
        }
        if (id >= 278) {
            return NONE;
        }
        if (event == PRESS) {
            if (id == 90 || id == 91) {
                // the item board's arrows
                return 75;
            }
            if (id == 185 || id == 186 || id == 222 || id == 223) {
                // the grids' arrows (GridMenu.paint)
                return 80;
            }
            if (id == 127 || id == 160 || id == 259 || id == 263 || id == 267) {
                // text up arrows (WrappedTextView.paintText)
                return 76;
            }
            if (id == 128 || id == 161 || id == 260 || id == 264 || id == 268) {
                return 77;
            }
            return NONE;
        }
        if (event != RELEASE) {
            return NONE;
        }
        if (id >= 36 && id <= 45) {
            // cards on the item board (ActionDispatcher.updateCardRegions)
            return 72;
        }
        if (id >= 46 && id <= 85) {
            // items of the item board (ActionDispatcher.updateItemRegions)
            return 73;
        }
        if (id >= 189 && id <= 219 || id >= 226 && id <= 256) {
            // grid cells (GridMenu.paint)
            return 81;
        }
        // sprite 349, registered once on nearly every screen (KeyEventMapper): back
        switch (id) {
            case 15: case 20: case 22: case 26: case 30: case 88: case 100: case 104: case 110: case 118: case 125:
            case 129: case 133: case 137: case 141: case 145: case 149: case 154: case 156: case 158: case 162:
            case 164: case 168: case 172: case 174: case 176: case 178: case 183: case 187: case 224: case 261:
            case 265: case 269: case 277:
                return 55;
        }
        return NONE;
    }

    private static void add(int action, int region, int x, int y) {
        if (count < SIZE) {
            queueAction[count] = action;
            queueRegion[count] = region;
            queueX[count] = x;
            queueY[count] = y;
            count++;
        }
    }

    // Runs the queued actions (once per frame, from the loop). A handler that flushes finds the queue being drained.
    static void flush() {
        if (draining) {
            return;
        }
        draining = true;
        try {
            while (true) {
                int action, region, x, y;
                synchronized (lock) {
                    if (count == 0) {
                        return;
                    }
                    action = queueAction[0];
                    region = queueRegion[0];
                    x = queueX[0];
                    y = queueY[0];
                    count--;
                    System.arraycopy(queueAction, 1, queueAction, 0, count);
                    System.arraycopy(queueRegion, 1, queueRegion, 0, count);
                    System.arraycopy(queueX, 1, queueX, 0, count);
                    System.arraycopy(queueY, 1, queueY, 0, count);
                }
                boolean menu = LevelController.currentIndex != -1;
                if (action == SOFT_LEFT) {
                    Widgets.activate(GameState.leftButton);
                } else if (action == SOFT_RIGHT) {
                    Widgets.activate(GameState.rightButton);
                } else if ((region < 278) == menu) {
                    ActionDispatcher.handleAction(action, region, x, y);
                }
            }
        } finally {
            draining = false;
        }
    }

    static void setRegion(int id, int left, int top, int right, int bottom, boolean on) {
        if (id < 0 || id >= 359) {
            return;
        }
        EventSink.regionLeft[id] = (short) left;
        EventSink.regionTop[id] = (short) top;
        EventSink.regionRight[id] = (short) right;
        EventSink.regionBottom[id] = (short) bottom;
        pressable[id] = on;
    }

    static void addRegion(int id, int left, int top, int right, int bottom, boolean on) {
        setRegion(id, left, top, right, bottom, on);
    }

    static void addArea(int id, int left, int top, int right, int bottom, boolean on) {
        setRegion(id, left, top, right, bottom, on);
    }

    static void clearRegion(int id) {
        setRegion(id, -1, -1, -1, -1, true);
    }

    static void enable(int id) {
        clearRegion(id);
    }

    // Menu regions are registered again by the painters of the open screen.
    static void clearMenuRegions() {
        for (int id = 0; id < 278; id++) {
            clearRegion(id);
        }
    }

    static void queueKey(int id, int x, int y, int w, int h, int anchor) {
        int left = left(x, w, anchor);
        int top = top(y, h, anchor);
        setRegion(id, left, top, left + w, top + h, true);
    }

    static void queueSprite(int id, int x, int y, int w, int h, int anchor) {
        queueKey(id, x, y, w, h, anchor);
    }

    private static int left(int x, int w, int anchor) {
        if ((anchor & 1) != 0) {
            return x - (w >> 1);
        }
        return (anchor & 8) != 0 ? x - w : x;
    }

    private static int top(int y, int h, int anchor) {
        if ((anchor & 2) != 0) {
            return y - (h >> 1);
        }
        return (anchor & (32 | 64)) != 0 ? y - h : y;
    }
}
