/*
 * Opens a mail composer to the support address from the library's strings. The subject is the
 * application name and version from ElioApplicationRegistry, joined by a space.
 */
package org.fenrirex.neon.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.fenrirex.elio.application.ElioApplicationRegistry;
import org.fenrirex.neon.R;
import org.fenrirex.neon.event.internal.EventListener;

/**
 * Starts a mail to the support address about the application.
 */
public class EmailEventListener implements EventListener {

	private final Activity activity;

	public EmailEventListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent() {
		ElioApplicationRegistry.Info info = ElioApplicationRegistry.getInstance().info;
		// ACTION_SENDTO with a mailto: URI is answered by mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.information_support_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, info.name + " " + info.version);
		activity.startActivity(intent);
	}
}
