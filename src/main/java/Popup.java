// Popup is Overlay.
class Popup extends Overlay {
}
