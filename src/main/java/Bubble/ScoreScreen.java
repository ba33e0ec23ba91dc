package Bubble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The high-score table, drawn in the look that commandAction sets up on the MIDlet's DataForm.
 * The right soft key, or a tap on Back, returns to the info menu when it was opened from there,
 * and to the main menu after a game.
 */
public class ScoreScreen extends Canvas {

    BubbleTrix midlet;
    Scores scores;
    int width;
    int height;

    public ScoreScreen(BubbleTrix midlet) {
        this.midlet = midlet;
        midlet.setScreen(this);
        width = midlet.width;
        height = midlet.height;
        scores = new Scores();
        scores.readScores();
    }

    public void paint(Graphics g) {
        DataForm frm = midlet.frm;
        g.setColor(frm.backColor[0], frm.backColor[1], frm.backColor[2]);
        g.fillRect(0, 0, width, height);
        g.setColor(155, 94, 207);
        g.fillRoundRect(frm.rectX, frm.rectY, frm.rectWidth, frm.rectHeight, frm.rectRound1, frm.rectRound2);
        AFont.drawString(g, "Back", width - AFont.stringWidth("Back") - frm.strback_x, height - frm.strback_y, Graphics.TOP | Graphics.LEFT);
        g.setColor(frm.foreColor[0], frm.foreColor[1], frm.foreColor[2]);
        scores.draw(g, width);
    }

    /**
     * Enters the score when it beats the table's last row, and returns whether it did.
     */
    public boolean insertHighscore(String name, int score, byte level) {
        if (scores.isScoreHighEnough(score)) {
            scores.insertHighscore(name, score, level);
            repaint();
            return true;
        }
        return false;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == midlet.RIGHT_COMMAND) {
            if (midlet.menuNo == 3) {
                // The DataForm's own Back returns to the info menu.
                midlet.frm.keyPressed(keyCode);
            } else {
                midlet.set(1);
            }
        }
    }

    public void pointerPressed(int x, int y) {
        if (x >= width - midlet.frm.rightButtonWidth && y >= height - midlet.frm.buttonHeight) {
            keyPressed(midlet.RIGHT_COMMAND);
        }
    }
}
