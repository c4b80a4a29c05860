import java.util.TimerTask;

final class EngineTickTask extends TimerTask {

    DivingScene engine;

    public EngineTickTask(DivingScene scene) {
        engine = scene;
    }

    // Refreshes the game screen on every tick.
    public final void run() {
        engine.canvas.refreshScreen();
    }
}
