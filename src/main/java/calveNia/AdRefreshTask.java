/*
 * Timer task that drives the main canvas. Each tick advances the selection animation, forces a
 * redraw, puts the default image and link back into any empty ad slot, and requests ads every 25
 * ticks.
 */
package calveNia;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
    private SpiderGameCanvas game;
    private int tickCount = 1;

    public AdRefreshTask(SpiderGameCanvas game) {
        this.game = game;
    }

    public final void run() {
    	// Calls updateSelection and refresh on every tick before checking the ads.
    	game.updateSelection();
        game.refresh();
       
        if(game.topAdImage == null){
        	game.topAdImage=game.defaultAdImage;
        	game.topAdLink="http://www.gamestudio.example/";
        
        }
        if(game.bottomAdImage == null){
        	game.bottomAdImage=game.defaultAdImage;
        	game.bottomAdLink="http://www.gamestudio.example/";
        	
        }
        // request new ads every 25 ticks
        if(tickCount%25 == 0){
            game.refreshAds();
            // Resetting to 0 before the increment brings the count back to 1. The fetch therefore
            // repeats every 25 ticks, which is 1.25 s at the 50 ms period SpiderGameCanvas
            // schedules.
            tickCount=0;
        }
        tickCount++;
    }
}
