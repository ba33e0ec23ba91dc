/*
 * Plays the game through Host's shared MIDlet and also drives BubbleLogic directly. Each test
 * starts a game from the main menu, so state left by an earlier test, such as a paused game or
 * stored scores, carries over. Tests that set up the board hold the window's monitor, so the game
 * thread's synchronized step cannot drop the pair between the setup and the checked step.
 */
package Bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class GameTest {

    static final int R = BubbleLogic.puyoRed, G = BubbleLogic.puyoGreen, B = BubbleLogic.puyoBlue, Y = BubbleLogic.puyoYellow;

    BubbleTrix midlet;
    GameWindow window;

    /**
     * A new game from the main menu, as a player starts it.
     */
    @Before
    public void newGame() throws Exception {
        midlet = Host.start();
        midlet.set(1);
        // A paused game leaves countinous_flag set and puts "Countinous" first in the main menu,
        // so index 1 skips it.
        midlet.menu.setSelectedIndex(midlet.countinous_flag ? 1 : 0, true);
        Host.action(Canvas.FIRE);
        window = (GameWindow) Host.current();
    }

    /**
     * Three balls of color at the bottom of column 1, and the pair about to land on them: ball 0
     * of the same color on top, ball 1 of other at (x, 5 or 4).
     */
    static void groupOfFourOnLanding(BubbleLogic logic, int color, int x, int other) {
        for (int j = 1; j <= 3; j++) {
            logic.accumBalls[1][j] = color;
        }
        Ball[] pair = logic.droppingBalls;
        pair[0].x = 1;
        pair[0].y = 4;
        pair[0].color = color;
        pair[1].x = x;
        // Ball 0 completes four in column 1 once the pair lands; with x 1 ball 1 stands on it,
        // otherwise beside it.
        pair[1].y = x == 1 ? 5 : 4;
        pair[1].color = other;
    }

    @Test
    public void newGameHasAFallingPair() throws Exception {
        Ball ball = window.logic.droppingBalls[0];
        assertTrue(window.logic.running);
        assertEquals(BubbleSetting.boardHeight, ball.y);
        // At level 1 the thread sleeps 1000 / 2 = 500 ms per row, so 1200 ms leaves room for at
        // least one drop.
        Thread.sleep(1200);
        assertTrue(ball.y < BubbleSetting.boardHeight);
        // The board and its floor must fit the 400 px screen Host sets.
        assertTrue(BubbleSetting.boardHeightInPixel() + BubbleSetting.floorThickness() <= 400);
    }

    @Test
    public void settledGroupOfFourVanishesScoresAndTheRestFalls() {
        BubbleLogic logic = window.logic;
        // The game thread waits outside while the monitor is held; step re-enters it because Java
        // monitors are reentrant.
        synchronized (window) {
            groupOfFourOnLanding(logic, R, 1, G);
            // Red in rows 1 to 4 of column 1 makes four and scores 4; green falls from row 5 to
            // row 1 and a new pair appears in the top row.
            window.step();
            assertEquals(4, logic.getScore());
            assertEquals(G, logic.accumBalls[1][1]);
            assertEquals(BubbleLogic.puyoEmpty, logic.accumBalls[1][2]);
            assertEquals(BubbleSetting.boardHeight, logic.droppingBalls[0].y);
        }
    }

    @Test
    public void rightSoftKeyPausesAndCountinousGoesOn() throws Exception {
        BubbleLogic logic = window.logic;
        Host.key(midlet.RIGHT_COMMAND);
        assertSame(midlet.menu, Host.current());
        assertEquals("Countinous", midlet.menu.entries.elementAt(0));
        assertFalse(logic.running);
        int y = logic.droppingBalls[0].y;
        // 700 ms is more than one 500 ms step at level 1, so a running thread would have moved the
        // pair.
        Thread.sleep(700);
        assertEquals(y, logic.droppingBalls[0].y);

        midlet.menu.setSelectedIndex(0, true);
        Host.action(Canvas.FIRE);
        assertSame(window, Host.current());
        assertSame(logic, window.logic);
        assertTrue(logic.running);
        assertFalse(midlet.countinous_flag);

        // The host pauses and resumes the MIDlet the same way.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // sync lets the host finish the pause before running is checked.
        Host.sync();
        assertFalse(logic.running);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(logic.running);
    }

    @Test
    public void fullSpawnCellEndsTheGameInTheNameForm() throws Exception {
        BubbleLogic logic = window.logic;
        synchronized (window) {
            // A full column under the spawn cell; a group of four still scores on the last pair.
            for (int j = 1; j <= BubbleSetting.boardHeight; j++) {
                // Alternating colours form no group, so column 4 stays full and the next pair,
                // which appears in column 4, cannot be placed.
                logic.accumBalls[4][j] = j % 2 == 0 ? R : G;
            }
            // The yellow four scores 4, and the blue ball lands in column 2, away from column 4.
            groupOfFourOnLanding(logic, Y, 2, B);
            window.step();
        }
        // The form is set through the host, so waitFor polls for it instead of reading the screen
        // at once.
        Form form = (Form) Host.waitFor(Form.class);
        assertFalse(logic.running);
        assertFalse(midlet.countinous_flag);
        // A pause by the host keeps the name form.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        Host.sync();
        assertSame(form, Host.current());
        DisplayAccess host = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // OK with an empty name is answered with an alert.
        host.commandAction(midlet.getNameOkCommand(), form);
        Host.sync();
        assertEquals("please enter your name!", ((Alert) Host.current()).getString());

        midlet.textfield.setString("Ann");
        host.commandAction(midlet.getNameOkCommand(), form);
        Host.sync();
        assertEquals(LocalizationSupport.getMessage("ALERT_CONGRATULATIONS"), ((Alert) Host.current()).getTitle());
        assertEquals("Ann", Scores.scoreEntries[0].playerName);
        assertEquals(4, Scores.scoreEntries[0].score);

        host.commandAction(Alert.DISMISS_COMMAND, Host.current());
        Host.sync();
        assertTrue(Host.current() instanceof ScoreScreen);
        Host.key(midlet.RIGHT_COMMAND);
        assertSame(midlet.menu, Host.current());
    }

    @Test
    public void blockedMovesAndTurnsGroupsAndFullColumns() {
        // A separate BubbleLogic, so no game thread changes it during the checks.
        BubbleLogic logic = new BubbleLogic();
        // The pair appears side by side in the top row; the top border blocks both turns.
        logic.rotateCW();
        logic.rotateCCW();
        assertEquals(4, logic.droppingBalls[0].x);
        assertEquals(5, logic.droppingBalls[1].x);
        assertEquals(BubbleSetting.boardHeight, logic.droppingBalls[1].y);
        for (int i = 0; i < 5; i++) {
            // From column 4, three moves reach the wall at column 1; the other two are blocked.
            logic.moveLeft();
        }
        assertEquals(1, logic.droppingBalls[0].x);
        logic.accumBalls[3][BubbleSetting.boardHeight] = R;
        // The red ball in column 3 of the top row blocks ball 1, so it stays in column 2.
        logic.moveRight();
        assertEquals(2, logic.droppingBalls[1].x);

        // A standing pair beside a one-ball step moves neither way, as a pair.
        Ball[] pair = logic.droppingBalls;
        pair[0].x = 3;
        pair[0].y = 10;
        pair[1].y = 9;
        pair[1].x = 3;
        // Column 2 at row 9 blocks ball 1 on the left and column 4 at row 10 blocks ball 0 on the
        // right; the pair does not split.
        logic.accumBalls[2][9] = R;
        logic.accumBalls[4][10] = R;
        logic.moveLeft();
        logic.moveRight();
        assertEquals(3, pair[0].x);
        assertEquals(3, pair[1].x);

        // A group of six scores 4 + 2 * 2.
        for (int j = 1; j <= 6; j++) {
            // Column 6 touches none of the red balls placed before, so exactly these six form a
            // group: 0 + 4 + 2 * 2 = 8.
            logic.accumBalls[6][j] = B;
        }
        assertTrue(logic.checkAccumBalls());
        assertEquals(8, logic.getScore());
        logic.removeBalls();
        assertEquals(BubbleLogic.puyoEmpty, logic.accumBalls[6][1]);

        // A full column stays as it is.
        for (int j = 1; j <= BubbleSetting.boardHeight; j++) {
            logic.accumBalls[7][j] = j % 2 == 0 ? R : G;
        }
        // Every cell of column 7 is full, so nothing falls and the loop ends; row 0 under it keeps
        // puyoSpecial.
        while (logic.freeFalling()) {
        }
        assertEquals(BubbleLogic.puyoSpecial, logic.accumBalls[7][0]);
        assertEquals(G, logic.accumBalls[7][1]);
        assertEquals(R, logic.accumBalls[7][BubbleSetting.boardHeight]);
    }
}
