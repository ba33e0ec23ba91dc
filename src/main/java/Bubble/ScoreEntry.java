package Bubble;

/**
 * One row of the high-score table in Scores.
 */
public class ScoreEntry {

    public String playerName;
    public int score;
    public int level;

    public void set(String playerName, int score, int level) {
        this.playerName = playerName;
        this.score = score;
        this.level = level;
    }

    public void set(ScoreEntry entry) {
        set(entry.playerName, entry.score, entry.level);
    }
}
