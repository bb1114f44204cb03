package com.renvodex.filbalad.cinemas.ui.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.fragments.CinemasFragment;
import com.renvodex.filbalad.cinemas.ui.fragments.FavoritesFragment;
import com.renvodex.filbalad.cinemas.ui.fragments.HomeFragment;
import com.renvodex.filbalad.cinemas.ui.fragments.MoviesFragment;
import com.renvodex.filbalad.cinemas.ui.fragments.SettingsFragment;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

/**
 * The main screen: five tabs switched by the bottom menu. The "whichFragmentWillOpen" extra
 * ("Home", "NowPlaying", "ComingSoon", "Cinemas") picks the first tab, and the "country" extra is
 * handed to the Movies and Cinemas tabs.
 */
public class MainActivity extends AppCompatActivity {

    private BottomNavigationView mBottomNavigation;
    private String mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab titles are inflated here, so the app language is applied before them.
        UIUtilities.updateAppLocale(this, UIGlobals.getInstance().getLocale());
        setContentView(R.layout.activity_main);

        mBottomNavigation = findViewById(R.id.bottom_navigation);
        mCountry = getIntent().getStringExtra("country");

        String whichFragmentWillOpen = getIntent().getStringExtra("whichFragmentWillOpen");
        if ("NowPlaying".equals(whichFragmentWillOpen) || "ComingSoon".equals(whichFragmentWillOpen)) {
            // No listener is set yet, so this only marks the tab.
            mBottomNavigation.setSelectedItemId(R.id.action_movies);
            Bundle bundle = new Bundle();
            bundle.putBoolean("comingSoon", "ComingSoon".equals(whichFragmentWillOpen));
            bundle.putString("country", mCountry);
            setMoviesFragment(bundle);
        } else if ("Cinemas".equals(whichFragmentWillOpen)) {
            mBottomNavigation.setSelectedItemId(R.id.action_cinemas);
            showFragment(R.id.action_cinemas);
        } else {
            showFragment(R.id.action_home);
        }

        // A tab change is the point where a due interstitial ad is shown.
        mBottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(item.getItemId());
            if (UIGlobals.getInstance().showInterstitialAd(this)) {
                UIUtilities.adsManager.ShowInterstitialAd(this);
            }
            return true;
        });
    }

    /**
     * Selects a tab as if it was tapped.
     */
    public void setSelectedItem(int menuId) {
        mBottomNavigation.setSelectedItemId(menuId);
    }

    /**
     * Shows the Movies tab with the given arguments ("comingSoon", "country").
     */
    public void setMoviesFragment(Bundle bundle) {
        MoviesFragment fragment = new MoviesFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    private void showFragment(int menuId) {
        Fragment fragment;
        switch (menuId) {
            case R.id.action_movies:
                fragment = new MoviesFragment();
                break;
            case R.id.action_cinemas:
                fragment = new CinemasFragment();
                break;
            case R.id.action_favorite:
                fragment = new FavoritesFragment();
                break;
            case R.id.action_settings:
                fragment = new SettingsFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        if (!TextUtils.isEmpty(mCountry)) {
            Bundle bundle = new Bundle();
            bundle.putString("country", mCountry);
            fragment.setArguments(bundle);
        }
        replaceFragment(fragment);
    }

    private void replaceFragment(Fragment fragment) {
        // The empty view and the MPU belong to the Home tab; a new HomeFragment shows them again.
        findViewById(R.id.empty_data_container).setVisibility(View.GONE);
        findViewById(R.id.ad_home).setVisibility(View.GONE);
        // Reordering lets a tab change followed by setMoviesFragment in the same frame skip the
        // fragment that is replaced at once.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location settings dialogs are started on the activity (request 100, and 0 for the
        // location kit), so their results are handed on to the fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
