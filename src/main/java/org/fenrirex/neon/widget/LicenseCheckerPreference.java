/*
 * Preference row showing the app's license state. The constructor resolves locked and unlocked
 * texts from attributes, falling back to the XML title and summary, then classifies the license
 * once: no store, or a missing or unparseable key, gives NO_LICENSE, otherwise AppFeatureChecker
 * decides between valid and invalid. That state chooses the texts and one of three icons, and the
 * icon is loaded only when the view is bound. Clicks go to a LicenseClickListener built with this
 * preference.
 */
package org.fenrirex.neon.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import org.fenrirex.elio.LicenseStatusType;
import org.fenrirex.elio.android.ElioPreference;
import org.fenrirex.elio.android.ElioPreferenceActivity;
import org.fenrirex.elio.graphic.ScalePositionType;
import org.fenrirex.elio.license.AppFeatureChecker;
import org.fenrirex.elio.license.LicenseParser;
import org.fenrirex.elio.util.DisplayUtils;
import org.fenrirex.elio.util.StringUtils;
import org.fenrirex.neon.R;
import org.fenrirex.neon.NeonImageView;

public class LicenseCheckerPreference extends Preference implements ElioPreference {
	/**
	 * Null until onBindView; setPreview dereferences it.
	 */
	NeonImageView widgetView;
	
  /**
   * License state found by the constructor; it picks the title, summary and selected.
   */
  LicenseStatusType status;
  
  /**
   * Index into resourceIds, one of three states:
   * 0.certificate_warning,
   * 1.certificate_ok,
   * 2.lock_market
   */
  private int selected;
  
  /**
   * One image for each of the three states:
   * 0.certificate_warning,
   * 1.certificate_ok,
   * 2.lock_market
   */
  private int[] resourceIds = {
      R.drawable.certificate_warning,
      R.drawable.certificate_ok,
      R.drawable.lock_market
  };
  
  /**
   * Each text is the resolved string of its attribute, passed through StringUtils.orDefault with
   * the XML title or summary as the fallback.
   */
  private String titleLocked;
  private String titleUnlocked;
  private String summaryLocked;
  private String summaryUnlocked;
  
  /**
   * Sets the title and summary to the locked or unlocked ones, as the status field says.
   */
	public LicenseCheckerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOnPreferenceClickListener(new LicenseClickListener(this));
		
		this.titleLocked = attrs.getAttributeValue(null, "lockedTitle");
		this.titleLocked = DisplayUtils.getResourceString(context, titleLocked);
    // The title and summary must be set in XML, since toString on a missing one throws.
    titleLocked = StringUtils.orDefault(titleLocked, this.getTitle().toString());
    
    this.summaryLocked = attrs.getAttributeValue(null, "lockedSummary");
    this.summaryLocked = DisplayUtils.getResourceString(context, summaryLocked);
    summaryLocked = StringUtils.orDefault(summaryLocked, this.getSummary().toString());
		
    this.titleUnlocked = attrs.getAttributeValue(null, "unlockedTitle");
    this.titleUnlocked = DisplayUtils.getResourceString(context, titleUnlocked);
    titleUnlocked = StringUtils.orDefault(titleUnlocked, this.getTitle().toString());
    
    this.summaryUnlocked = attrs.getAttributeValue(null, "unlockedSummary");
    this.summaryUnlocked = DisplayUtils.getResourceString(context, summaryUnlocked);
    summaryUnlocked = StringUtils.orDefault(summaryUnlocked, this.getSummary().toString());
    
    // Overwritten by the switch for each of the three status values.
    this.selected = 0;	//default value
    AppFeatureChecker featureChecker = AppFeatureChecker.getInstance();
    Context checkerContext = this.getContext();
    
    // a stored key that can be parsed counts as an installed license
    boolean hasLicense;
    // Without a license store there is no key to read, so the app counts as unlicensed.
    if (featureChecker.licenseStore == null) {
      hasLicense = false;
    } else {
      String licenseKey = featureChecker.licenseStore.getLicenseKey();
      // A null, empty or unparseable key counts as no license; a stored empty key gives NO_LICENSE
      // without calling isLicenseValid.
      hasLicense = licenseKey != null && licenseKey.length() != 0 && LicenseParser.parse(licenseKey) != null;
    }
    
    // isLicenseValid is consulted only when a parsed key exists.
    this.status = hasLicense
        ? (featureChecker.isLicenseValid(checkerContext) ? LicenseStatusType.LICENSE_VALID : LicenseStatusType.LICENSE_INVALID)
        : LicenseStatusType.NO_LICENSE;
    
    switch (this.status) {
      case LICENSE_VALID:
        this.selected = 1;
        this.setTitle(this.titleUnlocked);
        this.setSummary(this.summaryUnlocked);
        break;
        
      case LICENSE_INVALID:
        this.selected = 0;
        this.setTitle(this.titleLocked);
        this.setSummary(this.summaryLocked);
        break;
        
      // NO_LICENSE changes only the icon; the title and summary stay as set in XML.
      case NO_LICENSE:
        this.selected = 2;
        break;
    }
		
		this.setWidgetLayoutResource(R.layout.licensechecker_preference);
	}
	
  @Override
  protected void onBindView(View view) {
    super.onBindView(view);

    widgetView = view.findViewById(R.id.licensechecker_pref_widget_kotak);
    
    // Applied at bind time because widgetView exists only once the view is bound.
    setPreview(this.selected);
  }
  
  /**
   * A negative index does nothing; an index above 2 is out of range for resourceIds and throws,
   * and widgetView must already be bound.
   */
  public void setPreview(int index) {
    if (index >= 0 ) {
      widgetView.loadImage(this.getContext(), resourceIds[index], ScalePositionType.CROP_CENTER); 
      // Requests a redraw so the new icon shows without waiting for another layout pass.
      widgetView.invalidate();
    }
  }

	@Override
	public void onActivityStop(ElioPreferenceActivity activity) {
	}
}
