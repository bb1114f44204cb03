package com.renvodex.filbalad.cinemas.ui.activities.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

/**
 * Shows the terms and conditions. Opened by the splash for result (Accept gives RESULT_OK and
 * saves the acceptance, Decline gives RESULT_CANCELED), or from settings with "JustShow" to read
 * them only.
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        View acceptButton = findViewById(R.id.accept_button);
        View declineButton = findViewById(R.id.decline_button);
        View closeButton = findViewById(R.id.close_button);

        if (getIntent().getBooleanExtra("JustShow", false)) {
            acceptButton.setVisibility(View.GONE);
            declineButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(view -> finish());
        } else {
            closeButton.setVisibility(View.GONE);
            acceptButton.setOnClickListener(view -> {
                UIUtilities.setIsTermsAndConditionsAccepted(this, true);
                setResult(RESULT_OK);
                finish();
            });
            // Declining closes the app at the splash.
            declineButton.setOnClickListener(view -> {
                setResult(RESULT_CANCELED);
                finish();
            });
        }
    }
}
