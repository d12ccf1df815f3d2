package calveNia;

/**
 * Screen size recorded by SplashCanvas, which the other screens lay out from, and how the splash
 * was left: true for a tap, false for the fire key.
 */
final class ScreenConfig {

	/**
	 * Zero until SplashCanvas records the size.
	 */
	static int width;

	static int height;

	static boolean splashSkipped;
}
