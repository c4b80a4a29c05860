import java.util.TimerTask;

final class EngineTickTask extends TimerTask {

    DivingScene engine;

    public EngineTickTask(DivingScene canvas) {
        engine = canvas;
    }

    // Refreshes the game screen on every tick.
    public final void run() {
        engine.canvas.refreshScreen();
    }
}
