package Bubble;

import java.util.Random;

// This class contains logic of the game
public class BubbleLogic {
	GameWindow puyowindow;
    // Constants
    public static final int numDroppingBalls = 2;
    public static final int puyoEmpty = 0;
    public static final int puyoRed = 1;
    public static final int puyoGreen = 2;
    public static final int puyoBlue = 3;
    public static final int puyoYellow = 4;
    public static final int puyoSpecial = 5;
    
    /**
     * Marks a cell for removal with a bit above every color value from 0 to 5, so the color stays
     * in the low bits. A marked cell no longer equals its plain color, so removeConnComp does not
     * revisit it and checkAccumBalls skips it.
     */
    public static final int flagToBeRemoved = 0x10;
    

    // Data
    private int score = 0; // score
    public boolean  running= false;
    public Ball[] droppingBalls; // array for dropping balls
    public int[][] accumBalls; // matrix for accumulated balls
    Random rand; // random number generator
    boolean[][] flagMatrix;
    int connCompCounter;

    // init all values
    public BubbleLogic() {
        initAll();
    }

    public void initAll() {
        // the board is surrounded by a one-cell border of puyoSpecial
        accumBalls = new int[BubbleSetting.boardWidth + 2][BubbleSetting.boardHeight + 2];
        // Playable cells run from 1 to boardWidth and from 1 to boardHeight. y grows upward, so
        // row 0 is the floor.
        flagMatrix = new boolean[BubbleSetting.boardWidth + 2][BubbleSetting.boardHeight + 2];
        for (int i = 0; i < BubbleSetting.boardWidth + 2; i++) {
            for (int j = 0; j < BubbleSetting.boardHeight + 2; j++) {
                if ((i == 0) || (j == 0) ||
                        (i == (BubbleSetting.boardWidth + 1)) ||
                        (j == (BubbleSetting.boardHeight + 1))) {
                    accumBalls[i][j] = puyoSpecial;
                    // Border cells start flagged so checkConnComp never steps onto them.
                    // checkAccumBalls resets only the interior, which keeps these flags set.
                    flagMatrix[i][j] = true;
                } else {
                    accumBalls[i][j] = puyoEmpty;
                    flagMatrix[i][j] = false;
                }
            }
        }
        rand = new Random(System.currentTimeMillis());	
        initDroppingBalls();
        
        score = 0;
    }

    // initiate dropping balls
    public boolean initDroppingBalls() {
        droppingBalls = new Ball[numDroppingBalls];
        for (int i = 0; i < numDroppingBalls; i++) {
            droppingBalls[i] = new Ball();
            // With boardWidth 8 the pair spawns side by side at x 4 and 5, in the top playable row
            // at y 18.
            droppingBalls[i].x = i + BubbleSetting.boardWidth / 2;
            droppingBalls[i].y = BubbleSetting.boardHeight;
            // If a spawn cell is already occupied, false is returned before the remaining balls
            // are set up.
            if (accumBalls[droppingBalls[i].x][droppingBalls[i].y] != puyoEmpty) {
                for (int j = 0; j < numDroppingBalls; j++) {
                    droppingBalls[j] = null;
                }
                return false;
            }
            // modify color of dropping ball
            droppingBalls[i].color = rand.nextInt(4) + 1;
            // modify boolean dropped into false since ball has not dropped
            droppingBalls[i].dropped = false;
        }
        return true;
    }

    // Move the dropping balls down one step, settling them when they land
    public boolean drop() {
        boolean dropped = false;
        // find dropped balls
        for (int i = 0; i < numDroppingBalls; i++) {
            // A ball lands when the cell below it is taken, and the floor border at row 0 counts
            // as taken. It is written into accumBalls at its current cell. Only the first landing
            // ball settles here; the break leaves the other ball to the loop below.
            if (accumBalls[droppingBalls[i].x][droppingBalls[i].y - 1] !=
            	puyoEmpty) {
                accumBalls[droppingBalls[i].x][droppingBalls[i].y] =
                    droppingBalls[i].color;
                droppingBalls[i].dropped = true;
                dropped = true;
                break;
            }
        }

        // if some ball dropped, drop down the other one until it stays at
        // a certain position
        if (dropped) {
            int numDroppedBalls = 0;

            // Once one ball has landed the pair splits. Each ball still falling drops one row per
            // pass until it lands as well, all within this single call.
            while (numDroppedBalls != numDroppingBalls) {
                numDroppedBalls = 0;
                for (int i = 0; i < numDroppingBalls; i++) {
                    if (droppingBalls[i].dropped) {
                        numDroppedBalls++;
                    } else if (accumBalls[droppingBalls[i].x]
                            [droppingBalls[i].y - 1] != puyoEmpty) {
                        accumBalls[droppingBalls[i].x][droppingBalls[i].y] =
                            droppingBalls[i].color;
                        droppingBalls[i].dropped = true;
                    } else {
                        droppingBalls[i].y--;
                    }
                }
            }
        } else {
            // Neither ball touched down, so the whole pair moves down one row. The method returns
            // true only when the pair settled during this call.
            for (int i = 0; i < numDroppingBalls; i++) {
                droppingBalls[i].y--;
            }
        }
        return dropped;
    }

