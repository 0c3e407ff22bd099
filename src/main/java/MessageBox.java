final class MessageBox {
    // Body of the message screen (28): runtime text, no id.
    static String text = "";
}
