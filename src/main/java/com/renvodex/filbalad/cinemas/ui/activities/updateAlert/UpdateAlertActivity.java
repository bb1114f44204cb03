/*
 * Shows an update prompt. The activity copies its intent extras into a new argument bundle for
 * UpdateAlertFragment, places the fragment in its container, and sets how the prompt may be left.
 * When the "Dismissible" extra is true, tapping the outer container or pressing back finishes the
 * activity. Otherwise back ends the whole process.
 */
package com.renvodex.filbalad.cinemas.ui.activities.updateAlert;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvodex.filbalad.cinemas.R;

public class UpdateAlertActivity extends FragmentActivity {

    private boolean isNeedsUpdate = false;
    /**
     * Defaults to false when the extra is absent, so a prompt started with no extras cannot be
     * dismissed.
     */
    private boolean isDismissible;
    private String mUrl, mVersion, mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_alert);
        // Below API 26 the screen is locked to portrait; on API 26 and above no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("Dismissible")) {
            isDismissible = extras.getBoolean("Dismissible");
        } else {
            isDismissible = false;
        }
        if (extras != null && extras.containsKey("url")) {
            mUrl = extras.getString("url");
        }
        if (extras != null && extras.containsKey("VersionName")) {
            mVersion = extras.getString("VersionName");
        }
        if (extras != null && extras.containsKey("updateMessage")) {
            mMessage = extras.getString("updateMessage");
            // Only the message extra marks that a custom text is passed; without it the fragment
            // shows its default string.
            isNeedsUpdate = true;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        UpdateAlertFragment fragment = UpdateAlertFragment.newInstance(isDismissible, mUrl);
        Bundle b = new Bundle();
        b.putBoolean("Dismissible", isDismissible);
        b.putString("url", mUrl);
        b.putString("VersionName", mVersion);
        if (isNeedsUpdate) {
            b.putString("updateMessage", mMessage);
        }
        // This bundle replaces the one newInstance attached, so the fragment reads exactly these
        // keys.
        fragment.setArguments(b);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
        if (isDismissible) {
            findViewById(R.id.main_container).setOnClickListener(view -> {
                if (!isFinishing()) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (isDismissible)
            super.onBackPressed();
        else
            System.exit(0);
    }
}
