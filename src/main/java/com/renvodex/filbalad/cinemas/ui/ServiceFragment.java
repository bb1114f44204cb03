/*
 * Runs the app's backend requests asynchronously and hands each decoded result to a subclass on
 * the UI thread. A subclass picks a service by id string and supplies its URL and body through the
 * abstract getters. executeService builds an OkHttp request, signs most of them with an
 * Authorization value from AuthenticationUtils, and enqueues it through the Firebase performance
 * wrapper. Each response passes isRequestFailed, is parsed with Gson into the type that id expects
 * and goes to sendDataTobeShown, while failure paths end in handleException via
 * handleExceptionOnUiThread. A 401 on a signed service also starts the server time request, and
 * homeCall keeps only the newest home or movie list answer.
 */
package com.renvodex.filbalad.cinemas.ui;

import android.text.TextUtils;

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
import com.yayandroid.locationmanager.base.LocationBaseFragment;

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

public abstract class ServiceFragment extends LocationBaseFragment {

    /**
     * Content type for service "9.5", the only request here with a body; RequestBody.create
     * encodes the string in the UTF-8 charset named here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    // The last home or movie list call sent; an older one that answers after it is not shown over
    // it.
    private Call homeCall;

    public ServiceFragment() {
        // One client per fragment instance, built with OkHttp defaults and no cache configured;
        // FORCE_NETWORK on each request also bypasses any cache.
        client = new OkHttpClient.Builder().build();
    }

    /**
     * Both values are read from UIGlobals on each call, e.g. locale "en" and country "SE" give
     * "locale=en&country=SE".
     */
    protected static String getDefaultData() {
        return "locale=" + UIGlobals.getInstance().getLocale() + "&country=" + UIGlobals.getInstance().getCountry();
    }

    protected static String getDefaultData(String countryId) {
        StringBuilder parameters = new StringBuilder();
        parameters.append("locale=").append(UIGlobals.getInstance().getLocale()).append("&country=");

        // A null or empty countryId falls back to the global country, so getDefaultData("")
        // returns the same string as getDefaultData().
        if (!TextUtils.isEmpty(countryId))
            parameters.append(countryId);
        else
            parameters.append(UIGlobals.getInstance().getCountry());

        return parameters.toString();
    }

