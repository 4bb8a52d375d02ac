package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.fenrirex.neon.event.internal.EventListener;

/**
 * Opens the application's page in the market.
 */
public class MarketEventListener implements EventListener {

	private final Activity activity;

	public MarketEventListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent() {
		String query = "details?id=" + activity.getPackageName();
		open(activity, "market://" + query, "http://play.google.com/store/apps/" + query);
	}

	/**
	 * Opens the market's page, or the web page when no market app answers.
	 */
	static void open(Activity activity, String marketUri, String webUri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}
}
