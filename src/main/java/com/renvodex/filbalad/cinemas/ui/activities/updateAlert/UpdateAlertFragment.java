/*
 * Renders the update prompt body from its argument bundle: a version title, the message text and
 * two buttons. The update button opens the url argument with an ACTION_VIEW intent. It then either
 * finishes the host activity or, for a blocking prompt, ends the process. The cancel button does
 * the same without opening a link. Dismissibility, url and version are kept in static fields, so
 * every instance shares the values last read in onCreateView.
 */
package com.renvodex.filbalad.cinemas.ui.activities.updateAlert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;

public class UpdateAlertFragment extends Fragment {

    /**
     * Static, and set only when the key is present; otherwise it keeps whatever an earlier
     * instance stored.
     */
    private static String mUrl;
    private static String mVersion;
    private static boolean isDismissible;
    private Context mContext;

    /**
     * The bundle built here carries the static mVersion as it stands at call time and puts the
     * second argument under "updateMessage".
     */
    public static UpdateAlertFragment newInstance(boolean dismissible, String updateMessage) {
        UpdateAlertFragment fragment = new UpdateAlertFragment();
        Bundle b = new Bundle();
        b.putBoolean("Dismissible", dismissible);
        b.putString("VersionName", mVersion);
        b.putString("updateMessage", updateMessage);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached host activity, used later for strings, colors and startActivity.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_alert, container, false);
        if (getArguments() != null && getArguments().containsKey("Dismissible")) {
            isDismissible = getArguments().getBoolean("Dismissible");
        } else {
            isDismissible = false;
        }
        if (getArguments() != null && getArguments().containsKey("url")) {
            mUrl = getArguments().getString("url");
        }
        if (getArguments() != null && getArguments().containsKey("VersionName")) {
            mVersion = getArguments().getString("VersionName");
        }

        ((TextView) view.findViewById(R.id.ver_title)).setText("Version " + AppProperties.getAppVersion(mContext));

        // Only an absent key falls back to the R.string.update text.
        if (getArguments() != null && getArguments().containsKey("updateMessage")) {
            ((TextView) view.findViewById(R.id.update_desp)).setText(getArguments().getString("updateMessage"));
        } else {
            ((TextView) view.findViewById(R.id.update_desp)).setText(mContext.getString(R.string.update));
        }

        view.findViewById(R.id.update_btn).setOnClickListener(view1 -> {
            // If startActivity throws, for example an ActivityNotFoundException when no app
            // handles the url, the exit or finish below is skipped and the error is only logged.
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mUrl)));
                // After the link opens, a blocking prompt ends the process, while a dismissible
                // one only finishes its activity.
                if (!isDismissible)
                    System.exit(0);
                else if (!getActivity().isFinishing())
                    getActivity().finish();
            } catch (Throwable e) {
                Logger.Log_E(e);
            }
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(view1 -> {
            if (isDismissible) {
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
            } else {
                // For a blocking prompt, cancelling does not return to the app: the process ends.
                getActivity().finish();
                System.exit(0);
            }

        });
        // A non-dismissible prompt greys out the cancel button text; Context.getColor(int) exists
        // only from API 23, so older versions go through Resources.
        if (!isDismissible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ((Button) view.findViewById(R.id.cancel_btn)).setTextColor(mContext.getColor(R.color.light_grey));
            else
                ((Button) view.findViewById(R.id.cancel_btn)).setTextColor(mContext.getResources().getColor(R.color.light_grey));
        }

        return view;
    }
}
