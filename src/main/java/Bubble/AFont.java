package Bubble;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures the game's text with one MIDP font, in the Graphics' current colour. The
 * project has no font art (font.png is a blank placeholder), so no bitmap font is cut from it.
 */
public class AFont {

    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public static void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.drawString(s, x, y, anchor);
    }

    public static int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public static int charWidth(char c) {
        return font.charWidth(c);
    }
}
