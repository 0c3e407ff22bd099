/**
 * Declares an interface with no members, so implementing it adds nothing.
 */
interface InputConstants {
}
