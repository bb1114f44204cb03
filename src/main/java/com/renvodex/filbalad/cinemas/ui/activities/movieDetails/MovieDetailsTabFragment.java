/*
 * Builds the movie-details tab from the movie stored in the UIGlobals singleton, so that movie
 * must be set before this fragment creates its view. onCreateView fills the text sections, a
 * gallery grid, an optional ad, website and social link icons, and a horizontal trailer list. Each
 * section with empty data has its title (and text, where there is one) hidden. Link icons capture
 * the movie or link object in click listeners that hand the URL to openBrowser. No fields hold
 * state, so everything is rebuilt on each view creation.
 */
package com.renvodex.filbalad.cinemas.ui.activities.movieDetails;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.SocialLinkObject;
import com.renvodex.filbalad.cinemas.ui.adapters.GalleryListAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.TrailersListAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;
import java.util.Objects;

public class MovieDetailsTabFragment extends Fragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * public and parameterless.
     */
    public MovieDetailsTabFragment() {
        super();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read once per view creation; a movie stored in UIGlobals afterwards does not change a
        // view that is already built.
        final Movie movie = UIGlobals.getInstance().getMovieDetails();
        // With no movie, an error event goes through the analytics helper and the loading
        // indicator layout is returned in place of the details layout, so none of the lookups
        // below run.
        if(movie == null){
            GoogleAnalyticsUtilities.setTrackerAppInterActions(getContext(),"CustomErrorTracking","Closed Crashlytics Error Occured -#902");
            return inflater.inflate(R.layout.loading_more_indicator,container,false);
        }
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_movie_details,container,false);


        // TextUtils.isEmpty treats null and "" alike; either one hides both the director title and
        // text.
        if(!TextUtils.isEmpty(movie.getDirector())){
            ((TextView)view.findViewById(R.id.movie_director_text)).setText(movie.getDirector());
        }else {
            view.findViewById(R.id.movie_director_title).setVisibility(View.GONE);
            view.findViewById(R.id.movie_director_text).setVisibility(View.GONE);
        }

        // Actors are joined by UIUtilities with ", ", so two actors give one line with the names
        // separated by a comma and a space.
        if(movie.getActors() != null && movie.getActors().size() > 0){
            ((TextView)view.findViewById(R.id.movie_cast_text)).setText(UIUtilities.parseActorsArrayList(movie.getActors(), ", "));
        }else {
            view.findViewById(R.id.movie_cast_title).setVisibility(View.GONE);
            view.findViewById(R.id.movie_cast_text).setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(movie.getSynopsis())){
            ((TextView)view.findViewById(R.id.movie_story_text)).setText(
                    UIUtilities.replaceEnglishNumerals(movie.getSynopsis()));
        }else {
            view.findViewById(R.id.movie_story_title).setVisibility(View.GONE);
            view.findViewById(R.id.movie_story_text).setVisibility(View.GONE);
        }

        // On an empty gallery only the title is hidden; the RecyclerView stays in the layout with
        // no adapter.
        if(movie.getGallery() != null && movie.getGallery().size() > 0){
            RecyclerView galleryList = view.findViewById(R.id.movie_gallery);
            GalleryListAdapter adapter = new GalleryListAdapter(getActivity(),movie.getGallery());
            galleryList.setAdapter(adapter);

            // Three columns: seven images fill rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
            galleryList.setLayoutManager(gridLayoutManager);
            galleryList.setItemAnimator(new DefaultItemAnimator());
            galleryList.setHasFixedSize(true);
            // Nested scrolling is off so the list moves with the enclosing page instead of
            // scrolling on its own.
            galleryList.setNestedScrollingEnabled(false);
        }else {
            view.findViewById(R.id.movie_gallery_title).setVisibility(View.GONE);
        }

        // Any Throwable here, such as a null app info or version list, or requireNonNull throwing
        // for a detached fragment, is only logged and the rest of the view is still built.
        try{
            //ads
            ArrayList<Integer> mpuAdsEnabledPerVersion = UIGlobals.getInstance().getAppInfo().getMpuAdsEnabledPerVersion();
            Context context = Objects.requireNonNull(getContext());
            // The ad loads only when the running version code is in the list: with [41, 42] and
            // version code 42 the ad view is filled; with 43 it is left untouched.
            if(mpuAdsEnabledPerVersion.contains(AppProperties.getAppVersionCode(context))){
                UIUtilities.adsManager.loadAdView(getContext(),view.findViewById(R.id.ad_movie_details), 1);
            }
        }catch (Throwable e){
            Logger.Log_E(e);
        }

        // Set by the website or by any fb/tw entry that receives an icon; it decides at the end
        // whether the links title and container are shown.
        boolean isLinksExist = false;
        if(!TextUtils.isEmpty(movie.getWebsite())){
            isLinksExist = true;
            view.findViewById(R.id.social_links_website_icon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.social_links_website_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBrowser(movie.getWebsite());
                }
            });
        }

        // The ArrayList copy constructor throws on null, so getSocialLinks must return a list; an
        // empty one skips the loop.
        ArrayList<SocialLinkObject> socialLinks = new ArrayList<>(movie.getSocialLinks());
        if(socialLinks.size() > 0){
            for (final SocialLinkObject linkObj : socialLinks){
                // Entries missing an abbreviation or a link are skipped and do not count toward
                // isLinksExist.
                if(!TextUtils.isEmpty(linkObj.getAbbriviation()) && !TextUtils.isEmpty(linkObj.getLink())){
                    // A substring test, checked before "tw": an abbreviation containing both
                    // reaches only the facebook icon. When several entries match one icon, the
                    // last listener replaces the earlier ones.
                    if(linkObj.getAbbriviation().contains("fb")){
                        isLinksExist = true;
                        view.findViewById(R.id.social_links_facebook_icon).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.social_links_facebook_icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBrowser(linkObj.getLink());
                            }
                        });
                    }else if(linkObj.getAbbriviation().contains("tw")){
                        isLinksExist = true;
                        view.findViewById(R.id.social_links_twitter_icon).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.social_links_twitter_icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBrowser(linkObj.getLink());
                            }
                        });
                    }
                }
            }
        }

        if(isLinksExist){
            view.findViewById(R.id.movie_links_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.movie_links_container).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.movie_links_title).setVisibility(View.GONE);
            view.findViewById(R.id.movie_links_container).setVisibility(View.GONE);
        }

        if(movie.getTrailers() != null && movie.getTrailers().size() > 0){
            RecyclerView trailersList = view.findViewById(R.id.movie_trailers);
            // requireActivity throws if the fragment is detached, unlike getActivity used for the
            // gallery adapter.
            TrailersListAdapter adapter = new TrailersListAdapter(requireActivity(),movie.getTrailers());
            trailersList.setAdapter(adapter);

            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            trailersList.setLayoutManager(horizontalLayoutManagaer);
            trailersList.setItemAnimator(new DefaultItemAnimator());
            trailersList.setHasFixedSize(true);
            trailersList.setNestedScrollingEnabled(false);
        }else {
            view.findViewById(R.id.movie_trailers_title).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Opens the link in an external app that can handle browsable view intents. An empty or
     * malformed link still gets parsed; when no app can handle it, the failure is only logged.
     */
    private void openBrowser(String link){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits the match to activities that declare they can be opened from a
        // link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(link));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.Log_E(e);
        }
    }
}
