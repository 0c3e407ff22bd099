/**
 * Returns the width for an image id, forwarded from Draw.getWidth.
 */
final class Images {
    static int width(int id) {
        return Draw.getWidth(id);
    }
}
