package unnamed;

/**
 * What the about screen and the rating prompt show of the game.
 */
public final class AppInfo {

	public static final String appName = "Hit The Beavers";

	public static final String details = "Version 1.0";

	public static final String developer = "Dortavex";

	public static final String rateUrl = "http://www.example.com/hitthebeavers/rate";
}
