/*
 * Shows the quotes of one author, chosen by the id and name in the starting intent, as a
 * two-column grid with a live search box and an optional banner ad. onCreate reads the intent
 * first, then binds views in init, loads the list from DatabaseHelper in setAdapter and requests
 * the banner last. The order matters because init puts the name in the title, and setAdapter needs
 * the db and views that init sets up. Typing narrows the adapter through filter against the full
 * list kept in quotesList, and onResume reloads that list from the database.
 */
package com.obvitro.ma3lomat.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class AuthorListActivity extends AppCompatActivity {
    private RecyclerView recyclerAuthor;
    private EditText editSearchView;
    private TextView txtNoData;
    /**
     * Defaults to 1 when the intent has no author id. It is passed to getAllquotessByCatAuth with
     * false as the second argument, while the category screen passes true with its category id.
     */
    private Integer selectedAuthorId = 1;
    public String selectedAuthorName = "";
    private QuotesAdapter adapter;
    private ArrayList<QuotesModel> quotesList;
    private DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        getIntentData();
        init();
        setAdapter();
        bannerLoad();
    }

    private void getIntentData() {
        /*get data from intent*/
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 1 if the key is absent, but getStringExtra gives null for
            // a missing name, and that null reaches the title and the adapter unchanged.
            selectedAuthorId = intent.getIntExtra("author_id", 1);
            selectedAuthorName = intent.getStringExtra("author_name");
        }
    }

    private void init() {
        db = new DatabaseHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        Drawable back = toolbar.getNavigationIcon();
        // SRC_ATOP keeps the arrow's shape and paints it in the text colour, so the icon matches
        // the custom title.
        back.setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_ATOP);
        // The built-in title is hidden because the author name is shown in the layout's own
        // txt_toolbar_title view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView txt_title = findViewById(R.id.txt_toolbar_title);
        txt_title.setText(selectedAuthorName);
        recyclerAuthor = findViewById(R.id.recycler_category_quotes);
        editSearchView = findViewById(R.id.searchView);
        txtNoData = findViewById(R.id.txt_no_data);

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
                // Runs on every keystroke with the trimmed text, so leading or trailing spaces
                // never change which quotes match.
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
            // Only a finger lift counts as a tap. When the box is empty, false lets the EditText
            // handle the touch normally.
            if (event.getAction() == (MotionEvent.ACTION_UP)) {
                if (editSearchView.getText().toString().trim().length() > 0) {
                    // The tap counts as a clear when its x is within the width of the right-hand
                    // icon from the view's right edge. For example, with a right edge of 1000 and
                    // a 48-wide icon, a lift at x 960 clears the text, and a lift at x 900 does
                    // not.
                    if (event.getRawX() >= (editSearchView.getRight() - editSearchView.getCompoundDrawables()[2].getBounds().width())) {
                        editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search,
                                0, R.drawable.ic_close_, 0);
                        editSearchView.setText("");
                        return true;
                    }
                    // A lift anywhere else is still consumed while there is text, so the EditText
                    // does not receive it.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        });
    }

    public void bannerLoad() {
        LinearLayout bannerLayout = findViewById(R.id.banner_ads);
        // The banner is requested only when the consent state held in GDPRConstants allows ad
        // requests; otherwise the layout stays empty.
        if (GDPRConstants.mConsentInformation.canRequestAds()) {
            BannerAds.setBannerAd(this, bannerLayout); //Call Banner Ad Method
        }
    }

    /*search filter*/
    public void filter(String text) {
        // Each call rebuilds the result from the full quotesList, so deleting characters widens it
        // again. Matching is a lowercase substring test: "life" matches "Life is short", and an
        // empty query matches every quote.
        ArrayList<QuotesModel> filteredList = new ArrayList<>();
        for (QuotesModel item : quotesList) {
            if (item.getQuotes_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // adapter exists only when the load found at least one quote, so for an author with no
        // quotes only the visibility below changes.
        if (adapter != null) {
            adapter.updateList(filteredList);
        }
        if (filteredList.size() > 0) {
            recyclerAuthor.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            recyclerAuthor.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        quotesList = db.getAllquotessByCatAuth(selectedAuthorId, false);
        // Two staggered columns. Because canScrollVertically returns false, the RecyclerView never
        // scrolls vertically by itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerAuthor.setLayoutManager(layoutManager);
        // An empty result leaves adapter unset and shows the no-data text instead of the grid.
        if (quotesList.size() > 0) {
            adapter = new QuotesAdapter(this, quotesList, selectedAuthorName);
            recyclerAuthor.setAdapter(adapter);
            recyclerAuthor.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            recyclerAuthor.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setAdapter in onCreate has already filled quotesList, so this reload also runs on the
        // first resume. setAdapter queries the database again and builds a fresh adapter from the
        // full list.
        if (quotesList != null) {
            quotesList = db.getAllquotessByCatAuth(selectedAuthorId, false);
            setAdapter();
        }
    }
}
