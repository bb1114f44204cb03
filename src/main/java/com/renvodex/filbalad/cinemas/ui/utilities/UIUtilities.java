/*
 * Static helpers for the UI layer. They keep user settings in private SharedPreferences
 * (notifications, terms acceptance, country, language, media base URL) and work out the language
 * in effect. They also check server update flags against the installed version code, load sponsor
 * and bitmap images with Glide, format lists, distances and prices, and show custom toasts. Many
 * of them read shared state from the UIGlobals singleton (locale, currency, sorting, sponsor
 * info), so that state has to be filled before they run. The nested adsManager keeps static ad
 * state across activities: ShowInterstitialAd starts a load, the load callback runs a four-second
 * countdown with toasts, and the interstitial is shown when the countdown ends.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ActorObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NewAppManager;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.Sponsor;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.loaders.MediaLoader;
import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.enums.MovieSorting;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings ("WeakerAccess")
public class UIUtilities {
    // Shared price format with no grouping and up to three fraction digits. Trailing zeros are
    // dropped and rounding is HALF_EVEN, so 12.5f gives "12.5" and 7.0f gives "7". The integer
    // part is optional in the pattern, so 0.5f gives ".5". Separators come from the default
    // locale.
    private static final NumberFormat priceNF = new DecimalFormat("#####.###");

    public static void setSavedNotificationSettings(Context c, boolean notificationsEnable) {
        // Every setting below except the media base URL lives in the preference file named by
        // R.string.pref_name. apply() updates the in-memory copy at once and writes to disk in the
        // background.
        SharedPreferences pref = c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        pref.edit()
                .putBoolean(c.getString(R.string.pref_notifications_enable), notificationsEnable)
                .apply();
    }

    public static boolean getSavedNotificationSettings(Context c) {
        SharedPreferences pref = c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        String settingsKey = c.getString(R.string.pref_notifications_enable);
        // Defaults to true, so notifications count as enabled until the user turns them off.
        return pref.getBoolean(settingsKey, true);

    }

    public static String getSavedCountry(Context c) {
        SharedPreferences pref = c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Returns only the country code written by saveCountry, or "" if no country has been saved
        // yet.
        return pref.getString(c.getString(R.string.pref_country), "");
    }

    public static CountryObject getSavedCountryObject(Context c) {
        SharedPreferences pref = c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        String countryJson = pref.getString(c.getString(R.string.pref_country_object), "");
        // Parses the JSON that saveCountry stored. When nothing was saved, the stored string is
        // "", and Gson yields null for empty input, so callers must handle a null result.
        return new Gson().fromJson(countryJson, CountryObject.class);
    }

    public static boolean getIsTermsAndConditionsAccepted(Context c) {
        SharedPreferences pref = c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The key is a literal rather than a resource, and it must match the literal in
        // setIsTermsAndConditionsAccepted. The default is false, so a fresh install reads as not
        // accepted.
        String termsKey = "TermsAndConditionsKey";
        return pref.getBoolean(termsKey, false);

    }

    public static void setIsTermsAndConditionsAccepted(Context c, boolean accepted) {
        SharedPreferences pref = c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        String termsKey = "TermsAndConditionsKey";
        pref.edit()
                .putBoolean(termsKey, accepted)
                .apply();
    }

    public static String getMediaBaseUrl(Context c) {
        // Uses its own preference file, "Pref_UIGlobals", not the main one, and returns "" until
        // setMediaBaseUrl has been called.
        SharedPreferences pref = c.getSharedPreferences("Pref_UIGlobals", Context.MODE_PRIVATE);
        return pref.getString("Pref_UIGlobals_MediaBaseUrl", "");
    }

    public static void setMediaBaseUrl(Context c, String val) {
        SharedPreferences pref = c.getSharedPreferences("Pref_UIGlobals", Context.MODE_PRIVATE);
        pref.edit().putString("Pref_UIGlobals_MediaBaseUrl", val).apply();
    }

    public static void saveCountry(Context c, CountryObject countryObject) {
        SharedPreferences prefs =
                c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the code and the full JSON in one editor, so getSavedCountry and
        // getSavedCountryObject agree after a single apply. countryObject must not be null,
        // because getCode() is called on it.
        editor.putString(c.getString(R.string.pref_country), countryObject.getCode());
        editor.putString(c.getString(R.string.pref_country_object), new Gson().toJson(countryObject));
        editor.apply();

    }

    public static void saveLocale(Context c, String _locale) {
        SharedPreferences prefs =
                c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored value is read back by getSavedLocale, which getLocale calls.
        editor.putString(c.getString(R.string.pref_lang), _locale);
        editor.apply();
    }

    public static String getLocale(Context c) {
        // Resolves the language in effect. The saved value wins; the device locale's language is
        // used only when the saved value is empty. Because getSavedLocale falls back to
        // R.string.pref_lang_ar_entry_value, the device branch is reached only when an empty
        // string was stored or that resource is empty.
        String l = getSavedLocale(c);

        if (!TextUtils.isEmpty(l)) {
            return l;
        } else {
            return getCurrentLocale(c).getLanguage();
        }
    }

    @SuppressWarnings ("ConstantConditions")
    @TargetApi (Build.VERSION_CODES.N)
    private static Locale getCurrentLocale(Context c) {
        // From API 24 the first entry of the configuration's LocaleList is the primary locale.
        // Older releases only have the deprecated single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return c.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return c.getResources().getConfiguration().locale;
        }
    }

    private static String getSavedLocale(Context c) {
        SharedPreferences prefs =
                c.getSharedPreferences(c.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // When no language was ever saved, this returns the string resource
        // pref_lang_ar_entry_value rather than an empty value.
        return prefs.getString(c.getString(R.string.pref_lang), c.getString(R.string.pref_lang_ar_entry_value));
    }

    public static boolean checkNeedUpdate(Context c, NewAppManager newAppManager) {
        boolean result = false;
        // An update is required only when the flag is exactly 1 and the installed version code is
        // in the list. For example, flag 1 with list [41, 42] and installed 42 gives true; flag 0
        // gives false whatever the list holds. The version code is looked up again on every pass
        // of the loop.
        if (newAppManager.getIs_need_update() == 1) {
            for (int i = 0; i < newAppManager.getVersions_need_update().size(); i++) {
                if (newAppManager.getVersions_need_update().get(i) == getAppVersionCode(c)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean checkNeedCoreUpdate(Context c, NewAppManager newAppManager) {
        boolean result = false;
        // Same rule as checkNeedUpdate, but it uses the core-update flag and its own version list.
        if (newAppManager.getIs_need_core_update() == 1) {
            for (int i = 0; i < newAppManager.getVersions_need_core_update().size(); i++) {
                if (newAppManager.getVersions_need_core_update().get(i) == getAppVersionCode(c)) {

                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean checkAppIsActive(NewAppManager appManager) {
        // Any nonzero value counts as active; only 0 marks the app inactive.
        return appManager.getIs_app_active() != 0;
    }

    public static int getAppVersionCode(Context c) {
        // -1 is returned when the package lookup fails, so it never matches a real version code in
        // the update lists.
        int appVer = -1;

        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // Reads the deprecated int versionCode field of PackageInfo.
            appVer = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVer;
    }

    public static void setSplashSponsor(Context context, ImageView iv) {
        // If UIGlobals or its app info is missing, the image view is left as it is, not hidden.
        if (UIGlobals.getInstance() != null && UIGlobals.getInstance().getAppInfo() != null) {
            Sponsor sp = UIGlobals.getInstance().getAppInfo().getSponsor();
            if (sp.getIsActive() > 0 && !TextUtils.isEmpty(sp.getBaseUrl())) {
                // The URL is baseUrl + "splash_" + device density + ".png", so the base URL must
                // end with a path separator. A failed Glide load does not hide the view.
                Glide.with(context).load(sp.getBaseUrl() + "splash_" + AppProperties.getDeviceDensity() + ".png").apply(new RequestOptions().fitCenter()).into(iv);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    public static void setSponsor(Context context, ImageView iv) {
        // Unlike setSplashSponsor there is no null guard, so UIGlobals and its app info must
        // already be loaded.
        Sponsor sp = UIGlobals.getInstance().getAppInfo().getSponsor();
        if (sp.getIsActive() > 0 && !TextUtils.isEmpty(sp.getBaseUrl())) {
            // Loads the "homestrip_" image for the current density. An inactive sponsor or an
            // empty base URL hides the view with GONE.
            Glide.with(context).load(sp.getBaseUrl() + "homestrip_" + AppProperties.getDeviceDensity() + ".png").apply(new RequestOptions().fitCenter()).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    public static void setCustomSponsor(Context context, ImageView iv, Sponsor sp) {
        // Same as setSponsor, but takes a sponsor passed in by the caller instead of reading one
        // from UIGlobals.
        if (sp.getIsActive() > 0 && !TextUtils.isEmpty(sp.getBaseUrl())) {
            Glide.with(context).load(sp.getBaseUrl() + "homestrip_" + AppProperties.getDeviceDensity() + ".png").apply(new RequestOptions().fitCenter()).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    public static String parseGenresArrayList(ArrayList<IdNameObject> list, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("");
        // Joins the names with the delimiter between them and none after the last. For example,
        // names A, B, C with ", " give "A, B, C". A null or empty list gives "".
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() - 1; i++) {
                stringBuilder.append(list.get(i).getName());
                stringBuilder.append(delimiter);
            }

            stringBuilder.append(list.get(list.size() - 1).getName());
        }
        return stringBuilder.toString();
    }

    public static String parseActorsArrayList(ArrayList<ActorObject> list, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        // Same joining as parseGenresArrayList, but over actor names.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() - 1; i++) {
                stringBuilder.append(list.get(i).getName());
                stringBuilder.append(delimiter);
            }

            stringBuilder.append(list.get(list.size() - 1).getName());
        }
        return stringBuilder.toString();
    }

    public static String parseArrayList(ArrayList<String> list, String delimiter) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        // Same joining over plain strings. A null element is appended as "null".
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() - 1; i++) {
                stringBuilder.append(list.get(i));
                stringBuilder.append(delimiter);
            }

            stringBuilder.append(list.get(list.size() - 1));
        }

        return stringBuilder.toString();
    }

    public static String shrinkText(String text, int maxTextLength) {
        String result = text;
        // Text whose length is maxTextLength or more keeps maxTextLength - 2 characters plus "..",
        // so the result is exactly maxTextLength long. For example, "Avengers" with max 6 gives
        // "Aven..". Text of exactly the maximum length is also cut. maxTextLength must be at least
        // 2 and text must not be null.
        if (result.length() >= maxTextLength) {
            result = result.substring(0, maxTextLength - 2) + "..";
        }

        return result;
    }

    public static String getDistanceAsString(double meters, Context c) {
        StringBuilder sb = new StringBuilder();
        // Only the exact language code "en" gets English units; every other language gets the
        // localized suffixes below.
        if (getLocale(c).equals("en")) {
            if (meters > 1000) {
                // Above 1000 m the distance becomes kilometres truncated to one decimal. For
                // example, 1234.5 m gives floor(12.345) = 12, then 12 / 10 = 1.2, so "1.2 Km";
                // 2000 m gives "2.0 Km".
                sb.append(Math.floor(meters / 100) / 10);
                sb.append(" Km");
            } else {
                // At 1000 m or less, meters are truncated to one decimal. For example, 523.47
                // gives floor(5234.7) / 10 = 523.4, so "523.4 m"; exactly 1000 gives "1000.0 m".
                sb.append(Math.floor(meters * 10) / 10);
                sb.append(" m");
            }
            return sb.toString();
        } else {
            if (meters > 1000) {
                sb.append(Math.floor(meters / 100) / 10);
                sb.append(" كم");
            } else {
                sb.append(Math.floor(meters * 10) / 10);
                sb.append(" متر");
            }
            return sb.toString();
        }

    }

    public static String parsePriceNumber(Context c, float price) {
        try {
            // Formats with priceNF, swaps in Arabic-Indic digits when the global locale is Arabic,
            // then fills the R.string.cost format with the number and the currency from UIGlobals.
            // Any Throwable, such as a format mismatch in the resource, falls back to the raw
            // float, a space and the currency.
            return String.format(c.getString(R.string.cost), replaceEnglishNumerals(priceNF.format(price)), UIGlobals.getInstance().getCurrency());
        } catch (Throwable t) {
            Logger.Log_E(t);
            return price + " " + UIGlobals.getInstance().getCurrency();
        }
    }

    public static String convertPriceDecimalToString(float price) {
        try {
            // Uses the same pattern as parsePriceNumber, but with no digit replacement and no
            // currency.
            return priceNF.format(price);
        } catch (Throwable t) {
            Logger.Log_E(t);
            return String.valueOf(price);
        }

    }


    public static void animateViewHolder(final View view) {
        // Specify the starting state of the view:
        ViewCompat.setAlpha(view, 0f);
        // The view starts invisible at 75% size and grows to full size while fading in over 200
        // ms.
        ViewCompat.setScaleX(view, 0.75f);
        ViewCompat.setScaleY(view, 0.75f);
        // Specify and start the animation:
        ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View v) {
            }

            @Override
            public void onAnimationEnd(View v) {
                // On end and on cancel, the listener forces the final state, so an interrupted
                // animation never leaves the view transparent or shrunk.
                ViewCompat.setAlpha(v, 1f);
                ViewCompat.setScaleX(v, 1f);
                ViewCompat.setScaleY(v, 1f);
            }

            @Override
            public void onAnimationCancel(View v) {
                ViewCompat.setAlpha(v, 1f);
                ViewCompat.setScaleX(v, 1f);
                ViewCompat.setScaleY(v, 1f);
            }
        };
        ViewCompat.animate(view).alpha(1f).scaleX(1f).scaleY(1f).setDuration(200)
                .setListener(listener).start();
    }

    public static String replaceEnglishNumerals(String source) {
        String outString = source;
        // Replacement depends only on the locale in UIGlobals, compared without regard to case.
        // replaceEach swaps every ASCII digit for its Arabic-Indic form in one pass and leaves
        // separators as they are. Any other locale gets the source back unchanged.
        if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
            outString = StringUtils.replaceEach(source,
                    new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
                    new String[]{"١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "٠"});
        }
        return outString;

    }

    public static void updateAppLocale(Context c, String language) {
        // An empty language skips the update. A null language passes this check and then fails
        // when the Locale is built.
        if (!"".equals(language)) {
            Locale locale = new Locale(language);
            // Changes the JVM default locale as well as this context's resources, so later
            // default-locale formatting, such as priceNF, follows it.
            Locale.setDefault(locale);
            Resources res = c.getResources();
            Configuration config = new Configuration();
            DisplayMetrics dm = res.getDisplayMetrics();
            config.locale = locale;
            // The Configuration is a fresh one with only its locale set, passed to the deprecated
            // updateConfiguration.
            c.getResources().updateConfiguration(config, dm);
        }
    }

    public static void refreshSortingVars(Context context) {
        // Moves both sorting choices to the variant set for the current language: plain values
        // when the locale equals the English entry value, "_ar" values otherwise. For example, an
        // English locale with cinema sorting Rating_ar becomes Rating. Values already in the
        // target form match no case and stay as they are, so calling this twice does no harm.
        if (UIGlobals.getInstance().getLocale().equals(context.getString(R.string.pref_lang_en_entry_value))) {
            switch (UIGlobals.getInstance().getCinemaSorting()) {
                case AZ_ar:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.AZ);
                    break;
                case NearBy_ar:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.NearBy);
                    break;
                case Rating_ar:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.Rating);
                    break;
                case Area_ar:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.Area);
                    break;
            }
            switch (UIGlobals.getInstance().getMovieSorting()) {
                case AZ_ar:
                    UIGlobals.getInstance().setMovieSorting(MovieSorting.AZ);
                    break;
                case ReleaseDate_ar:
                    UIGlobals.getInstance().setMovieSorting(MovieSorting.ReleaseDate);
                    break;
                case Rating_ar:
                    UIGlobals.getInstance().setMovieSorting(MovieSorting.Rating);
                    break;
            }
        } else {
            switch (UIGlobals.getInstance().getCinemaSorting()) {
                case AZ:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.AZ_ar);
                    break;
                case NearBy:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.NearBy_ar);
                    break;
                case Rating:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.Rating_ar);
                    break;
                case Area:
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.Area_ar);
                    break;
            }
            switch (UIGlobals.getInstance().getMovieSorting()) {
                case AZ:
                    UIGlobals.getInstance().setMovieSorting(MovieSorting.AZ_ar);
                    break;
                case ReleaseDate:
                    UIGlobals.getInstance().setMovieSorting(MovieSorting.ReleaseDate_ar);
                    break;
                case Rating:
                    UIGlobals.getInstance().setMovieSorting(MovieSorting.Rating_ar);
                    break;
            }
        }
    }

    public static void getBitmapImageWithCallBack(Context context, final ImageView image, String url, final MediaLoader.SuccessCallback callback) {
        // Loads the bitmap at its original size into a hand-written Target and then calls
        // callback.onSuccess. On failure nothing happens and the callback is never called.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new Target<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Runs when Glide delivers the bitmap; the view is set before the
                        // callback, so onSuccess can rely on the image being in place.
                        image.setImageBitmap(resource);
                        callback.onSuccess();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        // SIZE_ORIGINAL for both sides tells Glide to decode at the source's own
                        // dimensions, with no downsampling to the view.
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        // setRequest stores nothing and this returns null, so the target holds no
                        // request of its own, and the empty lifecycle methods never pause or clear
                        // the load.
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }

    public static void getBitmapImage(Context context, final ImageView image, String url) {
        // Same custom-target load as getBitmapImageWithCallBack, but with no completion callback.
        // Failures leave the ImageView as it was.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new Target<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        // Decodes at full source size, as in the callback variant.
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }

    // This method returns a string not found error if the string not found at strings.xml
    public static String getString(Context c, String name) {
        Resources res = c.getResources();
        // getIdentifier returns 0 when no string of that name exists in this package, and
        // getString(0) then throws Resources.NotFoundException.
        int id = res.getIdentifier(name, "string", c.getPackageName());
        return res.getString(id);
    }

    public static void makeToastShort(String text, Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflates the custom toast layout, offering the activity's toast_root view as the parent
        // when that view exists in the current layout.
        View layout = inflater.inflate(R.layout.toast_text, activity.findViewById(R.id.toast_root));

        TextView textView = layout.findViewById(R.id.toast_tv);
        textView.setText(text);

        // The bold font is created from assets again on every call. The file name must match an
        // asset in the app.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AlmaraiBold.ttf");
        textView.setTypeface(typeface);

        // A Toast with a custom view set through setView shows the inflated layout in place of the
        // standard text toast.
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void makeToastShort(int text, Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Same as the String overload, except that setText takes a string resource id.
        View layout = inflater.inflate(R.layout.toast_text, activity.findViewById(R.id.toast_root));

        TextView textView = layout.findViewById(R.id.toast_tv);
        textView.setText(text);

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AlmaraiBold.ttf");
        textView.setTypeface(typeface);

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }


    // Holds static state shared by every caller. mActivity and mInterstitialAd keep the most
    // recent interstitial request, and isCounting ensures only one interstitial is loading or
    // counting down at a time.
    public static class adsManager {
        private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        private static final String MPU_AD_UNIT = "YOUR_MPU_AD_UNIT_ID";
        /**
         * Set by the load callback and shown in the countdown's onFinish.
         */
        private static AdManagerInterstitialAd mInterstitialAd;
        /**
         * The activity passed to the latest ShowInterstitialAd call. It is used for the countdown
         * toasts and as the host when the ad is shown.
         */
        private static Activity mActivity;
        /**
         * Only one countdown runs at a time; a new load cancels the previous timer before starting
         * another.
         */
        private static CountDownTimer timer;
        /**
         * Set to true when a request starts. It is cleared only when the countdown finishes or the
         * load fails, which is what blocks overlapping requests.
         */
        static boolean isCounting;
        /**
         * The latest countdown toast, kept so each tick can cancel the one before it.
         */
        public static Toast mToast;


        @SuppressWarnings ("deprecation")
        public static void loadBanner(AdView mAdView, LinearLayout adContainer) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The request is sent before the listener is attached.
            mAdView.loadAd(adRequest);
            // Below Lollipop the container appears only once an ad has loaded, with a fade-in.
            // From Lollipop on it is shown at once and no listener is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adContainer.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils
                                .loadAnimation(adContainer.getContext(),
                                        R.anim.banner_fade_in);
                        adContainer.startAnimation(anim);
                    }
                });
            } else {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * POS:
         * 1 - MPU at position "Pos1"
         * 2 - Huawei banner outside the Play Store build (MPU at "Pos2" if it fails), MPU at "Pos2" otherwise
         * default - MPU without position
         */
        public static void loadAdView(Context context, LinearLayout adsLayout, int pos) {
            // Position 1 sends "Pos1" targeting. Any position other than 1 or 2 sends an empty
            // position list.
            if (pos == 1) {
                ArrayList<String> positions = new ArrayList<>();
                positions.add("Pos1");
                addMPU(context, adsLayout, positions);
            } else if (pos == 2) {
                // Store builds always get an MPU with "Pos2" targeting. Other builds try a 300x250
                // Huawei banner first.
                if (CGApplication.isPlay_Store()) {
                    ArrayList<String> positions = new ArrayList<>();
                    positions.add("Pos2");
                    addMPU(context, adsLayout, positions);
                } else {
                    // Existing children are cleared so the banner is the only view in the layout.
                    adsLayout.removeAllViews();
                    BannerView bannerView = new BannerView(context);
                    bannerView.setAdId("YOUR_HUAWEI_BANNER_AD_ID");
                    bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_300_250);

                    adsLayout.addView(bannerView);
                    // The listener is attached right after the load is sent, on the same thread.
                    bannerView.loadAd(new AdParam.Builder().build());
                    bannerView.setAdListener(new com.huawei.hms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setFocusable(false);
                            bannerView.setFocusableInTouchMode(false);
                            // The layout becomes visible only after the banner loads, not before.
                            adsLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailed(int errorCode) {
                            super.onAdFailed(errorCode);
                            ArrayList<String> positions = new ArrayList<>();
                            positions.add("Pos2");
                            // On failure an MPU with "Pos2" targeting replaces the banner, because
                            // addMPU clears the layout before adding its own view.
                            addMPU(context, adsLayout, positions);
                        }
                    });
                }
            } else {
                addMPU(context, adsLayout, new ArrayList<>());
            }
        }

        private static void addMPU(Context context, LinearLayout mpuLayout, ArrayList<String> position) {
            // A new view is created on every call, so its unit id is always null here and the MPU
            // unit and medium-rectangle size are always applied.
            AdManagerAdView adView = new AdManagerAdView(context);
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            // The position list becomes the value of the "Position" custom targeting key. An empty
            // list gives the key with no values.
            builder.addCustomTargeting("Position", position);
            if (adView.getAdUnitId() == null) {
                adView.setAdUnitId(MPU_AD_UNIT);
                adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            }
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // After a successful load the caller's position list is emptied, on the same
                    // list object given to the builder.
                    if (!position.isEmpty()) position.clear();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed MPU is hidden, detached from its listener and destroyed. The layout
                    // itself stays visible and empty.
                    adView.setVisibility(View.GONE);
                    adView.setAdListener(null);
                    adView.destroy();
                }
            });
            adView.setVisibility(View.VISIBLE);
            adView.setFocusable(false);
            adView.setFocusableInTouchMode(false);
            // The layout is shown and its old children are removed before the new view is added,
            // so each call leaves exactly one ad view in place.
            mpuLayout.setVisibility(View.VISIBLE);
            mpuLayout.removeAllViews();
            mpuLayout.addView(adView);
            // The request is built only at this point, after the unit id, size and listener are
            // set.
            adView.loadAd(builder.build());
        }


        public static void ShowInterstitialAd(Activity activity) {
            // Calls made while a load or countdown is already under way are dropped without any
            // effect.
            if (!isCounting) {
                isCounting = true;
                Logger.Log_D("ShowInterstitialAd");
                mActivity = activity;
                // Resets the action counter kept in UIGlobals whenever a request actually starts.
                UIGlobals.getInstance().clearActionsCounter();
                FacebookExtras facebookExtras = new FacebookExtras();
                // Asks the Facebook mediation adapter for native-banner format through network
                // extras attached to the ad manager request.
                facebookExtras.setNativeBanner(true);
                Bundle extras = facebookExtras.build();
                AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
                builder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
                try {
                    Logger.Log_E("AdRequest");
                    // adLoadCallback receives the result. Anything thrown by load itself is only
                    // logged.
                    AdManagerInterstitialAd.load(mActivity, INTERSTITIAL_UNIT_ID, builder.build(), adLoadCallback);
                } catch (Throwable t) {
                    Logger.Log_E(t);
                }
            }
        }

        static void cancelToast() {
            // Cancels the previous countdown toast, if any, so toasts do not pile up.
            if (mToast != null) mToast.cancel();
        }

        /**
         * The load callback shared by all requests. It drives the countdown that shows the
         * interstitial and decides when the next request is allowed.
         */
        static final AdManagerInterstitialAdLoadCallback adLoadCallback = new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Logger.Log_E("AdLoaded");
                // Keeps the loaded ad for onFinish and keeps isCounting true for the whole
                // countdown.
                mInterstitialAd = interstitialAd;
                isCounting = true;
                if (timer != null) timer.cancel();
                // Counts 4000 ms in 1000 ms ticks. Each tick shows the remaining whole seconds
                // using integer division, so 2980 ms displays "2".
                timer = new CountDownTimer(4000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        cancelToast();
                        // The toast language follows the resolved language of the stored activity;
                        // only the exact code "ar" gets the Arabic text.
                        if (UIUtilities.getLocale(mActivity).equals("ar"))
                            mToast = Toast.makeText(mActivity, "سوف يظهر الإعلان خلال " + millisUntilFinished / 1000 + " ثواني", Toast.LENGTH_SHORT);
                        else
                            mToast = Toast.makeText(mActivity, "Ad will appear in " + millisUntilFinished / 1000 + " seconds", Toast.LENGTH_SHORT);
                        mToast.show();
                    }

                    @Override
                    public void onFinish() {
                        if (mToast != null) mToast.cancel();
                        // The flag is cleared before the ad is shown, so a new request can start
                        // once this interstitial is on screen.
                        isCounting = false;
                        // Shown on the activity from the latest ShowInterstitialAd call, which may
                        // have changed during the four seconds.
                        mInterstitialAd.show(mActivity);
                    }
                }.start();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Logger.Log_E("AdFail : " + loadAdError.toString());
                // A failed load clears the flag, so the next ShowInterstitialAd call can try
                // again.
                isCounting = false;
            }

        };

    }
}
