/*
 * Walks the main, sound and info menus through Host's shared MIDlet, by keys and by taps at the
 * positions AMenu uses. Each test first returns to the main menu with its first entry selected, so
 * the selection does not depend on the order the tests run in.
 */
package Bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    BubbleTrix midlet;

    @Before
    public void mainMenu() throws Exception {
        midlet = Host.start();
        midlet.set(1);
        midlet.menu.setSelectedIndex(0, true);
        Host.sync();
    }

    String entries() {
        return midlet.menu.entries.toString();
    }

    @Test
    public void startShowsSplashThenMainMenu() {
        assertNotNull(midlet.welcome);
        assertSame(midlet.menu, Host.current());
        assertEquals("[New Game, Sound, Info, Exit]", entries());
    }

    @Test
    public void soundOffIsKeptInRecordOne() throws Exception {
        Host.action(Canvas.DOWN);
        // Sound is the second entry, and FIRE opens its menu with ON first.
        Host.action(Canvas.FIRE);
        assertEquals("[ON, OFF]", entries());
        Host.action(Canvas.DOWN);
        // The left soft key confirms OFF and returns to the main menu; record 1 then holds "1", so
        // GameWindow.checkSound does not play the tune.
        Host.key(midlet.LEFT_COMMAND);
        assertEquals(1, midlet.menuNo);
        assertSame(midlet.menu, Host.current());
        assertEquals("1", BubbleIO.read(1));
    }

    @Test
    public void infoPagesAndBackByTaps() throws Exception {
        Host.action(Canvas.DOWN);
        Host.action(Canvas.DOWN);
        Host.action(Canvas.FIRE);
        assertEquals("[High Score, Help, AboutUs]", entries());
        // Tap Help, then the OK label: the help page wraps within the page.
        AMenu menu = midlet.menu;
        // With three entries on 400 px the block starts at (400 - 90) / 2 = 155, so this tap lands
        // in row 1, Help.
        menu.pointerPressed(120, menu.entriesTop() + menu.entryHeight + 5);
        // x 5 and y 395 fall in the left 90 px of the bottom 20 px strip, which is the left soft
        // key.
        menu.pointerPressed(5, 395);
        Host.sync();
        DataForm frm = midlet.frm;
        assertSame(frm, Host.current());
        assertTrue(frm.lineCount > 1);
        for (int i = 0; i < frm.lineCount; i++) {
            assertTrue(frm.lineStr[i], AFont.stringWidth(frm.lineStr[i]) <= frm.width);
        }
        Host.key(midlet.RIGHT_COMMAND);
        assertSame(menu, Host.current());
        assertEquals(6, midlet.menuNo);
        // AboutUs: each '\r' ends a line.
        Host.action(Canvas.DOWN);
        Host.action(Canvas.DOWN);
        Host.action(Canvas.FIRE);
        assertEquals(6, frm.lineCount);
        assertEquals("Example Games Ltd.", frm.lineStr[1]);
        Host.key(midlet.RIGHT_COMMAND);
        // High Score, and Back from the table.
        menu.setSelectedIndex(0, true);
        Host.action(Canvas.FIRE);
        assertTrue(Host.current() instanceof ScoreScreen);
        Host.key(midlet.RIGHT_COMMAND);
        assertSame(menu, Host.current());
        // A tap on Back leaves the info menu for the main menu.
        menu.pointerPressed(235, 395);
        Host.sync();
        assertEquals(1, midlet.menuNo);
        assertEquals(4, menu.size());
    }

    @Test
    public void everyMessageHasAText() {
        String[] keys = {"COMMAND_OK", "COMMAND_BACK", "COMMAND_EXIT", "SCORE_PLAYER", "SCORE_SCORE",
                "SCORE_LEVEL", "ALERT_CONGRATULATIONS", "ALERT_IN_FIRST_6", "MAIN_MENU_HELP", "HELP"};
        for (int i = 0; i < keys.length; i++) {
            // A missing key makes getMessage return null, and trim then throws, which fails the
            // test.
            assertTrue(keys[i], LocalizationSupport.getMessage(keys[i]).trim().length() > 0);
        }
    }
}