    // remove connected components recursively
    private void removeConnComp(int x, int y, int color) {
        // Stops on another color, on the border, and on cells already marked, because the flag bit
        // makes them differ from color. This is what ends the recursion.
        if (accumBalls[x][y] != color) {
            return;
        }
        accumBalls[x][y] |= flagToBeRemoved;
        removeConnComp(x, y - 1, color);
        removeConnComp(x, y + 1, color);
        removeConnComp(x - 1, y, color);
        removeConnComp(x + 1, y, color);
    }

    // check connected component recursively
    private void checkConnComp(int x, int y, int color) {
        // flagMatrix keeps a cell from being counted twice. Since the border is flagged, the
        // recursion never leaves the array.
        if (accumBalls[x][y] != color) {
            return;
        }
        connCompCounter++;
        flagMatrix[x][y] = true;

        // check neighbours
        if (flagMatrix[x][y - 1] == false) {
            checkConnComp(x, y - 1, color);
        }
        if (flagMatrix[x][y + 1] == false) {
            checkConnComp(x, y + 1, color);
        }
        if (flagMatrix[x - 1][y] == false) {
            checkConnComp(x - 1, y, color);
        }
        if (flagMatrix[x + 1][y] == false) {
            checkConnComp(x + 1, y, color);
        }
    }

