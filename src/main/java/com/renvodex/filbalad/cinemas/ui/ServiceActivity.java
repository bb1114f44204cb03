/*
 * Runs the app's numbered web-service requests asynchronously and hands each parsed result, or an
 * error message, back to a subclass on the UI thread. executeService first asks the subclass for
 * the url and request body of a service id. It then uses the id to choose the headers, the HTTP
 * method and the type the JSON response is parsed into. Every request is queued on the one shared
 * OkHttpClient, whose callbacks run off the main thread, so results reach sendDataTobeShown and
 * errors reach handleException through runOnUiThread. isRequestFailed screens each response before
 * its body is read, and on a 401 it starts the server-time service "10" again before reporting the
 * error.
 */
package com.renvodex.filbalad.cinemas.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.FiltersObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.HomeObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.engine.utils.AuthenticationUtils;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.yayandroid.locationmanager.base.LocationBaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Subclasses supply the urls, the request bodies and the two UI-thread callbacks, while location
 * support comes from LocationBaseActivity.
 */
public abstract class ServiceActivity extends LocationBaseActivity {

    /**
     * Content type of the JSON body sent by the POST service "9.5"; no other service id in
     * executeService sends a body.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client per activity instance, shared by every request this class queues, so they all use
     * the same connection pool and dispatcher.
     */
    OkHttpClient client = new OkHttpClient.Builder().build();

    /**
     * Builds the query fragment from the global locale and country. For example, locale "en" and
     * country "eg" give "locale=en&country=eg". Both values are appended exactly as UIGlobals
     * returns them, with no encoding applied here.
     */
    protected static String getDefaultData() {
        return "locale=" + UIGlobals.getInstance().getLocale()
                + "&country=" + UIGlobals.getInstance().getCountry();
    }

    /**
     * Same fragment as the no-argument version, but a non-empty countryUrlPart replaces the global
     * country. With locale "en" and global country "eg", passing "sa" gives
     * "locale=en&country=sa", while null or "" falls back to "locale=en&country=eg".
     */
    protected static String getDefaultData(String countryUrlPart) {
        final StringBuilder builder = new StringBuilder();
        builder.append("locale=");
        builder.append(UIGlobals.getInstance().getLocale());
        builder.append("&country=");
        if (!TextUtils.isEmpty(countryUrlPart))
            builder.append(countryUrlPart);
        else
            builder.append(UIGlobals.getInstance().getCountry());
        return builder.toString();
    }

    /**
     * Builds the full request url for the given service.
     *
     * @param serviceId : service id.
     * @return : completed request url.
     */
    protected abstract String getCompleteUrl(final String serviceId);

    protected abstract String getUriParameters(String serviceId);

    /**
     * The returned text goes into the Authorization value of every signed request but is sent as
     * an actual POST body only for "9.5"; for the GET ids it affects only that signature.
     */
    protected abstract String getRequestBody(String serviceId);

