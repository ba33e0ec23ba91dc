/*
 * Tests storage through BubbleIO. One test checks that BubbleConfig keeps its defaults until
 * written and then reads back the latest write. The other checks that a value written at index 1
 * survives the save the midlet makes at start-up.
 */
package Bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class StoreTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void configKeepsDefaultsUntilWrittenThenReadsBack() {
        BubbleConfig config = new BubbleConfig();
        // Nothing is stored under "Config" yet, so read() keeps the defaults checked below.
        assertNull(BubbleIO.read("Config"));
        config.read();
        assertEquals("Dummy", config.getCurrentPlayerName());
        assertEquals(40, config.getSoundVolume());

        config.setCurrentPlayerName("Ann");
        config.setSoundVolume((short) 70);
        config.write();
        // The second write replaces the first, so a new config reads 20 and not 70.
        config.setSoundVolume((short) 20);
        config.write();
        BubbleConfig again = new BubbleConfig();
        again.read();
        assertEquals("Ann", again.getCurrentPlayerName());
        assertEquals(20, again.getSoundVolume());
    }

    @Test
    public void soundChoiceOutlivesTheNextStart() {
        // Stores the sound choice as the text "1" at index 1.
        BubbleIO.write(String.valueOf(1), 1, false);
        // What the BubbleTrix constructor does at the next start.
        BubbleIO.saveRecord("BubbleTrix", 0, 0);
        // The start-up save at index 0 must leave index 1 untouched.
        assertEquals(1, Integer.parseInt(BubbleIO.read(1)));
        BubbleIO.write(String.valueOf(0), 1, false);
        assertEquals("0", BubbleIO.read(1));
    }
}
