// Per-screen lookups: ShortTable's, and the open/update/paint type table.
final class MenuInfo {
    static int categoryOf(int screen) {
        return ShortTable.resolve(screen);
    }

    /**
     * The type is the char code at position screen of SCREEN_TYPE; a screen past its end throws
     * StringIndexOutOfBoundsException.
     */
    static int typeOf(int screen) {
        return MenuConstants.SCREEN_TYPE.charAt(screen);
    }

    static int fontOf(int screen) {
        return ShortTable.primaryValue(screen);
    }

    static int styleOf(int screen) {
        return ShortTable.cellStyle(screen);
    }
}
