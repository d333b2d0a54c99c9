/*
 * Pages through a list of quotes passed in the intent, one quote per ViewPager page, with a page
 * counter, bookmark, copy and share actions and an optional banner. onCreate reads the intent,
 * binds views and picks the toolbar title, then setPager builds CustomPagerAdapter from the passed
 * list plus the notes read from DatabaseHelper. The adapter calls back into this activity through
 * ClickInterface for each action. Bookmark changes are written to the database, and each page
 * change rereads the notes and hands them to the adapter. Leaving by back may show an interstitial
 * ad held by MyApplication.
 */
package com.obvitro.ma3lomat.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.obvitro.ma3lomat.MyApplication;
import com.obvitro.ma3lomat.R;
import com.obvitro.ma3lomat.adapter.CustomPagerAdapter;
import com.obvitro.ma3lomat.database.DatabaseHelper;
import com.obvitro.ma3lomat.model.QuotesModel;
import com.obvitro.ma3lomat.utils.BannerAds;
import com.obvitro.ma3lomat.utils.GDPRConstants;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity implements CustomPagerAdapter.ClickInterface {

    /**
     * Static, so the value from the latest intent is shared by every instance. It decides the
     * toolbar title and whether author_name is read.
     */
    public static String flag;
    private TextView txtQuotesCount, txtTotalQuotes;
    private ViewPager viewPager;
    /**
     * count is the 1-based page number shown in the counter. currentPosition is the 0-based page
     * index, taken first from the intent and then from scrolling.
     */
    private int count, currentPosition = 0;
    /**
     * Defaults to 1 when cat_id is missing. It is used only to look up the category name for the
     * title.
     */
    private Integer selectedCatId = 1;
    private CustomPagerAdapter customPagerAdapter;
    public String authorName = "";
    private DatabaseHelper databaseHelper;
    /**
     * Notes read from the database, passed to the adapter alongside the quotes being paged and
     * reread on each page change.
     */
    private ArrayList<QuotesModel> allNotes;
    private ArrayList<QuotesModel> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getIntentData();
        init();
        setPager();
        bannerLoad();
    }

    private void getIntentData() {
        /*get data from intent*/
        Intent intent = getIntent();
        if (intent != null) {
            selectedCatId = intent.getIntExtra("cat_id", 1);
            currentPosition = intent.getIntExtra("POSITION", 0);
            // The caller's list arrives as a Serializable extra and is cast without a type check
            // to a list of QuotesModel.
            arrayList = (ArrayList<QuotesModel>) intent.getSerializableExtra("quotes_arraylist");
            flag = intent.getStringExtra("flag");
            // author_name is read only when flag is none of from_banner, latest or from_fav. For
            // those three, the title is a fixed text instead. An empty author name leaves
            // authorName as "".
            if (!flag.equals("from_banner")) {
                if (!flag.equals("latest")) {
                    if (!flag.equals("from_fav")) {
                        if (!intent.getStringExtra("author_name").equals("")) {
                            authorName = intent.getStringExtra("author_name");
                        }
                    }
                }
            }
        }
    }

    private void init() {
        databaseHelper = new DatabaseHelper(this);
        // Concatenating with "" turns the lookup result into a String, so a null category name
        // becomes the text "null".
        String catname = "" + databaseHelper.getCategoryName(selectedCatId);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        Drawable back = toolbar.getNavigationIcon();
        back.setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView txt_title = findViewById(R.id.txt_toolbar_title);
        txtQuotesCount = findViewById(R.id.txt_quotes_count);
        txtTotalQuotes = findViewById(R.id.txt_total_quotes);
        viewPager = findViewById(R.id.view_pager_details);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
            finish();
        });
        // Title precedence is: the three fixed flags first, then a non-empty author name, and
        // finally the category name.
        if (flag.equals("from_banner")) {
            txt_title.setText("Quote of the day");
        } else if (flag.equals("latest")) {
            txt_title.setText("Latest Quotes");
        } else if (flag.equals("from_fav")) {
            txt_title.setText("Favorites");
        } else if (!authorName.equals("")) {
            txt_title.setText(authorName);
        } else {
            txt_title.setText(catname);
        }
    }

    public void setPager() {
        // The counter is 1-based: an intent POSITION of 4 shows "5", next to the total from
        // arrayList, for example "20".
        count = currentPosition + 1;
        allNotes = (ArrayList<QuotesModel>) databaseHelper.getAllNotes();
        txtTotalQuotes.setText("" + arrayList.size());
        txtQuotesCount.setText("" + count);

        customPagerAdapter = new CustomPagerAdapter(DetailActivity.this, arrayList, DetailActivity.this, allNotes);
        viewPager.setAdapter(customPagerAdapter);
        // Jumps straight to the page the caller asked for. setAdapter must come first, or there is
        // no page to select.
        viewPager.setCurrentItem(currentPosition, true);
        viewPager.getAdapter().notifyDataSetChanged();

        // ViewPager treats a limit below 1 as 1, so one page on each side of the current page
        // stays built.
        viewPager.setOffscreenPageLimit(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps currentPosition following the page being dragged.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Rereads the notes on every page change, so a bookmark added or removed on one
                // page is reflected in the adapter's notes list.
                allNotes = (ArrayList<QuotesModel>) databaseHelper.getAllNotes();
                customPagerAdapter.updateList(allNotes);
                txtTotalQuotes.setText("" + arrayList.size());
                // Turns the 0-based page index into the shown number: page 0 shows "1".
                count = position + 1;
                txtQuotesCount.setText("" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void bannerLoad() {
        LinearLayout bannerLayout = findViewById(R.id.banner_ads);
        if (GDPRConstants.mConsentInformation.canRequestAds()) {
            BannerAds.setBannerAd(this, bannerLayout); //Call Banner Ad Method
        }
    }

    @Override
    public void onBookmarkClick(QuotesModel model, ImageView bookmark) {
        // Toggles the bookmark state. A bookmarked quote is deleted from the notes table and shows
        // the unselected icon; otherwise it is inserted and shows the selected icon.
        if (model.isBookmared()) {
            // A new DatabaseHelper replaces the field before each write in both branches.
            databaseHelper = new DatabaseHelper(this);
            databaseHelper.deleteNote(model);
            bookmark.setImageDrawable(getResources().getDrawable(R.drawable.favourite_unselect));
            model.setBookmared(false);
            // Tells the pager that its data changed, after the model's bookmark state has been
            // updated in place.
            customPagerAdapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
        } else {
            databaseHelper = new DatabaseHelper(this);
            // Sets the bookmark field to "1" before insertNote, so the inserted note carries it.
            model.setBookmark("1");
            databaseHelper.insertNote(model);
            bookmark.setImageDrawable(getResources().getDrawable(R.drawable.favourite_select));
            model.setBookmared(true);
            customPagerAdapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
        }
    }

    /*copy quotes*/
    @Override
    public void onCopyClick(QuotesModel model) {
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clipboard gets the quote text as plain text under the label "label".
        ClipData clip = ClipData.newPlainText("label", model.getQuotes_name());
        clipboard.setPrimaryClip(clip);
    }

    /*share quotes*/
    @Override
    public void onShareClick(QuotesModel model) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Sends the quote text as plain text through an ACTION_SEND intent started directly,
        // without a chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT, model.getQuotes_name());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the interstitial held statically in MyApplication
        // is shown if one is set. The toolbar arrow calls this method too, so the ad can appear
        // from either way back.
        super.onBackPressed();
        if (MyApplication.interstitialAd != null) {
            MyApplication.interstitialAd.show(DetailActivity.this);
        }
    }
}
