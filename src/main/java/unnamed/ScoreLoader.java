package unnamed;

import com.dortavex.template.MenuCanvas;
import com.dortavex.template.Settings;

/**
 * The five best results, best first, stored through Settings as "Name0".."Name4" and
 * "Score0".."Score4".
 */
public final class ScoreLoader {

	public final String[] names = { "-", "-", "-", "-", "-" };
	public final long[] scores = new long[5];
	private final MenuCanvas canvas;

	public ScoreLoader(final MenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void load() {
		this.read();
		this.canvas.refresh();
	}

	private void read() {
		for (int i = 0; i < 5; i++) {
			final String score = Settings.get("Score" + i);
			if (score.length() > 0) {
				this.names[i] = Settings.get("Name" + i);
				this.scores[i] = Long.parseLong(score);
			}
		}
	}

	/**
	 * Puts a result into the stored table above the results it beats or equals, and keeps the five
	 * best.
	 */
	public static void save(final String name, final long score) {
		final ScoreLoader table = new ScoreLoader(null);
		table.read();
		int place = 0;
		while (place < 5 && score < table.scores[place]) {
			place++;
		}
		if (place == 5) {
			return;
		}
		for (int i = 4; i > place; i--) {
			table.names[i] = table.names[i - 1];
			table.scores[i] = table.scores[i - 1];
		}
		table.names[place] = name;
		table.scores[place] = score;
		for (int i = 0; i < 5; i++) {
			Settings.set("Name" + i, table.names[i]);
			Settings.set("Score" + i, table.scores[i] + "");
		}
	}
}
