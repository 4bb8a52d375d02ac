package org.fenrirex.elio.android;

import android.os.Bundle;

/**
 * Shows the preference XML named by the intent's "screen" extra, titled by its "title" extra.
 */
public class ElioSubScreenPreferenceActivity extends ElioPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
	}

	@Override
	protected int getScreen() {
		return getResources().getIdentifier(getIntent().getStringExtra("screen"), "xml", getPackageName());
	}
}
