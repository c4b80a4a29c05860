/*
 * Timer task that steps the canvas through its start-up screens, states 0 to 4, and then opens the
 * main menu. State 0 lasts 12 ticks, state 1 lasts until loadProgress reaches meterWidth, and
 * states 2 to 4 last 20 ticks each.
 */
import java.util.TimerTask;

final class StageTimerTask extends TimerTask {
    int ticks = 0;
    DivingCanvas game;

    public StageTimerTask(DivingCanvas canvas) {
        game = canvas;
    }

    public final void run() {
        ticks++;
        // Each transition resets ticks, stops the timer and drops the current message image.
        if (game.state == 0 && ticks >= 12) {
            ticks = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 1;
        } else if (game.state == 1 && game.loadProgress >= game.meterWidth) {
            ticks = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 2;
        } else if (game.state == 2 && ticks >= 20) {
            ticks = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 3;
        } else if (game.state == 3 && ticks >= 20) {
            ticks = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 4;
        } else if (game.state == 4 && ticks >= 20) {
            ticks = 0;
            game.stopTimer();
            game.messageImage = null;
            game.showMainMenu();
            game.isActive = true;
            game.refreshScreen();
        }
        // Runs on every tick, so the final transition refreshes the screen twice.
        game.refreshScreen();
    }
}
