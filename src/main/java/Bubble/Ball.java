package Bubble;

/**
 * One ball of the falling pair in BubbleLogic: its cell on the board (y grows upward), its color
 * and whether it has landed.
 */
public class Ball {

    public int x;
    public int y;
    public int color;
    public boolean dropped;
}
