/*
 * Opens a market search for the publisher name from the string resources. Through
 * MarketEventListener.open, it falls back to the web store when no app handles the market URI.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;

import org.fenrirex.neon.R;
import org.fenrirex.neon.event.internal.EventListener;

/**
 * Opens the publisher's page in the market.
 */
public class PublisherEventListener implements EventListener {

	private final Activity activity;

	public PublisherEventListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent() {
		String query = "search?q=pub:" + activity.getString(R.string.information_publisher);
		MarketEventListener.open(activity, "market://" + query, "http://play.google.com/store/" + query);
	}
}
