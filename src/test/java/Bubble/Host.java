package Bubble;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BubbleTrix in MicroEmulator, headless with memory record stores, once per test JVM, and
 * sends keys through the host as a phone would.
 */
class Host {

    static BubbleTrix midlet;

    static BubbleTrix start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--resizableDevice", "240", "400", "--rms", "memory",
                    "--appclassloader", "system", "Bubble.BubbleTrix"});
            midlet = (BubbleTrix) MIDletBridge.getCurrentMIDlet();
            waitFor(AMenu.class);
        }
        return midlet;
    }

    static Displayable current() {
        return midlet.getDisplay().getCurrent();
    }

    /**
     * Waits until the host has handled every event sent before, and the screen changes that those
     * events asked for.
     */
    static void sync() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            final Object done = new Object();
            synchronized (done) {
                midlet.getDisplay().callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            done.notify();
                        }
                    }
                });
                done.wait(5000);
            }
        }
    }

    static Object waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(current()); i++) {
            Thread.sleep(100);
        }
        sync();
        return type.cast(current());
    }

    static void key(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        sync();
    }

    /**
     * Presses the key of a game action (Canvas.UP, DOWN, FIRE, ...) on the current canvas.
     */
    static void action(int gameAction) throws InterruptedException {
        key(((Canvas) current()).getKeyCode(gameAction));
    }
}
