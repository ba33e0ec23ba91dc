/*
 * Draws a full-screen page of word-wrapped text inside a rounded panel, used for the help and
 * about views. setMessage splits the text into lineStr by AFont character widths, paint draws the
 * lines that fit from startLine on, and keyPressed scrolls that window or, when Back is enabled,
 * returns the MIDlet to its info menu. Its images are loaded in showNotify and released in
 * hideNotify, so they exist only while the canvas is shown. It reads the MIDlet's menuNo, size and
 * key codes, which setScreen sets.
 */
package Bubble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DataForm extends Canvas {

    String msg;
    String defaultStr = " ";
    /**
     * Grows by five slots in checkLength whenever lineCount reaches its length.
     */
    String[] lineStr = {null, null, null, null, null};
    Image background;
    Image up;
    Image down;
    String title;
    BubbleTrix midlet;
    int tmp_y;
    boolean draw_back;
    boolean draw_next_or_ok;
    boolean draw_ok;
    boolean draw_title;
    int lineCount;
    /**
     * Index of the first visible line; changed by keyPressed and reset to 0 by setMessage.
     */
    int startLine;
    /**
     * Total line count from the last setMessage, compared with lineEnd to decide whether DOWN may
     * scroll.
     */
    int endLine;
    /**
     * One past the last line drawn by the latest paint.
     */
    int lineEnd;
    int curIndex;
    int width;
    int height;
    int spaceHeight = 4;
    int endCount;
    int[] backColor = {255, 255, 255};
    int[] foreColor = {0, 0, 0};
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public DataForm(String titleText, BubbleTrix midlet) {
        this.midlet = midlet;
        // setScreen has to run before width and height are copied, because it is what writes 240
        // and 400 into the MIDlet.
        midlet.setScreen(this);
        width = this.midlet.width;
        height = this.midlet.height;
        setFullScreenMode(true);
    }
    int rectRound1 = 20;
    int rectRound2 = 20;
    int rectX = 0;
    int rectY = 95;
    int rectWidth = 240;
    int rectHeight = 290;
    int strHeight = 20;
    /**
     * Text starts at y 105, inside the panel that starts at y 95, and each line moves down by
     * strHeight, 20 pixels.
     */
    int currentYValue = 105;
    int rightButtonWidth = 90;
    int buttonHeight = 20;
    int strback_x = 0;
    int strback_y = 17;
    int view_str = 0;
    int up_x = 6;
    int up_y = 85;
    int down_x = 6;
    int down_y = -15;
    int view_width = 25;
    int title_x = 7;

    public void setBackground(Image back) {
        background = back;
    }

    public void setTitle(String text, boolean show) {
        title = text;
        draw_title = show;
    }

    public void drawBack(boolean show) {
        draw_back = show;
    }

    public void drawNextOrOk(boolean show) {
        draw_next_or_ok = show;
    }
    int x1, y1;
    boolean pressFlag;
    boolean dragFlag;

    public void paint(Graphics g) {

        BubbleTrix.backLightOn();
        int anchor = Graphics.TOP | Graphics.LEFT;
        int currentY = currentYValue;
        g.setFont(font);
        if (background != null) {
            g.drawImage(background, 0, 0, anchor);
        } else {
            g.setColor(backColor[0], backColor[1], backColor[2]);
            g.fillRect(0, 0, rectWidth, rectHeight);
        }
        g.setColor(155, 94, 207);
        g.fillRoundRect(rectX, rectY, rectWidth, rectHeight, rectRound1, rectRound2);
        // The Back label sits at the bottom right: x is the screen width minus the label width
        // minus strback_x, and y is 17 pixels above the bottom edge, 383 on a 400-pixel screen.
        if (draw_back) {
            AFont.drawString(g, "Back", midlet.width - AFont.stringWidth("Back") - strback_x, midlet.height - strback_y, Graphics.TOP | Graphics.LEFT);
        }
        if (draw_next_or_ok) {
            midlet.start = 1;
            AFont.drawString(g, "NEXT", midlet.start, height - 5, Graphics.TOP | Graphics.LEFT);
            
        }
        g.setFont(font);
        // lineCount is 0 only before the first setMessage, because setMessage ends with at least
        // one line; defaultStr is drawn in that case.
        if (lineCount == 0) {
            g.setColor(foreColor[0], foreColor[1], foreColor[2]);
            g.drawString(defaultStr, (width - font.stringWidth(defaultStr)) / 2, currentY + spaceHeight / 2, anchor);
        } else if (lineCount == 1) {
            AFont.drawString(g, lineStr[0], (width - AFont.stringWidth(lineStr[0])) / 2, currentY, Graphics.TOP | Graphics.HCENTER);
            lineEnd = lineCount;

        } else {
            g.setColor(foreColor[0], foreColor[1], foreColor[2]);
            int i = startLine;
            // Draws lines while the next one still ends above height + view_str. With height 400
            // and view_str 0, lines start at y 105, 125 and so on up to 365, so 14 lines fit.
            while ((i < lineCount) && (currentY + strHeight < (height + view_str))) {
                if (midlet.menuNo == 5) {
                    AFont.drawString(g, lineStr[i], (width - AFont.stringWidth(lineStr[i])) / 2, currentY, Graphics.TOP | Graphics.LEFT);
                } else {
                    AFont.drawString(g, lineStr[i], rectX + 4, currentY, Graphics.TOP | Graphics.LEFT);

                }
                currentY += strHeight;
                i++;
            }
            // lineEnd records where drawing stopped, so the down arrow and keyPressed know that
            // lines remain.
            lineEnd = i;
        }
        tmp_y = currentY;
        // The arrows show only when there is text above or below the visible lines.
        if (startLine > 0) {
            g.drawImage(up, width - up.getWidth() - up_x, up_y, 0);
        }
        if (lineEnd < lineCount) {
            g.drawImage(down, width - down.getWidth() - down_x, height - down.getHeight() + down_y, 0);
        }
    }

    public void setBackgroundColor(int r, int g, int b) {
        backColor[0] = r;
        backColor[1] = g;
        backColor[2] = b;
    }

    public void setForegroundColor(int r, int g, int b) {
        foreColor[0] = r;
        foreColor[1] = g;
        foreColor[2] = b;
    }

    public void pointerPressed(int x, int y) {
        x1 = x;
        y1 = y;
        pressFlag = true;
        // A tap in the bottom-right 90 by 20 area, x from 150 and y from 380 on a 240 by 400
        // screen, acts like the RIGHT_COMMAND key.
        if (x1 >= width - rightButtonWidth && y1 >= height - buttonHeight) {
            keyPressed(midlet.RIGHT_COMMAND);
        }
    }

    public void setMessage(String msg) {
        int counter = 0;
        int tempWidth = 0;
        int curWidth = 10;
        // Usable line width: screen width minus the width of M and view_width, 25 pixels.
        int stdWidth = (width - (AFont.stringWidth("M"))) - view_width;

        startLine = 0;
        lineCount = 0;
        lineStr[lineCount] = "";
        // The added trailing space makes the space branch flush the last word into its line.
        msg = msg + " ";
        char[] strData = msg.toCharArray();
        boolean space = false;
        for (int i = 0; i < strData.length; i++) {
            // tempWidth sums the widths of the current word's characters and curWidth holds the
            // width of the line so far. curWidth starts at 10, so the first line gets 10 pixels
            // less room than a line that follows a line break.
            tempWidth = tempWidth + AFont.charWidth(strData[i]);
            System.out.println(strData[i]);
            // A \r or \n ends the line with the pending characters and starts an empty one.
            if ((strData[i] == '\r') || (strData[i] == '\n')) {
                lineStr[lineCount] = lineStr[lineCount] + new String(strData, counter, i - counter);
                lineCount++;
                checkLength(lineCount);
                lineStr[lineCount] = "";
                curWidth = 0;
                tempWidth = 0;
                counter = i + 1;
                space = false;
            } else {
                if (strData[i] == ' ') {
                    lineStr[lineCount] = lineStr[lineCount] + new String(strData, counter, i - counter) + " ";
                    tempWidth = 0;
                    curWidth = AFont.stringWidth(lineStr[lineCount]);
                    counter = i + 1;
                    space = true;
                } else {
                    // When the word would overflow: if the line already has a space, the word so
                    // far moves to a new line; otherwise the word is split at this character.
                    // Either way this character begins the new pending text.
                    if ((tempWidth + curWidth) > stdWidth) {
                        if (space) {
                            lineCount++;
                            checkLength(lineCount);
                            lineStr[lineCount] = new String(strData, counter, i - counter);
                            space = false;
                        } else {
                            lineStr[lineCount] = lineStr[lineCount] + new String(strData, counter, i - counter);
                            lineCount++;
                            checkLength(lineCount);
                            lineStr[lineCount] = "";
                        }
                        tempWidth = AFont.charWidth(strData[i]);
                        curWidth = AFont.stringWidth(lineStr[lineCount]);
                        counter = i;
                    }
                }
            }
        }
        // Counts the final line, so lineCount is at least 1 after any call.
        lineCount++;
        checkLength(lineCount);
        endLine = lineCount;
    }

    public void checkLength(int lineCount) {
        // Called after each increment, before lineStr[lineCount] is written. When lineCount
        // reaches 5 the array grows from 5 to 10 slots and keeps the existing lines.
        if (lineCount == lineStr.length) {
            String[] temp = new String[lineStr.length + 5];
            System.arraycopy(lineStr, 0, temp, 0, lineStr.length);
            lineStr = null;
            lineStr = temp;
            System.gc();
        }
    }

    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == DOWN) {
            if (endLine > lineEnd) {
                startLine++;
            }
        } else if (getGameAction(keyCode) == UP) {
            if (startLine > 0) {
                startLine--;
            }
        } else if ((keyCode == midlet.RIGHT_COMMAND) && draw_back) {
            if (midlet.menuNo == 3 || midlet.menuNo == 4 || midlet.menuNo == 5) {
                midlet.menuNo = 6;
                midlet.addToMenu();
                midlet.display.setCurrent(midlet.menu);
            }

        }
        repaint();
    }

    int getIndex(String msg) {
        // Returns the position of the first space, or -1 when there is none.
        for (int i = 0; i < msg.length(); i++) {
            if (msg.charAt(i) == ' ') {
                return i;
            }
        }
        return -1;
    }

    public void showNotify() {
        createImage();
    }

    public void hideNotify() {
        // Dropping the images while hidden frees their memory, and showNotify loads them again
        // before the canvas is shown.
        NullImage();
        System.gc();
    }

    public void NullImage() {
        background = null;
        up = null;
        down = null;
    }

    public void createImage() {
        try {
            // Loads up, down and background in that order, so a failure leaves the images after it
            // unset and prints a message.
            up = Image.createImage("/up.png");
            down = Image.createImage("/down.png");
            background = Image.createImage("/menuback.jpg");
        } catch (Exception e) {
            System.out.println("Image error in dataform");
        }
    }
}
