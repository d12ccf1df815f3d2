/*
 * Timer tick for MenuCanvas: it advances the animation, scrolls, and after 30 ticks applies the
 * sound setting and updates the menu on every tick, then repaints synchronously.
 */
package calveNia;

import java.util.TimerTask;

final class  GameTimerTask extends TimerTask {

	private MenuCanvas menu;

	public GameTimerTask(MenuCanvas canvas) {
		menu = canvas;
	}

	public final void run(){

		menu.animation.nextFrame();
		menu.tickCount = menu.tickCount+1;
		menu.scrollX=menu.scrollX-menu.scrollSpeed/12;
		System.out.println("count = " + menu.tickCount);
		if(menu.tickCount>=30){
			if(menu.soundOn==true)
				menu.soundPlayer.play();
			else
				menu.soundPlayer.stop();
			menu.updateMenu();			
		}	
		menu.repaint();
		menu.serviceRepaints();
	}
}
