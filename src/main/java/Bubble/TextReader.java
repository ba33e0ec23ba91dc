package Bubble;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts by key from a UTF-8 resource of lines "Key=Text". A text runs to the end of its line;
 * a line without '=' is passed over.
 */
public class TextReader {

    Hashtable texts = new Hashtable();

    public TextReader(String resource) {
        try {
            InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(resource), "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = in.read();
                if (c == -1 || c == '\n') {
                    String text = line.toString();
                    int i = text.indexOf('=');
                    if (i > 0) {
                        texts.put(text.substring(0, i), text.substring(i + 1));
                    }
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            in.close();
        } catch (IOException e) {
            System.out.println("TextReader error in " + resource);
            System.out.println(e.toString());
        }
    }

    /**
     * Returns the text of key, or null when the resource has none.
     */
    public String get(String key) {
        return (String) texts.get(key);
    }
}
