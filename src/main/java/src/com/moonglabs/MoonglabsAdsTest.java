/*
 * A MIDlet that shows a form with three commands: fetch an ad, open the last ad's click URL, or
 * exit. It acts as the AdsCallback for an AdsClient built with its own reference. Get New Ads
 * clears the form and starts fetchAds; the client then calls adsReceived, which fills the form and
 * stores clickUrl for the Click command.
 */
package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdsCallback;
import unnamed.AdsClient;

public class MoonglabsAdsTest extends MIDlet implements CommandListener,AdsCallback {

    private Display display;
    public Form form;
    private Command getAdsCommand;
    private Command clickCommand;
    private Command exitCommand;
    private AdsClient client = null;
   
    /**
     * Stays null until an ad arrives, so Click before any fetch passes null to openUrl.
     */
    private String clickUrl = null;

    public MoonglabsAdsTest() {
        client = new AdsClient(this, "YOUR_APP_ID",240,320, this, "Other","true");
        form = new Form("Get Ads");
        form.append("Brightleaf Games");
        getAdsCommand = new Command("Get New Ads", Command.OK, 2);
        clickCommand = new Command("Click",Command.ITEM, 2);
        exitCommand=new Command("exit",Command.EXIT,2);
    }

    public void startApp() {
        display = Display.getDisplay(this);
        form.addCommand(getAdsCommand);
        form.addCommand(clickCommand);
        form.addCommand(exitCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        c.getLabel();
        if(c == getAdsCommand) {
            form.deleteAll();
            client.fetchAds();
        }
        else if(c== clickCommand){
            client.openUrl(clickUrl);
        }
        else if (c==exitCommand){
            destroyApp(true);
        }
    }

    /**
     * The result vector is read by position: element 0 is the image, 1 the click URL and 3 the
     * header text, which is shown when there is no image. A vector with fewer than four elements
     * throws before deleteAll, leaving the form as it was, and the catch drops the error.
     */
    public void adsReceived(Vector result) {
        try {
            Image img = (Image) result.elementAt(0);
            String header = (String) result.elementAt(3);
            form.deleteAll();
            if (img != null) {
                form.append(img);
            } else {
                form.append(header);
            }
            clickUrl = (String) result.elementAt(1);

            form.append(AdsClient.adLabel);
            if (img != null) {
                form.append("image size "+img.getHeight());
            }
            display.setCurrent(form);

        } catch (Exception ex) {
        }
    }

    public void adsReceivedError(int error) {
    }

}
