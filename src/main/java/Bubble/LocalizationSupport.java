package Bubble;

/**
 * The game's messages by key, read from /messages.txt on first use. The texts are English only.
 */
public class LocalizationSupport {

    private static TextReader messages;

    public static String getMessage(String key) {
        if (messages == null) {
            messages = new TextReader("/messages.txt");
        }
        return messages.get(key);
    }
}
