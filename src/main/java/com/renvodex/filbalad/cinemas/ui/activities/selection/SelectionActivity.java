package com.renvodex.filbalad.cinemas.ui.activities.selection;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.CinemaSortingRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.GenresRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.LangsRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.MovieSortingRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.PGsRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.PriceRangesRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIConstants;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

/**
 * Screen form of the filter dialogs: shows the list picked by the "selectionType" extra. Done
 * applies the choice and returns RESULT_OK; Cancel drops it and returns RESULT_CANCELED.
 */
public class SelectionActivity extends AppCompatActivity {

    private static final int MOVIE_SORTING = 0;
    private static final int GENRES = 1;
    private static final int LANGUAGES = 2;
    private static final int PGS = 3;
    private static final int CINEMA_SORTING = 4;
    private static final int PRICE_RANGES = 5;

    private SelectionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cinema_sort);

        RecyclerView.Adapter<?> adapter = createAdapter(getIntent().getIntExtra("selectionType", MOVIE_SORTING));
        mAdapter = (SelectionAdapter) adapter;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.bt_done).setOnClickListener(view -> {
            mAdapter.applySelection();
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.bt_cancel).setOnClickListener(view -> {
            mAdapter.cancelSelection();
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    private RecyclerView.Adapter<?> createAdapter(int selectionType) {
        switch (selectionType) {
            case GENRES:
                return new GenresRecyclerAdapter(this, UIGlobals.getInstance().getFilters().getGenres());
            case LANGUAGES:
                return new LangsRecyclerAdapter(this, UIGlobals.getInstance().getFilters().getLangs());
            case PGS:
                return new PGsRecyclerAdapter(this, UIGlobals.getInstance().getFilters().getPgs());
            case CINEMA_SORTING:
                return new CinemaSortingRecyclerAdapter(UIConstants.getCinemaSortingObjects());
            case PRICE_RANGES:
                return new PriceRangesRecyclerAdapter(this, UIGlobals.getInstance().getFilters().getPriceRanges());
            default:
                return new MovieSortingRecyclerAdapter(UIConstants.getMovieSortingObjects());
        }
    }
}
