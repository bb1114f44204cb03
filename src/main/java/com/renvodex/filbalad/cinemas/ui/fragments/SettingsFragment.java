/*
 * Shows the settings screen: it inflates an English or Arabic layout by app locale, sends row taps
 * to pop-up activities, the store page or the terms screen, and keeps the notification switch in
 * step with a saved preference and the push library's state. When the view is created it also
 * requests the country list through the inherited service calls under request id "11".
 * getCompleteUrl builds that URL, and sendDataTobeShown stores the parsed list in UIGlobals. The
 * switch listener and onResume share the saved notification setting, and onResume copies it back
 * into the switch every time the screen resumes.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsalio.Obsalio;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceFragment;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.settings.ChooseCountryPopUp;
import com.renvodex.filbalad.cinemas.ui.activities.settings.ChooseLanguagePopUp;
import com.renvodex.filbalad.cinemas.ui.activities.settings.TermsAndConditionsActivity;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.ObsalioManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * SettingsFragment is a user interface that is responsible for showing and
 * handling the user settings, such as language, country and notifications.
 */
public class SettingsFragment extends ServiceFragment implements
		View.OnClickListener{

	private static final String TAG = "SettingsFragment";
	private View mViewFragment;

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.rvEnableNotifications)
	RelativeLayout mRvEnableNotifications;

	@BindView(R.id.switchEnableNotifications)
	SwitchCompat mSwitchEnableNotifications;

	@BindView(R.id.rvLanguage)
	RelativeLayout mRvLanguage;

	@BindView(R.id.rvCountry)
	RelativeLayout mRvCountry;

	@BindView(R.id.tvAllCopyrightsAreReservedToRenvodex)
	TextView mTvAllCopyrightsAreReservedToRenvodex;

	@BindView(R.id.rvMoreApps)
	RelativeLayout mRvMoreApps;

	@BindView(R.id.more_apps_line)
	View mMoreAppsUnderline;

	@BindView(R.id.rvTermsAndConditions)
	RelativeLayout mRvTermsAndConditions;

	@BindView(R.id.textView3)
	TextView mTvAppVersionTitle;

	/**
	 * Stays true until the first country tap. That first tap opens the pop-up after a one-second
	 * delay, and every later tap opens it at once.
	 */
	private boolean isFirstTimeClickCountry = true;

	@Override
	public LocationConfiguration getLocationConfiguration() {
		// Hands the service base class the static location configuration held by CGApplication,
		// not a per-screen one.
		return CGApplication.mLocationConfiguration;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Any locale other than "en" gets the Arabic layout, so both layouts must contain every id
		// bound below, or binding throws.
		if (UIUtilities.getLocale(getActivity()).equals("en")) {
			mViewFragment = inflater.inflate(
					R.layout.fragment_settings, container, false);
		} else {
			mViewFragment = inflater.inflate(
					R.layout.fragment_settings_ar, container, false);
		}

		// Binding must come before any use of the bound fields. The cast requires the host
		// activity to be MainActivity, or it throws ClassCastException.
		ButterKnife.bind(this, mViewFragment);
		((MainActivity) requireActivity()).setSupportActionBar(mToolbar);
		mRvEnableNotifications.setOnClickListener(this);
		mRvLanguage.setOnClickListener(this);
		mRvCountry.setOnClickListener(this);
		mRvMoreApps.setOnClickListener(this);
		mRvTermsAndConditions.setOnClickListener(this);

		// The year is read from the device clock when the view is created and is appended after a
		// space.
		mTvAllCopyrightsAreReservedToRenvodex.setText(getString(R.string.pref_app_version_summary) + " " + Calendar.getInstance().get(Calendar.YEAR));
		mTvAppVersionTitle.setText(getString(R.string.pref_app_version_title));

		// Text direction follows the device's default language, not the app locale checked above,
		// so the two can disagree.
		String language = Locale.getDefault().getLanguage();
		if (language.equals("ar")) {
			mTvAppVersionTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
		} else {
			mTvAppVersionTitle.setTextDirection(View.TEXT_DIRECTION_LTR);
		}

		// The id "11" must match the branch in getCompleteUrl. The result arrives in
		// sendDataTobeShown, or in handleException on failure.
		executeService("11");

		GoogleAnalyticsUtilities.setTracker(getActivity(), "Settings", -1);

		// Builds that are not for the Play Store hide both the More Apps row and its divider line.
		if (!CGApplication.isPlay_Store()) {
			mRvMoreApps.setVisibility(View.GONE);
			mMoreAppsUnderline.setVisibility(View.GONE);
		}

		// This value is overwritten at once by the next line, so the push state reported by
		// Obsalio is what the switch shows when the view is created.
		mSwitchEnableNotifications.setChecked(UIUtilities.getSavedNotificationSettings(requireActivity().getApplicationContext()));

		mSwitchEnableNotifications.setChecked(Obsalio.isPushEnabled());

		mSwitchEnableNotifications.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			// Above API S_V2, enabling depends on the runtime notification permission; without it
			// the switch is turned back off and false is saved. On older versions the push
			// registration runs directly and true is saved.
			if (isChecked){
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
					if (checkNotificationsPermissionWithSnack(requireActivity().findViewById(android.R.id.content))) {
						mSwitchEnableNotifications.setChecked(true);
						UIUtilities.setSavedNotificationSettings(requireContext(), true);
					} else {
						mSwitchEnableNotifications.setChecked(false);
						UIUtilities.setSavedNotificationSettings(requireContext(), false);
					}
				} else {
					ObsalioManager.getInstance(requireActivity().getApplication()).registerObsalio();
					mSwitchEnableNotifications.setChecked(true);
					UIUtilities.setSavedNotificationSettings(requireContext(), true);
				}
			} else {
				// Turning the switch off always unregisters push and saves false, on any API
				// level.
				ObsalioManager.getInstance(requireActivity().getApplication()).unRegisterObsalio();
				UIUtilities.setSavedNotificationSettings(requireContext(), false);
			}
		});

		return mViewFragment;
	}



	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen name to Firebase Analytics on each resume, not only on the first
		// display.
		FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(getActivity(), "Settings", "Settings");
		Log.e("Switch Tag", "onResume: Obsalio >> " + Obsalio.isPushEnabled());
		// On resume the saved preference wins over the Obsalio state, which matters after the user
		// returns from system settings.
		mSwitchEnableNotifications.setChecked(UIUtilities.getSavedNotificationSettings(requireActivity().getApplicationContext()));
	}

	@Override
	protected String getCompleteUrl(String requestId) {
		String completeUrl = "";
		// Any other request id yields an empty URL.
		if (requestId.equals("11")) {
			completeUrl = ServiceUrls.COUNTRIES_LIST_URL + "?locale="
					+ UIGlobals.getInstance().getLocale();
		}
		return completeUrl;
	}

	@Override
	protected void sendDataTobeShown(Object entry, String requestId) {

		// The cast is unchecked, so an entry of any other type throws ClassCastException. The list
		// replaces whatever country objects UIGlobals held.
		ArrayList countries = (ArrayList) entry;
		UIGlobals.getInstance().setCountryObjects(countries);
	}

	@Override
	protected void handleException(String requestId, String errorMsg) {
		// Failures are only logged, so the country objects in UIGlobals keep their previous value.
		Logger.Log_E(errorMsg + " ");
	}

    @Override
    public void onLocationChanged(Location location) { }

    @Override
    public void onLocationFailed(int failType) {

    }
	
	@Override
	public void onClick(View view) {
		// The notifications row is registered as a click target but has no case here; notification
		// changes come only through the switch listener.
		switch (view.getId()){

			case R.id.rvCountry:
				if(isFirstTimeClickCountry){
					isFirstTimeClickCountry = false;
					// If the user has left the settings within that second, the pop-up is not
					// opened.
					new Handler()
							.postDelayed(() -> {
								if (isAdded())
									startActivity(new Intent(getActivity(), ChooseCountryPopUp.class));
							}, 1000);
				}else{
					startActivity(new Intent(getActivity(), ChooseCountryPopUp.class));
				}
				break;
			case R.id.rvLanguage:
				startActivity(new Intent(getActivity(), ChooseLanguagePopUp.class));
				break;
			case R.id.rvMoreApps:
				// The intent is handled by whatever app resolves ACTION_VIEW for this web address.
				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en"));
				startActivity(moreAppsIntent);
				break;
			case R.id.rvTermsAndConditions:
				Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
				intent.putExtra("JustShow", true);
				startActivity(intent);
				break;

		}
	}

	/**
	 * Returns true only above API S_V2 with POST_NOTIFICATIONS granted, and in that case it also
	 * enables push. When the permission is missing it shows a long snackbar and returns false. On
	 * older APIs it does nothing and returns false, but the switch listener calls it only on newer
	 * APIs.
	 */
	public Boolean checkNotificationsPermissionWithSnack(View view) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

			if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
				Log.e("TAG", "onCreate: PERMISSION GRANTED");
				Obsalio.enablePush();
				return true;
			} else {
				// Permission missing: offer a shortcut to the app's system settings
				Snackbar snackbar = Snackbar.make(view, "تم إيقاف الإشعارات", Snackbar.LENGTH_LONG)
						.setAction("الإعدادات", view1 -> {
							// Opens this app's system details page through a package URI; when the
							// user returns, onResume re-reads the saved preference.
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						});

				View snackbarView = snackbar.getView();
				// Forces right-to-left layout so the snackbar's fixed message and action read in
				// that direction.
				snackbarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				snackbar.show();
			}
		}

		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected String getRequestBody(String requestId) {
		// No request id sends a body.
		return "";
	}
	
	@Override
	protected String getUriParameters(String requestId) {
		// No extra URI parameters are added; the locale already goes into the URL from
		// getCompleteUrl.
		return "";
	}

}
