package Bubble;

public class BubbleSetting {
	GameWindow gamewindow;
	BubbleTrix midlet;
    public static final int boardWidth = 8;   // Number of blocks in a row
    public static final int boardHeight = 18; // Number of blocks in a column
    
    public static int ballWidth = 35;  // width in pixel of a block
    public static int ballHeight = 35; // height in pixel of a block
    public static int canvasWidth;
    public static int canvasHeight;
    
    public void BubbleSetting(GameWindow gamewindow){
    	this.gamewindow=gamewindow;
    }

    public static void init(GameWindow gamewindow) {
        canvasWidth = gamewindow.width;
        canvasHeight = gamewindow.height;

    }

    public static int boardHeightInPixel() {
        // With the defaults, 35 * 18 = 630 pixels.
        return ballHeight * boardHeight;
    }                                 
    
    public static int boardWidthInPixel() {
        // With the defaults, 35 * 8 = 280 pixels.
        return ballWidth * boardWidth;
    }

    public static int floorThickness() {
        // Space left below the board, valid only after init has set canvasHeight. A 700-pixel
        // canvas leaves 70.
        return canvasHeight - boardHeightInPixel();
    }
}
