package org.fenrirex.elio.android;

import android.content.Intent;

/**
 * An activity that ActivityLauncher starts others from; it hands their results to
 * ActivityLauncher.onActivityResult.
 */
public interface LaunchableActivity {

	public void startActivityForResult(Intent intent, int requestCode);
}
