package com.renvodex.filbalad.cinemas.ui.activities.splash;

import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NameValueObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.IntroCountriesRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.IntroLangugesRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.IntroScreen.IntroCustomButton;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;

/**
 * First-run questions: the app language and the country (service "11"). The start button is
 * enabled once both are picked; it saves them and opens the main screen.
 */
public class IntroQuestionsActivity extends ServiceActivity {

    private RecyclerView mCountriesList;
    private IntroCustomButton mStartButton;
    private IntroLangugesRecyclerAdapter mLanguagesAdapter;
    private IntroCountriesRecyclerAdapter mCountriesAdapter;
    private boolean isLanguageSelected, isCountrySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_questions);

        RecyclerView languagesList = findViewById(R.id.languages_list);
        mCountriesList = findViewById(R.id.countries_list);
        mStartButton = findViewById(R.id.start_button);
        mStartButton.setEnabled(false);

        ArrayList<NameValueObject> languages = new ArrayList<>();
        languages.add(new NameValueObject("العربية", getString(R.string.pref_lang_ar_entry_value)));
        languages.add(new NameValueObject("English", getString(R.string.pref_lang_en_entry_value)));
        mLanguagesAdapter = new IntroLangugesRecyclerAdapter(languages, value -> {
            isLanguageSelected = true;
            mStartButton.setEnabled(isCountrySelected);
        });
        languagesList.setLayoutManager(new LinearLayoutManager(this));
        languagesList.setAdapter(mLanguagesAdapter);
        mCountriesList.setLayoutManager(new LinearLayoutManager(this));

        mStartButton.setOnClickListener(view -> {
            String language = mLanguagesAdapter.getSelectedValue();
            CountryObject country = mCountriesAdapter.getSelectedValue();
            UIUtilities.saveLocale(this, language);
            UIGlobals.getInstance().setLocale(language);
            UIUtilities.updateAppLocale(getApplication(), language);
            UIUtilities.saveCountry(this, country);
            UIGlobals.getInstance().setCountry(country);
            UIUtilities.refreshSortingVars(this);
            UIManager.NavigationHelper.startMainActivity(this);
            finish();
        });

        executeService("11");
    }

    //region #BackedService
    @Override
    protected String getCompleteUrl(String serviceId) {
        if (serviceId.equals("11")) {
            return ServiceUrls.COUNTRIES_LIST_URL + "?locale=" + UIGlobals.getInstance().getLocale();
        }
        return "";
    }

    @Override
    protected String getUriParameters(String serviceId) {
        return "";
    }

    @Override
    protected String getRequestBody(String serviceId) {
        return "";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void sendDataTobeShown(Object dataObject, String serviceId) {
        if (serviceId.equals("11")) {
            mCountriesAdapter = new IntroCountriesRecyclerAdapter(this, (ArrayList<CountryObject>) dataObject, value -> {
                isCountrySelected = true;
                mStartButton.setEnabled(isLanguageSelected);
            });
            mCountriesList.setAdapter(mCountriesAdapter);
        }
    }

    @Override
    protected void handleException(String serviceId, String errorMessage) {
        Logger.Log_E(serviceId + ": " + errorMessage);
        // Without the countries the questions can't be answered, so the request is offered again.
        new AlertDialog.Builder(this)
                .setMessage(R.string.intro_countries_error)
                .setPositiveButton(R.string.splash_message_retry, (dialog, which) -> executeService("11"))
                .setCancelable(false)
                .show();
    }
    //endregion

    @Override
    public LocationConfiguration getLocationConfiguration() {
        return CGApplication.mLocationConfiguration;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationFailed(int type) {

    }
}
