/*
 * Spider selection screen drawn by SpiderGameCanvas. The four spider sprites sit one screen width
 * apart, and slideSpiders moves them 20 px per call until the selected one reaches x=0. Lock
 * overlays show purchase flags kept in DataStore under "ItemNo"+index. Go starts the game for
 * spider 0 or a purchased spider, and for a locked one it opens the purchase canvas with that
 * slot's SKU. Up and down move a selection over the two ad bars. loadImages must run before
 * createSprites, which must run before paint, and resetSelection puts everything back when the
 * screen is left.
 */
package calveNia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SelectionScreen {

	private SpiderGameCanvas game;
	/**
	 * These initial values are overwritten in the constructor by the game's size.
	 */
	private int screenHeight = ScreenConfig.height;
	private int screenWidth = ScreenConfig.width;
	
	/**
	 * The value ranges over 0..2: 0 is the top ad bar, 2 (maxButton) the bottom ad bar, and 1
	 * neither.
	 */
	private int selectedButton;
	private int minButton;
	private int maxButton;
	
	private static int spiderCount = 4;
	public static int selectedSpider = 0;
	/**
	 * The divisor tracks the selection as 4 minus selectedSpider, so stat bars fill more for later
	 * spiders.
	 */
	private static int fillDivisor = 4;
	
	private Image [] spiderImages = new Image[spiderCount];
	private Sprite [] spiderSprites = new Sprite[spiderCount];
	private Image lockImage;
	/**
	 * The array is static so that the static updateLocks, which the purchase handler calls, can
	 * reach it.
	 */
	private static Sprite [] lockSprites = new Sprite[spiderCount];	
	private String [] spiderNames = new String[]{"SteveParker","BenParker","RangerParker","JimmyParker"}; 
	private String [] statNames = new String[]{"Top Speed","Strength","Pick Up"};
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL);
	
	private Image leftArrowImage;
	private Image rightArrowImage;
	private Image goImage;
	
	private Sprite leftArrowSprite;
	private Sprite rightArrowSprite;
	
	private boolean slidingLeft;
	private boolean slidingRight;

	
	private PurchaseCanvas purchaseCanvas;


	
	
	// --------------- paint logic ---------------------------------
	final void paint(Graphics g) {
		try{
		g.setColor(255, 255 ,255);
		g.setFont(font);
		// Spider 0 never draws a lock.
		for (int i=0;i<spiderCount;i++)
		{
			spiderSprites[i].paint(g);
			if(i !=0)
			lockSprites[i].paint(g);
		}
		leftArrowSprite.paint(g);
		rightArrowSprite.paint(g);
		g.setColor(255,0,0);
		g.drawString("Select Spider", screenWidth/2-10, SpiderGameCanvas.adBarHeight+10, g.TOP | g.HCENTER);
		g.setColor(255,255,255);
		
		for(int i=0;i<3;i++){
			// Each stat takes two font lines: the label at screenHeight/4 + 2i*fontHeight and its
			// bar one line lower.
			g.drawString(statNames[i],(5*screenWidth)/8 ,(screenHeight/4)+((i<<1)*font.getHeight()),0 );
			g.setColor(255,0,0);
			// Fill width example on a 240 px screen: the full bar is 90 px, giving a fill of
			// 90/4-5=17 px for spider 0 and 90/1-5=85 px for spider 3.
			g.fillRect(((5*screenWidth)/8)-10,(screenHeight/4)+((i+1+i)*font.getHeight()), ((3*screenWidth)/8)/fillDivisor-5,font.getHeight()/2);
			g.setColor(255,255,255);
			g.drawRect(((5*screenWidth)/8)-10,(screenHeight/4)+((i+1+i)*font.getHeight()), (3*screenWidth)/8-5,font.getHeight()/2);		
		}
		g.drawString(spiderNames[selectedSpider],screenWidth/2-10,screenHeight-SpiderGameCanvas.adBarHeight-2*font.getHeight() ,g.TOP | g.HCENTER);
		drawAdBars(g);
		g.drawImage(SplashCanvas.backImage, 5,screenHeight-SplashCanvas.backImage.getHeight() ,g.LEFT | g.TOP );
		g.drawImage(goImage, screenWidth-goImage.getWidth()-5,screenHeight-SplashCanvas.backImage.getHeight()-10 ,g.LEFT | g.TOP );
	}
	catch (Exception e) {
		System.out.println("Exception in selection screen draw "+e);
	}
	}
	
	// Highlights the selected ad bar.
	private void drawAdBars(Graphics g) {
		try{
			// Only the ad bar that is currently selected gets its highlight line.
			if(selectedButton==0 && SpiderGameCanvas.topAdImage!=null)
			{
				g.setColor(246,234,46);
				g.fillRect(0, SpiderGameCanvas.adBarHeight, screenWidth, 2);
			}
			if(selectedButton==maxButton && SpiderGameCanvas.bottomAdImage!=null)
			{
				g.setColor(246,234,46);
				g.fillRect(0, screenHeight-2-SpiderGameCanvas.adBarHeight, screenWidth, 2);
			}
		}
		catch (Exception e) {
			System.out.println("Exception drawAdd Disclaimer "+e);
		}
	}
	
	// --------------- constructor and init logic ------------------
	
	//default constructor
	public SelectionScreen(SpiderGameCanvas mygame,PurchaseCanvas m){
		purchaseCanvas=m;
		game=mygame;
		screenHeight = game.screenHeight;
		screenWidth = game.screenWidth;
		// The screen starts with neither ad bar selected.
		selectedButton=1;
		minButton = 0;
		maxButton = 2;
	}
	
	/**
	 * This restores the state createSprites sets up. selectedSpider and fillDivisor must be reset
	 * together to keep divisor = 4 - selectedSpider.
	 */
	private void resetSelection(){
		slidingLeft=false;
		slidingRight=false;
		selectedSpider = 0;
		fillDivisor = 4;
		selectedButton = 1;
		for(int i =0;i<spiderCount;i=i+1)
		{
			// Spider i starts at x = i*screenWidth, so only the selected spider is on screen after
			// a slide.
			spiderSprites[i].setPosition(i*screenWidth,  (screenHeight-spiderSprites[i].getHeight())/2);
			lockSprites[i].setPosition((spiderSprites[i].getX())+(spiderSprites[i].getWidth()/2), (spiderSprites[i].getY())+(spiderSprites[i].getHeight()/2));
		}
	}
	// --------------- image and sprite load logic -----------------
	
	// method to load images
	public final void loadImages(){		 		
		try {
			for( int i=0;i<spiderCount;i++ )
			{
				// Sizes are fractions of the screen. On 240x320 each spider is scaled to 90x186
				// px.
				spiderImages[i]= SplashCanvas.scaleImage(Image.createImage("/res/menu/car/"+(i+1)+".png") , (int)(screenWidth*0.375),(int)(screenHeight*0.5833333333333334));
			}			
			leftArrowImage=SplashCanvas.scaleImage(Image.createImage("/res/menu/left.png"), (int)(screenWidth*0.09375),(int)(screenHeight*0.125));
			rightArrowImage=SplashCanvas.scaleImage(Image.createImage("/res/menu/right.png"),(int)(screenWidth*0.09375) ,(int)(screenHeight*0.125));
			goImage=SplashCanvas.scaleImage(Image.createImage("/res/menu/go.png"), (int)(screenWidth*0.14583333333333334),(int)(screenHeight*0.15625));
			// The lock image is twice as wide because it holds two frames side by side.
			lockImage=SplashCanvas.scaleImage(Image.createImage("/res/menu/lock.png"),2*(int)(screenWidth*0.15625),(int) (screenHeight*0.12916666666666668));		
		} catch (Exception e) {
			System.out.println("Exception in load image selection screen : " + e);
		}		
	}
	
	// method to create sprites
	public final void createSprites(){
		for(int i =0;i<spiderCount;i=i+1)
		{
			spiderSprites[i]=new Sprite(spiderImages[i],spiderImages[i].getWidth(), spiderImages[i].getHeight());
			// Frame 1 is shown for purchased items and frame 0 otherwise, as set by updateLocks.
			lockSprites[i] = new Sprite(lockImage,(lockImage.getWidth()/2),lockImage.getHeight());
			spiderSprites[i].setPosition(i*screenWidth,  (screenHeight-spiderSprites[i].getHeight())/2);
			lockSprites[i].setPosition((spiderSprites[i].getX())+(spiderSprites[i].getWidth()/2), (spiderSprites[i].getY())+(spiderSprites[i].getHeight()/2));
						
		}
		// updateLocks needs the lock sprites that the loop above creates.
		updateLocks();
		leftArrowSprite=new Sprite(leftArrowImage, leftArrowImage.getWidth(), leftArrowImage.getHeight());
		rightArrowSprite=new Sprite(rightArrowImage, rightArrowImage.getWidth(), rightArrowImage.getHeight());
		// Each arrow is inset by half its width and raised 1.5 arrow heights above the bottom ad
		// bar.
		leftArrowSprite.setPosition(leftArrowSprite.getWidth()/2,screenHeight-game.adBarHeight-(3*leftArrowSprite.getHeight()/2));
		rightArrowSprite.setPosition(screenWidth-(3*rightArrowSprite.getWidth()/2),screenHeight-game.adBarHeight-(3*leftArrowSprite.getHeight()/2));				
	}
	
	/**
	 * Index 0 is checked too, but its lock is never painted.
	 */
	public static void updateLocks()
	{
		for (int i=0;i<spiderCount;i++)
		{
			if( SelectionScreen.isItemPurchased(i))
			{
				lockSprites[i].setFrame(1);
			}
			else
			{
				lockSprites[i].setFrame(0);
			}
		}
	}
	
	// ---------------- logic methods ----------------------------------
	
	public final void slideSpiders()
	{
		// Example on a 240 px screen moving from spider 0 to spider 1: spider 1 starts at x=240
		// and reaches 0 after 12 calls. The slide stops at the first step that reaches or passes
		// 0.
		if(slidingLeft){
			for (int i =0 ;i<spiderCount;i=i+1)
			{
				spiderSprites[i].move(-20,0);
				lockSprites[i].move(-20,0);
			}
			if(spiderSprites[selectedSpider].getX()<=0){
				slidingLeft = false;
			}
		}
		else if(slidingRight)
		{
			for (int i =0 ;i<spiderCount;i=i+1)
			{
				spiderSprites[i].move(20,0);
				lockSprites[i].move(20,0);
			}
			if(spiderSprites[selectedSpider].getX()>=0){
				slidingRight = false;
			}
		}
	}
	
	
	
	// ----------------- input handling logic  --------------------------
	// Handle command (key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 back, -7 go)
		protected final void handleCommand(int commandCode) {
			// Key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 back, -7 go.
			switch(commandCode) {
			
			case -5 : 
				this.openStorePage();	
				break;
				
			case -6 : 
				game.state = game.stateMenu;
				this.resetSelection();
				break;
			case -3 :
				// Left is ignored while a rightward slide is running or when the first spider is
				// already selected. Left moves the sprites right to show the previous spider.
				if(slidingRight||selectedSpider<=0){
					break;
				}
				else{
					slidingLeft = false;
					slidingRight = true;
					selectedSpider--;
					fillDivisor++;
					System.out.println("Left TRUE - - --************************************** "+selectedSpider);
				}
				break;
			case -4 :
				if(slidingLeft || selectedSpider>=spiderCount-1){
					break;
				}
				else{
					slidingLeft = true;
					slidingRight = false;
					selectedSpider++;
					fillDivisor--;
					System.out.println("RIGHT TRUE - - --************************************ "+selectedSpider);
				}
				break;
				
			case -7 :
				try {
					// For a locked spider the purchase canvas is shown and a purchase starts on a
					// separate thread with the SKU for slots 1 to 3.
					if(selectedSpider != 0 && !SelectionScreen.isItemPurchased(selectedSpider))
					{
						purchaseCanvas.showCanvas();
						String code = null;
						switch(selectedSpider)
						{
							case 1 : code = "1214107";
								break;
							case 2: code = "1214110";
								break;
							case 3 : code = "1214113";
								break;
						}
						purchaseCanvas.startPurchase("" + code);
						System.out.println("mcar**************************" + selectedSpider);
					}
					else
					{
						// The variant code is B for spider 0, and C, R or P for spiders 1 to 3
						// once purchased.
						if(SelectionScreen.isItemPurchased(selectedSpider) || selectedSpider == 0)
						{
							boolean b1 = SelectionScreen.isItemPurchased(1);
							boolean b2 = SelectionScreen.isItemPurchased(2);
							boolean b3 = SelectionScreen.isItemPurchased(3);
							if(b1 && selectedSpider==1){ 
								SpiderGameCanvas.variantCode = "C";
							}
							else if (b2 && selectedSpider==2){
								SpiderGameCanvas.variantCode = "R";
							}
							else if (b3 && selectedSpider == 3){
								SpiderGameCanvas.variantCode = "P";
							}
							else if (selectedSpider == 0){
								SpiderGameCanvas.variantCode = "B";
							}
														
						}
					}
					
				} catch (Exception e) {
					System.out.println("Exception in init Payment InApp-------********** "+e);
				}
				
				// The check is repeated outside the try, so the game starts only for a free or
				// purchased spider. The selection is reset in either case.
				if(SelectionScreen.isItemPurchased(selectedSpider) || selectedSpider == 0)
				{
					game.startGame();
				
				}
				this.resetSelection();
				break;
				
			case -2 :
				// Down cycles 0→1→2→0, and up cycles the other way.
				selectedButton++;
				if(selectedButton>maxButton){
					selectedButton = 0;
				}
				break;
			case -1 :
				selectedButton--;
				if(selectedButton<0){
					selectedButton = maxButton;
				}
				break;
			
			default: 
			}
		}
	
		private void openStorePage()
		{
			// Fire acts only while an ad bar is selected, and both bars open the bottom ad link.
			if(!(selectedButton==0||selectedButton==maxButton)) return;
			
			try{
				String link = SpiderGameCanvas.bottomAdLink;
				game.midlet.platformRequest(link);
			}			
			catch(Exception e){
				System.out.println("Add"+e);
			}
		}
		
		public static void setItemPurchased(int itemNo)
		{
			// PurchaseCanvas passes 0 for an unknown product id, which marks spider 0.
			DataStore.save("ItemNo"+itemNo,"true");
		}
		
		public static boolean isItemPurchased(int itemNo)
		{
			// Only the exact string "true" counts as purchased. Null, empty, "false" or any other
			// value gives false.
			String s = DataStore.load("ItemNo"+itemNo);
			if(s==null||s.length()==0||s.equals("false"))
			{
				return false;
			}
			else if (s.equals("true"))
			{
				
				return true;
			}
			return false;
			
		}
	
		protected final void handlePointerDragged(int mx, int my){
			if(my>=SpiderGameCanvas.topAdImage.getHeight())
			{
				SpiderGameCanvas.topAdImage.getHeight();
			}	
		}
		
		protected final void handlePointerPressed(final int x, final int y){
		
			// Touch zones are tested in order: left arrow, right arrow, back, go, bottom ad strip,
			// top ad strip, then spider area. The arrow zones reach 10 px beyond the arrows and
			// stop at the bottom ad bar.
			if(x<leftArrowSprite.getX()+leftArrowSprite.getWidth()+10 && y>leftArrowSprite.getY()-10 && y<screenHeight-game.adBarHeight )
			{
				handleCommand(-3);
			}
			else if(x>rightArrowSprite.getX()-10 && y>leftArrowSprite.getY()-10&& y<screenHeight-game.adBarHeight )
			{
				handleCommand(-4);
			}				
			else if(x<SplashCanvas.backImage.getWidth()+10 && y>screenHeight-SplashCanvas.backImage.getHeight())
			{
				handleCommand(-6);
			}
			else if(x>screenWidth-goImage.getWidth() && y>screenHeight-goImage.getHeight())
			{
				handleCommand(-7);
				
			}
			else if((x>0 && x<screenWidth && y>screenHeight-game.topAdImage.getHeight() && y<screenHeight-SplashCanvas.backImage.getHeight()) || (x>0 && x<screenWidth-SplashCanvas.backImage.getWidth() && y>screenHeight-game.topAdImage.getHeight() && y<screenHeight))
			{				
				selectedButton=2;				
				openStorePage();				
			}
			else if(x>0 && x<screenWidth && y>0 && y<game.topAdImage.getHeight())
			{
				selectedButton=0;	
				openStorePage();
			}			
			else if(x>0 && x<screenWidth && y>spiderSprites[0].getY()+spiderSprites[0].getHeight()/4 && y<screenHeight-game.adBarHeight)
			{
				handleCommand(-5);
			}
		}
	
}