    /**
     * Returns at once; the outcome arrives later on the UI thread through sendDataTobeShown or
     * handleException. An id with no case below does nothing and reports nothing, though both
     * getters above have already been called for it.
     */
    protected void executeService(final String serviceId) {


        // URL and body come from the subclass; GET services still pass requestBody into the
        // signature even though no body is sent.
        String urlString = getCompleteUrl(serviceId);
        String requestBody = getRequestBody(serviceId);

        switch (serviceId) {
            case "2":
                try {
                    // Signed GET with the device header; FORCE_NETWORK makes OkHttp skip any
                    // cached answer.
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    // Services "2" and "5" share this field, so starting either one makes the
                    // other's pending result stale too.
                    homeCall = call;
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Runs on an OkHttp worker thread, so the error is posted to the UI
                            // thread instead of being handled here.
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            // Non-success answers are already reported inside isRequestFailed;
                            // returning here keeps their body from being parsed.
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                // string() reads and closes the body, so it can be read only once
                                // per response.
                                String jsonData = response.body().string();

                                // Decoded on the worker thread so only the finished object is
                                // posted to the UI thread.
                                final HomeObject res = new Gson().fromJson(jsonData, HomeObject.class);
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> {
                                        // Checked on the UI thread at delivery time, so a newer
                                        // call started while this runnable waited still wins.
                                        // Errors from a stale call are not filtered this way and
                                        // still reach handleException.
                                        if (call == homeCall) sendDataTobeShown(res, serviceId);
                                    });
                            }
                            catch (Throwable t){
                                // Gson syntax errors land here; an empty body instead decodes to
                                // null, which is delivered as it is.
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    // Reached when building, signing or enqueueing fails on the calling thread,
                    // such as a malformed URL; a null message becomes "null " because of the
                    // appended space.
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "3":
                try {
                    // Same signed GET as service "2" but without homeCall, so overlapping cinema
                    // list calls each deliver their own result.
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();
                                // The TypeToken carries the element type so Gson builds Cinema
                                // objects rather than generic maps.
                                ArrayList<Cinema> res = new Gson().fromJson(jsonData,
                                        new TypeToken<ArrayList<Cinema>>() {
                                        }.getType());
                                // Copied here, so a null list from an empty body fails into the
                                // catch as an error.
                                final ArrayList<Cinema> cinemas = new ArrayList<>(res);
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(cinemas,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "6":
                try {
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();
                                final Cinema res = new Gson().fromJson(jsonData, Cinema.class);
                                // An empty body gives null and throws here into the catch; a
                                // decoded object whose id is 0 is dropped with no error, so the
                                // subclass sees neither data nor failure.
                                if (res.getId()!=0 && getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(res,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "5":
                // Only this service logs its URL before sending.
                Logger.Log_D(urlString);
                try {
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    homeCall = call;
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();
                                ArrayList<Movie> res = new Gson().fromJson(jsonData,
                                        new TypeToken<ArrayList<Movie>>() {
                                        }.getType());

                                // As with the cinema list, copying turns a null result into an
                                // exception and an error callback.
                                final ArrayList<Movie> movies = new ArrayList<>(res);
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> {
                                        // Shares the stale check with service "2": if "5" is
                                        // started and then "2", a late "5" answer is dropped.
                                        if (call == homeCall) sendDataTobeShown(movies, serviceId);
                                    });
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "7":
                try {
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();
                                final Movie res = new Gson().fromJson(jsonData, Movie.class);
                                // Same id guard as the single cinema: an id of 0 ends the call
                                // silently.
                                if (res.getId()!=0 && getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(res,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "8":
                try {
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();
                                final FiltersObject res = new Gson().fromJson(jsonData, FiltersObject.class);
                                // Stored globally before the activity check, so the filters are
                                // kept even when no activity is left to show them.
                                UIGlobals.getInstance().setFilters(res);
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(res,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "9":
                try {
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();

                                // Delivers the raw JSON text undecoded; parsing is left to the
                                // subclass.
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(jsonData,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "9.5":
                try {
                    // Unlike the other services this one signs with "POST" and sends requestBody
                    // as a JSON body, so the signature must cover the same string that is posted.
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("POST", urlString, requestBody)).addHeader("XDevice","Android").post(RequestBody.create(JSON, requestBody)).cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            // The return value is ignored: failures are reported through
                            // isRequestFailed, but a successful answer is never read or passed to
                            // sendDataTobeShown.
                            isRequestFailed(response, serviceId);
                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "10":
                try {
                    // Fixed URL with no Authorization header, so this request does not depend on
                    // the server time it fetches; the URL and body from the getters are unused
                    // here.
                    Request request = new Request.Builder().url(ServiceUrls.SERVER_TIME_URL).cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();
                                // Accepts only a non-empty all-digit body such as "12345"; text
                                // like "-5" or "12.5" is reported with an empty message. On
                                // success the time is stored and sendDataTobeShown is not called.
                                if (!TextUtils.isEmpty(jsonData) && TextUtils.isDigitsOnly(jsonData))
                                    AuthenticationUtils.setServerTime(jsonData);
                                else
                                    handleExceptionOnUiThread(serviceId, "");
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "11":
                try {
                    Request request = new Request.Builder().url(urlString).addHeader("Authorization", AuthenticationUtils.getAuthenticationValue("GET", urlString, requestBody)).addHeader("XDevice","Android").cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                // A missing body gives null here, which Gson turns into a null
                                // list and the copy below into an exception.
                                String jsonData = response.body()!=null?response.body().string():null;
                                ArrayList<CountryObject> res = new Gson().fromJson(jsonData,
                                        new TypeToken<ArrayList<CountryObject>>() {
                                        }.getType());
                                final ArrayList<CountryObject> countries = new ArrayList<>(res);
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(countries,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;
            case "1":
                try {
                    // Plain GET with neither the Authorization nor the device header.
                    Request request = new Request.Builder().url(urlString).cacheControl(CacheControl.FORCE_NETWORK).build();
                    Call call = client.newCall(request);
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.Log_E(e);
                            handleExceptionOnUiThread(serviceId, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response){
                            if (isRequestFailed(response, serviceId))
                                return;

                            try {
                                String jsonData = response.body().string();

                                final AppInfo res = new Gson().fromJson(jsonData, AppInfo.class);
                                if (getActivity()!=null)
                                    getActivity().runOnUiThread(() -> sendDataTobeShown(res,serviceId));
                            }
                            catch (Throwable t){
                                handleExceptionOnUiThread(serviceId, t.getMessage());
                            }

                        }
                    });
                }
                catch (Throwable t){
                    handleExceptionOnUiThread(serviceId, t.getMessage() + " ");
                }
                break;

        }

    }

    /**
     * Returns true when the failure has already been reported, so the caller only has to stop; a
     * 2xx response returns false and is left for the caller to read.
     */
    private boolean isRequestFailed(Response response, String serviceId){
        if (response.isSuccessful())
            return false;

        // An error answer with no body is reported as "Null Response" before its status is looked
        // at, so a bodiless 401 does not start the time refresh.
        if (response.body()==null) {
            handleExceptionOnUiThread(serviceId, "Null Response");
            return true;
        }
        // On 401, refresh the server time used for signing requests
        if (response.code() == 401 && !"10".equals(serviceId)) {
            // The "10" guard keeps a 401 on the time request from starting another one. The failed
            // call is not retried: the subclass still gets "Wrong Authentication" and must send it
            // again.
            executeService("10");
            handleExceptionOnUiThread(serviceId, "Wrong Authentication");
            return true;
        }
        // A 404, for example, is reported as "Response Code 404".
        if (response.code() != 200) {
            handleExceptionOnUiThread(serviceId, "Response Code " + response.code());
            return true;
        }
        return false;
    }

    /**
     * Errors arriving after the fragment detaches are dropped rather than delivered; the
     * fragment is checked again on the UI thread, where it may have detached meanwhile.
     */
    private void handleExceptionOnUiThread(String serviceId, String errorMsg){
        // Read once so the null check and runOnUiThread use the same activity.
        android.app.Activity activity = getActivity();
        if (activity!=null)
            activity.runOnUiThread(() -> {
                if (getActivity()!=null) handleException(serviceId,errorMsg);
            });
    }

    /**
     * Called on the UI thread for each reported failure; errorMsg may be empty, "null ", or a
     * status text such as "Response Code 500".
     */
    protected abstract void handleException(String serviceId, String errorMsg);

    /**
     * Called on the UI thread; the runtime type of res depends on serviceId: HomeObject, a list of
     * Cinema, Movie or CountryObject, a single Cinema or Movie, FiltersObject, the raw JSON
     * String, or AppInfo. It may be null where Gson decodes an empty body and no later step
     * rejects it.
     */
    protected abstract void sendDataTobeShown(Object res, String serviceId);

    /**
     * Must give a full URL for each id except "10", which has its own; the same string is both
     * requested and signed.
     */
    protected abstract String getCompleteUrl(String serviceId);

    protected abstract String getUriParameters(String serviceId);

    /**
     * Used in the signature of each signed service and, for "9.5" only, posted as the JSON body;
     * it is called even for ids that never send it.
     */
    protected abstract String getRequestBody(String serviceId);

}
