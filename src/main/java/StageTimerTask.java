import java.util.TimerTask;

final class StageTimerTask extends TimerTask {
    int i = 0;
    DivingCanvas game;

    public StageTimerTask(DivingCanvas canvas) {
        game = canvas;
    }

    public final void run() {
        i++;
        if (game.state == 0 && i >= 12) {
            i = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 1;
        } else if (game.state == 1 && game.loadProgress >= game.meterWidth) {
            i = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 2;
        } else if (game.state == 2 && i >= 20) {
            i = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 3;
        } else if (game.state == 3 && i >= 20) {
            i = 0;
            game.stopTimer();
            game.messageImage = null;
            game.state = 4;
        } else if (game.state == 4 && i >= 20) {
            i = 0;
            game.stopTimer();
            game.messageImage = null;
            game.showMainMenu();
            game.isActive = true;
            game.refreshScreen();
        }
        game.refreshScreen();
    }
}
