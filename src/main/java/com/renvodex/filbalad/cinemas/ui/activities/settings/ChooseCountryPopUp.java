package com.renvodex.filbalad.cinemas.ui.activities.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.ui.adapters.IntroCountriesRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

/**
 * Country pop-up of the settings: lists the countries that SettingsFragment loaded; a tap saves
 * the country and restarts the app in it.
 */
public class ChooseCountryPopUp extends AppCompatActivity {

    private IntroCountriesRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_choose_country);

        mAdapter = new IntroCountriesRecyclerAdapter(this, UIGlobals.getInstance().getCountryObjects(), value -> {
            CountryObject country = mAdapter.getSelectedValue();
            UIUtilities.saveCountry(this, country);
            UIGlobals.getInstance().setCountry(country);
            UIUtilities.refreshSortingVars(this);
            UIManager.NavigationHelper.restartApp(getApplication());
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }
}
