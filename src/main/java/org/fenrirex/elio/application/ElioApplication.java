package org.fenrirex.elio.application;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.fenrirex.elio.config.Config;
import org.fenrirex.elio.logger.ElioLogger;
import org.fenrirex.elio.pack.PackManager;

/**
 * The application class named in the manifest: it fills ElioApplicationRegistry and loads the
 * application's own pack.
 */
public class ElioApplication extends Application {

	private final Config config = new Config();

	@Override
	public void onCreate() {
		super.onCreate();

		ElioApplicationRegistry registry = ElioApplicationRegistry.getInstance();
		registry.application = this;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			registry.info.name = getApplicationInfo().loadLabel(getPackageManager()).toString();
			registry.info.version = packageInfo.versionName;
			registry.info.versionCode = packageInfo.versionCode;

			PackManager.getInstance().load(this);
		} catch (Exception e) {
			ElioLogger.error("Start failed: %s", e.getMessage());
		}
	}

	/**
	 * The current settings, as the current preferences hold them.
	 */
	public Config retrieveCurrentConfig() {
		config.readPreferences(ElioApplicationRegistry.getInstance().getCurrentPreferences());
		return config;
	}
}
