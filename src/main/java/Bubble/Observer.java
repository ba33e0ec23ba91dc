package Bubble;

/**
 * Told the final score by GameWindow at the end of a game. BubbleTrix implements it.
 */
public interface Observer {

    /**
     * Returns true when the score entered the high-score table.
     */
    boolean notifyScore(int score, byte level);
}