    /**
     * Starts the request for serviceId and returns at once; the outcome arrives later through
     * sendDataTobeShown or handleException. Both subclass hooks are called for every id. This
     * includes "10", whose url is then replaced, and ids matched by no case, which queue nothing
     * and report nothing.
     */
    protected void executeService(final String serviceId) {
        String completeUrl = getCompleteUrl(serviceId);
        String requestBody = getRequestBody(serviceId);
        // Ids are compared as whole strings, so "9.5" is its own case and shares nothing with "9".
        // Each case builds its request, queues it, and catches anything thrown while building,
        // such as an IllegalArgumentException from a malformed url.
        switch (serviceId) {
            case "10": {
                // The server-time call takes its url from ServiceUrls instead of the subclass.
                // Like "1", it sends no Authorization or XDevice header.
                completeUrl = ServiceUrls.SERVER_TIME_URL;
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();

                    // A Call can be executed only once, so each request gets a fresh Call from the
                    // shared client.
                    final Call call = client.newCall(request);

                    // The Firebase Performance wrapper records the call's timing and hands it to
                    // OkHttp's own enqueue, so the callback methods run on an OkHttp worker
                    // thread, not the UI thread.
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            // Connection errors, timeouts and cancellations land here: the
                            // exception is logged, then its message, which may be null, is
                            // reported.
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // When this returns true, isRequestFailed has already posted the
                            // error, so the callback stops without reading the body.
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                // string() reads the whole body into memory and closes it, so a
                                // response body can be read only once.
                                String jsonData = response.body().string();
                                // The body must be a non-empty run of digits. Anything else, such
                                // as "12a", is reported with an empty message and leaves the
                                // stored server time unchanged. The isEmpty test is needed because
                                // isDigitsOnly returns true for "".
                                if (TextUtils.isEmpty(jsonData) || !TextUtils.isDigitsOnly(jsonData)) {
                                    handleExceptionOnUiThread(serviceId, "");
                                } else {
                                    // On success, nothing is sent to sendDataTobeShown; the digits
                                    // are only handed to AuthenticationUtils.
                                    AuthenticationUtils.setServerTime(jsonData);
                                }

                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Covers exceptions thrown while building or queuing the call. Appending " "
                    // turns a null message into the text "null " instead of passing null.
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }

                break;
            }
            // Parsed as an AppInfo. No Authorization or XDevice header is added for this id.
            case "1": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                // Gson returns null for an empty body, and that null is delivered
                                // to the subclass as the item without raising an error.
                                AppInfo appInfo = new Gson().fromJson(jsonData, AppInfo.class);
                                // The parsed object is captured by the lambda and delivered on the
                                // UI thread together with the id that requested it.
                                runOnUiThread(() -> sendDataTobeShown(appInfo, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET: the Authorization value is computed from "GET", the final url and the
            // subclass body. The same completeUrl is used both for signing and as the request
            // target.
            case "2": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                // Parsed as a single HomeObject; as with "1", an empty body yields
                                // a null item rather than an error.
                                HomeObject homeObject = new Gson().fromJson(jsonData, HomeObject.class);
                                runOnUiThread(() -> sendDataTobeShown(homeObject, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET whose result is parsed as a FiltersObject.
            case "8": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                FiltersObject filtersObject = new Gson().fromJson(jsonData, FiltersObject.class);
                                // The filters are stored in UIGlobals on the worker thread before
                                // the UI callback is posted, so sendDataTobeShown runs after the
                                // global copy has already been replaced.
                                UIGlobals.getInstance().setFilters(filtersObject);
                                runOnUiThread(() -> sendDataTobeShown(filtersObject, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET whose item reaches the subclass as a String, so the subclass must parse
            // it itself.
            case "9": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                // the raw response text is passed on as is
                                String jsonData = response.body().string();
                                runOnUiThread(() -> sendDataTobeShown(jsonData, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            case "5": {
                // The final url is written to the debug log before the request is built.
                Logger.Log_D(completeUrl);
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // Movie objects instead of generic maps.
                                ArrayList<Movie> moviesList = new Gson().fromJson(jsonData, new TypeToken<ArrayList<Movie>>() {
                                }.getType());
                                // Copying into a new list means an empty body, for which fromJson
                                // returns null, throws here. That error is reported through
                                // handleException instead of reaching the UI as a null item.
                                final ArrayList<Movie> movies = new ArrayList<>(moviesList);
                                runOnUiThread(() -> sendDataTobeShown(movies, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET whose result is parsed as one Movie.
            case "7": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                Movie movie = new Gson().fromJson(jsonData, Movie.class);

                                // A movie with id 0 is not delivered, and no error is reported
                                // either, so neither callback runs. A null parse result throws in
                                // getId and is reported as an error.
                                if (movie.getId() != 0)
                                    runOnUiThread(() -> sendDataTobeShown(movie, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET whose result is parsed as one Cinema.
            case "6": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                Cinema cinema = new Gson().fromJson(jsonData, Cinema.class);
                                // Same rule as for a movie: id 0 means no delivery and no error
                                // callback, while a null result fails in getId and is reported.
                                if (cinema.getId() != 0)
                                    runOnUiThread(() -> sendDataTobeShown(cinema, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET whose result is a list of Cinema objects.
            case "3": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                String jsonData = response.body().string();
                                ArrayList<Cinema> cinemas = new Gson().fromJson(jsonData,
                                        new TypeToken<ArrayList<Cinema>>() {
                                        }.getType());
                                // As with movies, the copy turns a null parse result into a
                                // reported error, and the lambda captures this copy.
                                final ArrayList<Cinema> cinemasCopy = new ArrayList<>(cinemas);
                                runOnUiThread(() -> sendDataTobeShown(cinemasCopy, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // Signed GET whose result is a list of CountryObject.
            case "11": {
                try {
                    Request request;
                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("GET"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();


                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (isRequestFailed(response, serviceId)) {
                                return;
                            }
                            try {

                                // Unlike the other cases, a missing body is checked here and
                                // becomes a null string, which Gson turns into a null list.
                                String jsonData = response.body() != null
                                        ? response.body().string() : null;
                                ArrayList<CountryObject> countriesList = new Gson().fromJson(jsonData,
                                        new TypeToken<ArrayList<CountryObject>>() {
                                        }.getType());
                                // A null list from an empty or missing body throws here and is
                                // reported through handleException.
                                final ArrayList<CountryObject> countries = new ArrayList<>(countriesList);
                                runOnUiThread(() -> sendDataTobeShown(countries, serviceId));
                            } catch (Throwable e) {
                                handleExceptionOnUiThread(serviceId, e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
            // The only POST service: requestBody is sent as JSON, and the signature is computed
            // from "POST" and the same text that is sent.
            case "9.5": {
                try {
                    Request request;

                    // If getRequestBody returned null, creating the body throws, and the catch
                    // below reports it with a trailing space.
                    RequestBody body = RequestBody.create(JSON, requestBody);

                    request = new Request.Builder()
                            .url(completeUrl)
                            .addHeader("Authorization",
                                    AuthenticationUtils.getAuthenticationValue("POST"
                                            , completeUrl, requestBody))
                            .addHeader("XDevice",
                                    "Android")
                            .post(body)
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();

                    final Call call = client.newCall(request);

                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // The result is used only for its side effects. Failures are reported,
                            // but a successful response delivers nothing to sendDataTobeShown and
                            // its body is not read.
                            isRequestFailed(response, serviceId);
                        }
                    });
                } catch (Throwable e) {
                    handleExceptionOnUiThread(serviceId, e.getMessage() + " ");
                }
                break;
            }
        }
    }

    /**
     * Returns true when the response has been treated as an error, in which case the error has
     * already been posted to handleException. The checks run in order: a 2xx response passes
     * first; a failing response without a body reports "Null Response"; a 401 resyncs time; any
     * other code is reported by number.
     */
    private boolean isRequestFailed(Response response, String serviceId) {
        // isSuccessful accepts every code from 200 to 299, so a 204 passes here even though it is
        // not 200.
        if (response.isSuccessful()) return false;
        if (response.body() == null) {
            handleExceptionOnUiThread(serviceId, "Null Response");
            return true;
        }
        //on wrong authentication resync the server time, unless the server time request itself failed
        if (response.code() == 401 && !"10".equals(serviceId)) {
            // executeService only queues a new call, so this returns at once on the same worker
            // thread. A 401 for "10" itself skips this branch and is reported below as "Response
            // Code 401".
            executeService("10");
            handleExceptionOnUiThread(serviceId, "Wrong Authentication");
            return true;
        }
        // A 404, for example, arrives at handleException as "Response Code 404".
        if (response.code() != 200) {
            handleExceptionOnUiThread(serviceId, "Response Code " + response.code());
            return true;
        }
        return false;
    }

    /**
     * Always called on the UI thread, with the id of the service that produced the item.
     */
    protected abstract void sendDataTobeShown(final Object itemDetails, final String serviceId);

    /**
     * Receives each error on the UI thread. The message can be "" for an invalid server-time body,
     * a fixed text such as "Null Response" or "Wrong Authentication", an exception message that
     * may be null, or a build-time message ending in a space.
     */
    protected abstract void handleException(final String serviceId, final String errorMessage);

    /**
     * Called both from OkHttp worker threads and from the UI thread. runOnUiThread runs the
     * handler at once when already on the UI thread and posts it otherwise, so build-time errors
     * from executeService can be handled before executeService returns.
     */
    protected void handleExceptionOnUiThread(final String serviceId, final String errorMessage) {
        runOnUiThread(() -> handleException(serviceId, errorMessage));
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
