/*
 * Keeps the menu's entries, its selection and two soft-key commands, and hands every choice to the
 * listener as a Command. Taps end in keyPressed or setSelectedIndex, so keys, taps and paint all
 * read the same state: the entries vector, selectedIndex and the commands array. Keys keep the
 * selection inside the list; setSelectedIndex does not check it.
 */
package Bubble;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen menu that BubbleTrix fills for the main, sound and info menus. UP and DOWN move the
 * selection and FIRE sends SELECT_COMMAND. The soft keys send the commands added at position 0
 * (left) and 1 (right); their labels are drawn at the bottom, where a tap acts as the key.
 */
public class AMenu extends Canvas {

    /**
     * FIRE sends this one shared instance, so the listener can tell a pick from a soft key by
     * comparing with it.
     */
    public static final Command SELECT_COMMAND = new Command("", Command.SCREEN, 0);

    BubbleTrix midlet;
    CommandListener listener;
    /**
     * The title is drawn at the top and the background behind the entries; null draws none.
     */
    String title;
    Image background;
    Vector entries = new Vector();
    Command[] commands = new Command[2];
    int selectedIndex;
    int width;
    int height;
    /**
     * Pixel sizes: each row is 30 high, and the bottom 20 px strip takes soft-key taps within 90
     * px of either side.
     */
    int entryHeight = 30;
    int buttonWidth = 90;
    int buttonHeight = 20;

    public AMenu(BubbleTrix midlet, CommandListener listener, String title, Image background) {
        this.midlet = midlet;
        this.listener = listener;
        this.title = title;
        this.background = background;
        midlet.setScreen(this);
        width = midlet.width;
        height = midlet.height;
    }

    public void append(String entry) {
        entries.addElement(entry);
        repaint();
    }

    public void delete(int index) {
        entries.removeElementAt(index);
    }

    public void deleteAll() {
        midlet.deleteAll();
        repaint();
    }

    public int size() {
        return entries.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * A false flag is ignored.
     */
    public void setSelectedIndex(int index, boolean selected) {
        if (selected) {
            selectedIndex = index;
            repaint();
        }
    }

    /**
     * position 0 is the left soft key, 1 the right one.
     */
    public void addCommand(Command command, int position) {
        // Any position but 0 or 1 throws ArrayIndexOutOfBoundsException.
        commands[position] = command;
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    int entriesTop() {
        // Centres the entries vertically: four entries on a 400 px screen start at (400 - 120) / 2
        // = 140.
        return (height - size() * entryHeight) / 2;
    }

    public void paint(Graphics g) {
        g.setColor(0x10, 0x34, 0x44);
        g.fillRect(0, 0, width, height);
        if (background != null) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        if (title != null) {
            AFont.drawString(g, title, width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        }
        int y = entriesTop();
        for (int i = 0; i < size(); i++) {
            // The highlight is filled first and white is set again, so the entry text is drawn
            // over it.
            if (i == selectedIndex) {
                g.setColor(155, 94, 207);
                g.fillRoundRect(20, y + i * entryHeight, width - 40, entryHeight - 4, 20, 20);
                g.setColor(0xFF, 0xFF, 0xFF);
            }
            AFont.drawString(g, (String) entries.elementAt(i), width / 2, y + i * entryHeight + 4, Graphics.TOP | Graphics.HCENTER);
        }
        if (commands[0] != null) {
            AFont.drawString(g, commands[0].getLabel(), 2, height - buttonHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (commands[1] != null) {
            AFont.drawString(g, commands[1].getLabel(), width - 2, height - buttonHeight, Graphics.TOP | Graphics.RIGHT);
        }
    }

    public void keyPressed(int keyCode) {
        // Soft-key codes are tested before getGameAction, so they send their commands even where a
        // device also maps them to a game action.
        if (keyCode == midlet.LEFT_COMMAND) {
            send(commands[0]);
        } else if (keyCode == midlet.RIGHT_COMMAND) {
            send(commands[1]);
        } else if (getGameAction(keyCode) == UP) {
            // UP stops at the first entry and DOWN at the last.
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (getGameAction(keyCode) == DOWN) {
            if (selectedIndex < size() - 1) {
                selectedIndex++;
            }
        } else if (getGameAction(keyCode) == FIRE) {
            send(SELECT_COMMAND);
        }
        repaint();
    }

    public void pointerPressed(int x, int y) {
        if (y >= height - buttonHeight) {
            // A tap between the two 90 px areas does nothing; on a 240 px screen x 235 is at least
            // 150 and acts as the right key.
            if (x < buttonWidth) {
                keyPressed(midlet.LEFT_COMMAND);
            } else if (x >= width - buttonWidth) {
                keyPressed(midlet.RIGHT_COMMAND);
            }
        } else if (y >= entriesTop() && y < entriesTop() + size() * entryHeight) {
            // A tap only selects, and FIRE still picks: with three entries on 400 px the block
            // starts at 155, so y 190 gives (190 - 155) / 30 = 1.
            setSelectedIndex((y - entriesTop()) / entryHeight, true);
        }
    }

    void send(Command command) {
        listener.commandAction(command, this);
    }
}
