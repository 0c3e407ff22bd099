// Backdrop.resize is ContentArea.setSize (the same menu frame).
final class Backdrop {
    static void resize(int w, int h) {
        ContentArea.setSize(w, h);
    }
}
