package Bubble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's canvas. BubbleLogic holds the rules; a thread drops the pair at a pace set by the
 * level, and the keys move and turn it. The right soft key pauses the game and shows the main
 * menu, where "Countinous" goes on with it.
 */
public class GameWindow extends Canvas implements Runnable {

    static final int[] colors = {0x000000, 0xFF0000, 0x00C000, 0x0040FF, 0xFFFF00};

    BubbleTrix midlet;
    BubbleLogic logic = new BubbleLogic();
    BubbleConfig config;
    Observer observer;
    int width;
    int height;
    byte level;
    boolean paused;
    private Thread main_thread;

    public GameWindow(BubbleTrix midlet) {
        this.midlet = midlet;
        midlet.setScreen(this);
        width = midlet.width;
        height = midlet.height;
        // The 18 rows and a floor of two rows fit the height: 20 px balls on a 400 px screen.
        BubbleSetting.ballHeight = height / (BubbleSetting.boardHeight + 2);
        BubbleSetting.ballWidth = BubbleSetting.ballHeight;
        BubbleSetting.init(this);
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public boolean notifyScoreObserver() {
        return observer.notifyScore(logic.getScore(), level);
    }

    /**
     * Starts a new game with the config's sound volume.
     */
    public synchronized void Init(BubbleConfig config) {
        this.config = config;
        logic.initAll();
        level = 1;
        paused = false;
        midlet.countinous_flag = false;
        startLoop();
        checkSound();
        repaint();
    }

    void startLoop() {
        logic.running = true;
        main_thread = new Thread(this);
        main_thread.start();
    }

    public void run() {
        Thread cur = Thread.currentThread();
        while (logic.running && cur == main_thread) {
            try {
                Thread.sleep(1000 / (level + 1));
            } catch (InterruptedException ie) {
            }
            if (cur == main_thread) {
                step();
            }
        }
    }

    /**
     * Drops the pair one row. Once it has settled, groups are removed and the rest falls until
     * nothing more is removed, then the next pair appears, or the game ends when it cannot.
     */
    synchronized void step() {
        if (!logic.running) {
            return;
        }
        if (logic.drop()) {
            boolean removed = true;
            while (removed) {
                while (logic.freeFalling()) {
                }
                removed = logic.checkAccumBalls();
                logic.removeBalls();
            }
            level = (byte) Math.min(10, 1 + logic.getScore() / 50);
            if (!logic.initDroppingBalls()) {
                logic.running = false;
                main_thread = null;
                stopSound();
                midlet.countinous_flag = false;
                midlet.playerName();
            }
        }
        repaint();
    }

    public void paint(Graphics g) {
        int w = BubbleSetting.ballWidth;
        int h = BubbleSetting.ballHeight;
        int left = (width - BubbleSetting.boardWidthInPixel()) / 2;
        int floor = BubbleSetting.boardHeightInPixel();
        g.setColor(0x10, 0x34, 0x44);
        g.fillRect(0, 0, width, height);
        g.setColor(0, 0, 0);
        g.fillRect(left, 0, BubbleSetting.boardWidthInPixel(), floor);
        for (int i = 1; i <= BubbleSetting.boardWidth; i++) {
            for (int j = 1; j <= BubbleSetting.boardHeight; j++) {
                drawBall(g, logic.accumBalls[i][j], left + (i - 1) * w, floor - j * h);
            }
        }
        Ball[] pair = logic.droppingBalls;
        for (int i = 0; i < pair.length; i++) {
            if (pair[i] != null && !pair[i].dropped) {
                drawBall(g, pair[i].color, left + (pair[i].x - 1) * w, floor - pair[i].y * h);
            }
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        int y = floor + (BubbleSetting.floorThickness() - AFont.font.getHeight()) / 2;
        AFont.drawString(g, "Score " + logic.getScore(), 4, y, Graphics.TOP | Graphics.LEFT);
        AFont.drawString(g, "Level " + level, width - 4, y, Graphics.TOP | Graphics.RIGHT);
    }

    void drawBall(Graphics g, int color, int x, int y) {
        // Cells flagged for removal are left out until removeBalls empties them.
        if (color >= BubbleLogic.puyoRed && color <= BubbleLogic.puyoYellow) {
            g.setColor(colors[color]);
            g.fillArc(x + 1, y + 1, BubbleSetting.ballWidth - 2, BubbleSetting.ballHeight - 2, 0, 360);
        }
    }

    public void keyPressed(int keyCode) {
        if (keyCode == midlet.RIGHT_COMMAND) {
            hideNotify();
            midlet.countinous_flag = true;
            midlet.set(1);
            return;
        }
        synchronized (this) {
            if (logic.running) {
                int action = getGameAction(keyCode);
                if (action == LEFT) {
                    logic.moveLeft();
                } else if (action == RIGHT) {
                    logic.moveRight();
                } else if (action == UP) {
                    logic.rotateCW();
                } else if (action == FIRE) {
                    logic.rotateCCW();
                } else if (action == DOWN) {
                    step();
                }
            }
        }
        repaint();
    }

    /**
     * Pauses a running game; showNotify goes on with it.
     */
    public synchronized void hideNotify() {
        if (logic.running) {
            logic.running = false;
            main_thread = null;
            paused = true;
        }
    }

    public synchronized void showNotify() {
        if (paused) {
            paused = false;
            startLoop();
        }
    }

    /**
     * Plays the game tune in a loop when record 1 holds "0" (Sound ON), and stops it otherwise.
     */
    public void checkSound() {
        if (!"0".equals(BubbleIO.read(1))) {
            stopSound();
            return;
        }
        try {
            if (midlet.player == null) {
                midlet.player = Manager.createPlayer(getClass().getResourceAsStream("/bubble.mid"), "audio/midi");
                midlet.player.realize();
                midlet.player.setLoopCount(-1);
            }
            VolumeControl volume = (VolumeControl) midlet.player.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(config.getSoundVolume());
            }
            midlet.player.start();
        } catch (Exception e) {
            // MediaException, or IOException; a machine with no audio device plays on without it.
            System.out.println("sound error in game window");
            System.out.println(e.toString());
        }
    }

    public void stopSound() {
        try {
            if (midlet.player != null) {
                midlet.player.stop();
            }
        } catch (MediaException e) {
            System.out.println(e.toString());
        }
    }
}
