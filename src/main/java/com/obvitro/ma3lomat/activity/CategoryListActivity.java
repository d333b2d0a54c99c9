/*
 * Shows the quotes of one category as a searchable two-column grid, loading them from
 * DatabaseHelper on a single background thread so the query does not block the UI. onCreate reads
 * the intent, binds views, requests the banner and starts the load; while it runs, the progress
 * bar is shown and the list and empty text are hidden. When the query returns, the result is
 * posted back to the main thread, where setAdapter builds the grid and filter reapplies any search
 * text typed in the meantime. quotesList is written by the worker thread and read on the UI
 * thread, and the executor is shut down in onDestroy.
 */
package com.obvitro.ma3lomat.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvitro.ma3lomat.R;
import com.obvitro.ma3lomat.adapter.QuotesAdapter;
import com.obvitro.ma3lomat.database.DatabaseHelper;
import com.obvitro.ma3lomat.model.QuotesModel;
import com.obvitro.ma3lomat.utils.BannerAds;
import com.obvitro.ma3lomat.utils.GDPRConstants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryListActivity extends AppCompatActivity {
    private RecyclerView recyclerCategoryquotes;
    private TextView txtNoData, txtTitle;
    private EditText editSearchView;
    private ProgressBar progressBar;

    private QuotesAdapter adapter;

    /**
     * Defaults to 1 when the intent has no cat_id. It is passed with true to
     * getAllquotessByCatAuth, while the author screen passes false.
     */
    private Integer selectedCatId = 1;
    private String selectedCatName = "";
    private ArrayList<QuotesModel> quotesList;
    private DatabaseHelper db;
    /**
     * A single-thread executor created in onCreate. It runs only the quote query and is shut down
     * in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Every new activity instance starts with false, so the first onCreate of each instance always
     * starts the load.
     */
    private boolean isDataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_quotes);
        // Any exception during setup is logged and swallowed, so the screen stays open with
        // whatever had been set up before the failure.
        try {
            getIntentData();
            init();
            bannerLoad();
            // Must be created before loadQuotesInBackground, which submits its task to this
            // executor.
            executor = Executors.newSingleThreadExecutor();

            // Only load data if it hasn't been loaded yet
            if (!isDataLoaded) {
                loadQuotesInBackground();
                isDataLoaded = true;
            }
        } catch (Exception e) {
            Log.e("CategoryListActivity", "Error in onCreate: " + e.getMessage());
        }
    }

    /*get data from intent*/
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedCatId = intent.getIntExtra("cat_id", 1);
            // getStringExtra gives null if cat_name is missing, and that value goes to the title
            // and the adapter as is.
            selectedCatName = intent.getStringExtra("cat_name");
        }
    }

    private void init() {
        db = new DatabaseHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        Drawable back = toolbar.getNavigationIcon();
        // SRC_ATOP repaints the back arrow in the text colour while keeping its shape.
        back.setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_ATOP);
        // The default title is hidden; the category name is shown in txt_toolbar_title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtTitle = findViewById(R.id.txt_toolbar_title);
        txtTitle.setText(selectedCatName);
        recyclerCategoryquotes = findViewById(R.id.recycler_category_quotes);
        editSearchView = findViewById(R.id.searchView);
        txtNoData = findViewById(R.id.txt_no_data);
        progressBar = findViewById(R.id.progressBar);

        /*set toolbar*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        editSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keystrokes made while the load is still running reach filter, which ignores them
                // until quotesList is set. The load callback then reapplies the box's current
                // text.
                filter(editSearchView.getText().toString().trim());
                /*set crossbutton visibility*/
                if (editSearchView.getText().toString().trim().length() > 0) {
                    editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search,
                            0, R.drawable.ic_close, 0);
                } else {
                    editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search,
                            0, R.drawable.ic_close_, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*listener to check click of cross button*/
        editSearchView.setOnTouchListener((v, event) -> {
            // Only a finger lift is handled; with an empty box, false passes the touch on to the
            // EditText.
            if (event.getAction() == (MotionEvent.ACTION_UP)) {
                if (editSearchView.getText().toString().trim().length() > 0) {
                    // The tap clears the text when its x lies within the right-hand icon's width
                    // from the view's right edge. For example, with a right edge of 1000 and an
                    // icon 48 wide, any lift at x 952 or more clears the box.
                    if (event.getRawX() >= (editSearchView.getRight() - editSearchView.getCompoundDrawables()[2].getBounds().width())) {
                        editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search,
                                0, R.drawable.ic_close_, 0);
                        editSearchView.setText("");
                        return true;
                    }
                    // Other lifts are consumed while text is present.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        });
    }

    /*search filter*/
    public void filter(String text) {
        // Text typed during the load is applied once the load has finished.
        if (quotesList == null) {
            return;
        }
        // Builds a new list from the full quotesList each time, using a lowercase substring test.
        // "war" matches "War and peace", and an empty query keeps every quote.
        ArrayList<QuotesModel> filteredList = new ArrayList<>();
        for (QuotesModel item : quotesList) {
            if (item.getQuotes_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // adapter is left null when the loaded list was empty, so only the visibility toggle below
        // applies then.
        if (adapter != null) {
            adapter.updateList(filteredList);
        }
        if (filteredList.size() > 0) {
            recyclerCategoryquotes.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            recyclerCategoryquotes.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    public void bannerLoad() {
        LinearLayout bannerLayout = findViewById(R.id.banner_ads);
        // The banner is requested only when the consent state in GDPRConstants allows ads.
        if (GDPRConstants.mConsentInformation.canRequestAds()) {
            BannerAds.setBannerAd(this, bannerLayout); //Call Banner Ad Method
        }
    }

    private void loadQuotesInBackground() {
        // The progress bar is shown on the UI thread before the task is queued, and only the
        // callbacks posted from the task hide it again.
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The grid and the empty text both stay hidden until the worker reports a result or an
            // error.
            recyclerCategoryquotes.setVisibility(View.GONE);
            txtNoData.setVisibility(View.GONE);
            // execute throws RejectedExecutionException once the executor has been shut down, and
            // the outer catch logs it.
            executor.execute(() -> {
                try {
                    // Runs on the worker thread. The true argument pairs this query with a
                    // category id.
                    quotesList = db.getAllquotessByCatAuth(selectedCatId, true);

                    // Views may only be touched on the main thread, so setAdapter and the
                    // visibility changes are posted with runOnUiThread.
                    runOnUiThread(() -> {
                        setAdapter();
                        // Reapplies the search text typed during the load. With an empty box,
                        // every quote matches and the grid shows the full list.
                        filter(editSearchView.getText().toString().trim());
                        progressBar.setVisibility(View.GONE);
                    });
                } catch (Exception e) {
                    Log.e("CategoryListActivity", "Error loading quotes: " + e.getMessage());
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                    });
                }
            });
        } catch (Exception e) {
            Log.e("CategoryListActivity", "Error in loadQuotesInBackground: " + e.getMessage());
        }
    }

    private void setAdapter() {
        // Guards against setAdapter running before quotesList has been assigned.
        if (quotesList == null) {
            Log.e("CategoryListActivity", "Quotes list is null");
            return;
        }
        // Two staggered columns. Returning false from canScrollVertically stops the RecyclerView
        // from scrolling vertically on its own.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerCategoryquotes.setLayoutManager(layoutManager);
        // An empty list leaves adapter unset and shows the no-data text.
        if (quotesList.size() > 0) {
            adapter = new QuotesAdapter(this, quotesList, selectedCatName);
            recyclerCategoryquotes.setAdapter(adapter);
            recyclerCategoryquotes.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            recyclerCategoryquotes.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a query already running finish but refuses new tasks. executor is null if
        // onCreate failed before creating it.
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void onResume() {
        // The list is loaded only in onCreate, so resuming keeps the data already shown.
        super.onResume();
    }
}
