/*
 * Runs the ad sample MIDlet on the headless phone. Before any ad is fetched, Click opens nothing.
 * After Get New Ads the form holds the ad image, label and size line, and Click opens the ad's
 * address. The exit command must end the MIDlet without ending the test JVM.
 */
package calveNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import src.com.moonglabs.MoonglabsAdsTest;
import unnamed.AdsClient;

public class AdSampleTest {

	@Test
	public void getNewAdsShowsTheAdClickOpensItAndExitEndsTheMidlet() throws Exception {
		MoonglabsAdsTest sample = (MoonglabsAdsTest) Phone.start("src.com.moonglabs.MoonglabsAdsTest");
		Form form = Phone.await(Form.class);
		assertEquals("Get Ads", form.getTitle());
		// Drops addresses left over from earlier steps, so the next request() can only return one
		// sent by this Click.
		Phone.clearRequests();
		Phone.command("Click");
		assertNull("no ad yet", Phone.request());

		Phone.command("Get New Ads");
		assertEquals(3, sample.form.size());
		assertEquals(240, ((ImageItem) sample.form.get(0)).getImage().getWidth());
		assertEquals(AdsClient.adLabel, ((StringItem) sample.form.get(1)).getText());
		assertEquals("image size 30", ((StringItem) sample.form.get(2)).getText());
		Phone.command("Click");
		assertEquals("http://localhost/ads/click?app=YOUR_APP_ID", Phone.request());

		// A phone refuses System.exit to a MIDlet.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed so the phone keeps running; only exit is refused,
			// so the MIDlet's System.exit throws a SecurityException instead of stopping the JVM.
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int code) {
				throw new SecurityException("exit " + code);
			}
		});
		try {
			Phone.command("exit");
		} finally {
			// Put back even when the command throws, so later tests run with no security manager.
			System.setSecurityManager(null);
		}
		assertTrue("exit ends the MIDlet", MIDletBridge.getCurrentMIDlet() != sample);
	}
}
