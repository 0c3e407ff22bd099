/**
 * Declares no members, so an implementing type gains nothing from it.
 */
interface Navigable {
}
