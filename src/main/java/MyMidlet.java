import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet {

    DivingCanvas game = new DivingCanvas(this);

    Display display = Display.getDisplay(this);

    // Called when the MIDlet is started.
    public final void startApp() {
        display.setCurrent(game);
    }
    // Called when the MIDlet has been temporarily stopped to allow other MIDlets to run.
    public final void pauseApp() {
    }

    /**
     * Cleanly exits the midlet.
     */
    public final void quit() {
        try {
            game.stopSound();
            destroyApp(true);
            notifyDestroyed();
        } catch (Exception ex) {
            System.out.println("midpStop "+ex);
        }
    }

    // Called when the MIDlet is terminating.
    public final void destroyApp(boolean unconditional) {
        try {
            if (game.scene.timer != null) {
                game.scene.timer.cancel();
                game.scene.timer = null;
            }
        } catch (Exception ex) {
            System.out.println("destroyApp "+ex);
        }
    }
}
