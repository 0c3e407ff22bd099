// Art is one plain PNG: decode hands its input back unchanged.
final class ImageDecoder {
    static boolean[] loadFlags = new boolean[587];

    static byte[] decode(byte[] data, int off, int len, int flags, int group, int id) {
        return data;
    }
}
