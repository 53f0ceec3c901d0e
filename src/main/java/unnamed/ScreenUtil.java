package unnamed;

/**
 * Layout arithmetic for the screens.
 */
public final class ScreenUtil {

	/**
	 * Returns length divided by parts: position(free width, 2) is the left edge that centres a block.
	 */
	public static int position(final int length, final int parts) {
		return length / parts;
	}
}
