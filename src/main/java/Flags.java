/**
 * Holds one static flag, linkFollowed, shared by whatever code reads or sets it.
 */
final class Flags {
    static boolean linkFollowed;
}
