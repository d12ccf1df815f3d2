/*
 * Timer task that only repaints its canvas; SplashCanvas runs it every 500 ms to step its
 * animation.
 */
package calveNia;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RepaintTask extends TimerTask {
    private Canvas canvas;

    public RepaintTask(Canvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
    	canvas.repaint();
    }
}
