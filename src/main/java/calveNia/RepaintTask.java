package calveNia;

import java.util.TimerTask;

/**
 * Timer task that only asks the canvas to repaint.
 */
final class RepaintTask extends TimerTask {
    private GameCanvas canvas;

    public RepaintTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
    	canvas.repaint();
    }
}
