/*
 * Tests the high-score table: before each test six entries are filled with scores 50 down to 5 and
 * the name field is set to Ann. table() joins every entry as name and score into one comma-ended
 * string that the tests compare.
 */
package Bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

public class ScoreTest {

    BubbleTrix midlet;

    @Before
    public void fillTable() throws Exception {
        midlet = Host.start();
        // Scores are in descending order, so the table starts full and a new score must push out
        // the lowest one, P5 with 5.
        int[] scores = {50, 40, 30, 20, 10, 5};
        for (int i = 0; i < scores.length; i++) {
            Scores.scoreEntries[i].set("P" + i, scores[i], 1);
        }
        midlet.playerName().setString("Ann");
        Host.sync();
    }

    String table() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < Scores.MAX_SCORE_ENTRIES; i++) {
            s.append(Scores.scoreEntries[i].playerName).append(' ').append(Scores.scoreEntries[i].score).append(',');
        }
        return s.toString();
    }

    @Test
    public void highScoreEntersAtItsRankAndIsSaved() throws Exception {
        assertTrue(midlet.notifyScore(35, (byte) 3));
        Host.sync();
        assertEquals(LocalizationSupport.getMessage("ALERT_CONGRATULATIONS"), ((Alert) Host.current()).getTitle());
        // 35 falls between 40 and 30, so Ann goes in at index 2, everything below moves down one,
        // and P5 5 drops off the end.
        String expected = "P0 50,P1 40,Ann 35,P2 30,P3 20,P4 10,";
        assertEquals(expected, table());
        assertEquals(3, Scores.scoreEntries[2].level);
        // A fresh read from storage must give the same table, which shows the insert was saved and
        // not only held in memory.
        new Scores().readScores();
        assertEquals(expected, table());
    }

    @Test
    public void scoreEqualToTheLowestDoesNotEnter() {
        // A score equal to the lowest is refused, so the table stays exactly as filled.
        assertFalse(midlet.notifyScore(5, (byte) 1));
        assertEquals("P0 50,P1 40,P2 30,P3 20,P4 10,P5 5,", table());
    }
}