    // check for four connected balls
    public boolean checkAccumBalls() {
        boolean removed = false;

        for (int i = 1; i < BubbleSetting.boardWidth + 1; i++) {
            for (int j = 1; j < BubbleSetting.boardHeight + 1; j++) {
                // The counter and the flags are cleared for every start cell, so each group is
                // measured from scratch.
                connCompCounter = 0;
                
                // reset flagMatrix
                for (int m = 1; m < BubbleSetting.boardWidth + 1; m++) {
                    for (int k = 1; k < BubbleSetting.boardHeight + 1; k++) {
                        flagMatrix[m][k] = false;
                    }
                }

                // check
                if ((accumBalls[i][j] != puyoEmpty) &&
                        ((accumBalls[i][j] & flagToBeRemoved) == 0) &&
                        (flagMatrix[i][j] == false)) {
                    checkConnComp(i, j, accumBalls[i][j]);
                    // Groups of four or more score 4 plus the square of the excess, so six balls
                    // give 4 + 2*2 = 8. Cells are only flagged here; removeBalls empties them.
                    if (connCompCounter >= 4) {
                        // remove balls
                        removeConnComp(i, j, accumBalls[i][j]);
                        score += 4 + ((connCompCounter - 4) *
                                (connCompCounter - 4));
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }

    // remove balls whose flagToBeRemoved is set
    public void removeBalls() {
    	System.out.println("removeBalls.removeBalls11");
        for (int i = 1; i < BubbleSetting.boardWidth + 1; i++) {
            for (int j = 1; j < BubbleSetting.boardHeight + 1; j++) {
                // Empties only the cells carrying the flag set by checkAccumBalls.
                if ((accumBalls[i][j] & flagToBeRemoved) != 0) {
                    accumBalls[i][j] = puyoEmpty;
                }
            }
        }
    }                                 

    // Move accumBalls down to the bottom
    public boolean freeFalling() {
        boolean unfinished = false;
        int indexBottom;
        int indexTop;
        // Handle each column
        for (int i = 1; i < BubbleSetting.boardWidth + 1; i++) {
            // Each call moves a column down by at most one cell: the stack above the lowest gap
            // shifts down one row and the old top becomes empty. For example, balls at rows 1, 3
            // and 5 end at rows 1, 2 and 3 after two calls that move something.
            indexBottom = BubbleSetting.boardHeight;
            indexTop = 0;

            // Find index of first empty position
            for (int j = 1; j < BubbleSetting.boardHeight + 1; j++) {
                if (accumBalls[i][j] == puyoEmpty) {
                    indexBottom = j;
                    break;
                }
            }

            // Find index of last non-empty position
            for (int j = BubbleSetting.boardHeight; j > 0; j--) {
                if (accumBalls[i][j] != puyoEmpty) {
                    indexTop = j;
                    break;
                }
            }

            // Move balls
            if (indexTop > indexBottom) {
                for (int j = indexBottom; j < indexTop; j++) {
                    accumBalls[i][j] = accumBalls[i][j + 1];
                }
                accumBalls[i][indexTop] = puyoEmpty;
                unfinished = true;
            }
        }
        // True while some column still moved, so callers repeat until it returns false.
        return unfinished;
    }

    // Move the falling balls one column to the left
    public void moveLeft() {
        // find most-left falling ball
        int leftMost = Integer.MAX_VALUE;
        for (int i = 0; i < numDroppingBalls; i++) {
            if (droppingBalls[i].dropped == false &&
                    droppingBalls[i].x < leftMost) {
                leftMost = droppingBalls[i].x;
            }
        }

        // modify x
        for (int i = 0; i < numDroppingBalls; i++) {
            // Each falling ball moves only if the column left of the leftmost falling ball is
            // empty at its own row and at the other falling ball's row, so a falling pair stays
            // together. Landed balls stay put.
            if (droppingBalls[i].dropped == false &&
                    accumBalls[leftMost - 1][droppingBalls[i].y] ==
                puyoEmpty && (droppingBalls[1 - i].dropped ||
                    accumBalls[leftMost - 1][droppingBalls[1 - i].y] == puyoEmpty)) {
                droppingBalls[i].x--;
            }
        }
    }

    // Move the falling balls one column to the right
    public void moveRight() {
        // find most-right falling ball
        int rightMost = Integer.MIN_VALUE;
        for (int i = 0; i < numDroppingBalls; i++) {
            if (droppingBalls[i].dropped == false &&
                    droppingBalls[i].x > rightMost) {
                rightMost = droppingBalls[i].x;
            }
        }

        // modify x
        for (int i = 0; i < numDroppingBalls; i++) {
            // Each falling ball moves only if the column right of the rightmost falling ball is
            // empty at its own row and at the other falling ball's row, so a falling pair stays
            // together. Landed balls stay put.
            if (droppingBalls[i].dropped == false &&
                    accumBalls[rightMost + 1][droppingBalls[i].y] ==
                puyoEmpty && (droppingBalls[1 - i].dropped ||
                    accumBalls[rightMost + 1][droppingBalls[1 - i].y] == puyoEmpty)) {
                droppingBalls[i].x++;
            }
        }
    }

    // Rotate current set of droppers if able to rotate
    public void rotateCW() {
        // vertical to Horizontal
        if ((droppingBalls[0].x == droppingBalls[1].x) &&
                (droppingBalls[0].y > droppingBalls[1].y)) {
            // Ball 1 is the pivot, and ball 0 turns clockwise around it with y growing upward:
            // above, right, below, left, then above again. The turn is skipped when the target
            // cell is taken.
            if (accumBalls[droppingBalls[1].x + 1][droppingBalls[1].y] ==
                puyoEmpty) {
                droppingBalls[0].x++;
                droppingBalls[0].y--;
            }
            // vertical to left-down-dir
            return;
        } else if ((droppingBalls[0].x > droppingBalls[1].x) &&
                (droppingBalls[0].y == droppingBalls[1].y)) {
            if (accumBalls[droppingBalls[1].x][droppingBalls[1].y - 1] ==
                puyoEmpty) {
                droppingBalls[0].x--;
                droppingBalls[0].y--;
            }
            // left-down to left-up
            return;
        } else if ((droppingBalls[0].x == droppingBalls[1].x) &&
                (droppingBalls[0].y < droppingBalls[1].y)) {
            if (accumBalls[droppingBalls[1].x - 1][droppingBalls[1].y] ==
                puyoEmpty) {
                droppingBalls[0].x--;
                droppingBalls[0].y++;
            }
            // left-up to right-up
            return;
        } else if ((droppingBalls[0].x < droppingBalls[1].x) &&
                (droppingBalls[0].y == droppingBalls[1].y)) {
            if (accumBalls[droppingBalls[1].x][droppingBalls[1].y + 1] ==
                puyoEmpty) {
                droppingBalls[0].x++;
                droppingBalls[0].y++;
            }
            // right-up to right-down
            return;
        }
    }

    // check the codition of rotation in CCW
    public void rotateCCW() {
        // Vertical to Horizontal
        if ((droppingBalls[0].x == droppingBalls[1].x) &&
                (droppingBalls[0].y > droppingBalls[1].y)) {
            // Ball 0 is the pivot, and ball 1 turns counter-clockwise around it: below, right,
            // above, left, then below again. The turn is skipped when the target cell is taken.
            if (accumBalls[droppingBalls[0].x + 1][droppingBalls[0].y] ==
                puyoEmpty) {
                droppingBalls[1].x++;
                droppingBalls[1].y++;
            }
            // VH to right-up
            return;
        } else if ((droppingBalls[0].x < droppingBalls[1].x) &&
                (droppingBalls[0].y == droppingBalls[1].y)) {
            if (accumBalls[droppingBalls[0].x][droppingBalls[0].y + 1] ==
                puyoEmpty) {
                droppingBalls[1].x--;
                droppingBalls[1].y++;
            }
            // right-up to left-up
            return;
        } else if ((droppingBalls[0].x == droppingBalls[1].x) &&
                (droppingBalls[0].y < droppingBalls[1].y)) {
            if (accumBalls[droppingBalls[0].x - 1][droppingBalls[0].y] ==
                puyoEmpty) {
                droppingBalls[1].x--;
                droppingBalls[1].y--;
            }
            // left-up to left-down
            return;
        } else if ((droppingBalls[0].x > droppingBalls[1].x) &&
                (droppingBalls[0].y == droppingBalls[1].y)) {
            if (accumBalls[droppingBalls[0].x][droppingBalls[0].y - 1] ==
                puyoEmpty) {
                droppingBalls[1].x++;
                droppingBalls[1].y--;
            }
            // left-down to right-down
            return;
        }
    }

    // access score
    public int getScore() {
        return score;
    }
}
