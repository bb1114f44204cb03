package com.renvodex.filbalad.cinemas.ui.activities.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NameValueObject;
import com.renvodex.filbalad.cinemas.ui.adapters.IntroLangugesRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

/**
 * Language pop-up of the settings: a tap on a language saves it and restarts the app in it.
 */
public class ChooseLanguagePopUp extends AppCompatActivity {

    private IntroLangugesRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_choose_language);

        ArrayList<NameValueObject> languages = new ArrayList<>();
        languages.add(new NameValueObject("العربية", getString(R.string.pref_lang_ar_entry_value)));
        languages.add(new NameValueObject("English", getString(R.string.pref_lang_en_entry_value)));
        mAdapter = new IntroLangugesRecyclerAdapter(languages, value -> {
            String language = mAdapter.getSelectedValue();
            UIUtilities.saveLocale(this, language);
            UIGlobals.getInstance().setLocale(language);
            // Sorting names follow the language, so they are switched before the restart.
            UIUtilities.refreshSortingVars(this);
            UIManager.NavigationHelper.restartApp(getApplication());
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }
}
