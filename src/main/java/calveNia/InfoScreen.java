/*
 * Help screen drawn inside SpiderGameCanvas. paint draws a centred help image, the ad bars with
 * their highlight lines, and a back button in the bottom-right corner. Touches are turned into key
 * codes: the ad strips open bottomAdLink through the MIDlet's platformRequest, and the back corner
 * returns the game to its menu state. Screen size is copied from the game on every paint, so hit
 * tests use the last painted size.
 */
package calveNia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InfoScreen {
	
	private SpiderGameCanvas game;
	int screenHeight;
	private int screenWidth;
	// --------------- paint logic ---------------------------------
	
	final void paintInfo(Graphics g){
		// The size is refreshed here rather than only in the constructor, so the drawing follows
		// the game's current dimensions.
		screenHeight = game.screenHeight;
		screenWidth = game.screenWidth;

		g.drawImage(GameCanvas.helpImage,game.screenWidth/2,game.screenHeight/2, g.VCENTER | g.HCENTER);
		drawAdBars(g);
		g.drawImage(SplashCanvas.backImage, screenWidth-SplashCanvas.backImage.getWidth(),screenHeight-SplashCanvas.backImage.getHeight() , g.LEFT | g.TOP);
	}	
	
	// Draws both ad bars with their highlight lines.
	private void drawAdBars(Graphics g){
		// Any exception while drawing the bars is ignored, so the back button is still drawn
		// afterwards.
		try{
			if(SpiderGameCanvas.topAdImage!=null)
			{
				g.setColor(246,234,46);
				// The top ad image is drawn with BOTTOM anchored at adBarHeight, so it covers
				// 0..adBarHeight and this 2 px line sits just beneath it.
				g.fillRect(0, SpiderGameCanvas.adBarHeight, screenWidth, 2);
			}
			if(SpiderGameCanvas.bottomAdImage!=null)
			{
				g.setColor(246,234,46);
				// The bottom image starts at screenHeight-adBarHeight, so this 2 px line sits just
				// above it.
				g.fillRect(0, screenHeight-2-SpiderGameCanvas.adBarHeight, screenWidth, 2);
			}
			if(SpiderGameCanvas.bottomAdImage!=null)
			g.drawImage(SpiderGameCanvas.bottomAdImage, screenWidth/2, screenHeight-SpiderGameCanvas.adBarHeight, g.TOP | g.HCENTER);
			if(SpiderGameCanvas.topAdImage!=null)
			g.drawImage(SpiderGameCanvas.topAdImage, screenWidth/2, SpiderGameCanvas.adBarHeight, g.BOTTOM | g.HCENTER);
		}
		catch(Exception e){
		}
	}
	
	//default constructor
	public InfoScreen(SpiderGameCanvas mygame){
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		game=mygame;
		screenHeight = game.getHeight();
		screenWidth = game.getWidth();
	}
	
	// ----------------- input handling logic  --------------------------
	// Key codes: -5 fire, -6 back, -7 go
	protected final void handleCommand(int commandCode) {
		switch(commandCode) {
		
		// Both ad bars lead here, and each opens the bottom ad link.
		case -5 : 
			try{
				String link = SpiderGameCanvas.bottomAdLink;
				game.midlet.platformRequest(link);
			}			
			catch(Exception e){
				System.out.println("Add");
			}
			break;
			
		case -6 : 
			break;
		// Go returns the game to its menu state.
		case -7 :
			game.state = game.stateMenu;
			break;
		default: 
		}
	}

	protected final void handlePointerPressed(final int x, final int y){
	
		// The bottom ad strip is made of two rectangles that leave out the back button corner.
		// Example with a 240x320 screen, adBarHeight 40 and a 50x30 back image: any x counts for y
		// in 281..289, and x below 190 counts for y in 281..319.
		if((x>0 && x<screenWidth && y>screenHeight-game.adBarHeight && y<screenHeight-SplashCanvas.backImage.getHeight()) || (x>0 && x<screenWidth-SplashCanvas.backImage.getWidth() && y>screenHeight-game.adBarHeight && y<screenHeight))
		{				
			handleCommand(-5);		
		}
		
		else if(x>0 && x<screenWidth && y>0 && y<game.adBarHeight)
		{
			handleCommand(-5);
		}	
		else if(x>screenWidth-SplashCanvas.backImage.getWidth() && y>screenHeight-SplashCanvas.backImage.getHeight())
		{
			handleCommand(-6);
			game.state = game.stateMenu;
		}	
	}
}
