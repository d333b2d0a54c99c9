/*
 * Exercises the category and author grid screens and provides helpers that DetailActivityTest and
 * StartApp reuse: opening a screen by intent, waiting for the background load, reading the visible
 * grid texts, and checking the no-data view and drawables. Category screens load on an executor,
 * so their tests go through awaitLoad, while author screens are read after idling the main looper
 * alone. The tests cover titles, contents, the empty case, search filtering and its clear icon, a
 * search typed before loading ends, the intent a tap sends, and whether a banner is added given
 * the consent answer.
 */
package com.obvitro.ma3lomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.obvitro.ma3lomat.activity.AuthorListActivity;
import com.obvitro.ma3lomat.activity.CategoryListActivity;
import com.obvitro.ma3lomat.activity.DetailActivity;
import com.obvitro.ma3lomat.database.DatabaseHelper;
import com.obvitro.ma3lomat.model.QuotesModel;
import com.obvitro.ma3lomat.utils.GDPRConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
    /**
     * Opens the screen and waits for its load; use openCategory when a test must act before the
     * load ends.
     */
    static Activity category(int id, String name) throws InterruptedException {
        return awaitLoad(openCategory(id, name));
    }

    static Activity openCategory(int id, String name) {
        Intent intent = new Intent().putExtra("cat_id", id).putExtra("cat_name", name);
        return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
    }

    /**
     * The category's quotes load on the screen's executor; waits until the progress bar is gone.
     */
    static Activity awaitLoad(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progressBar);
        // Polls at most 500 times at 10 ms, about five seconds, idling the main looper each round
        // so the executor's posted result is delivered. If the bar is still visible after that it
        // returns anyway, and the caller's assertions decide the outcome.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static Activity author(int id, String name) {
        Intent intent = new Intent().putExtra("author_id", id).putExtra("author_name", name);
        return Robolectric.buildActivity(AuthorListActivity.class, intent).setup().get();
    }

    static List<String> shown(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_category_quotes);
        // Idling first runs pending adapter updates and layout, so the child count reflects the
        // current list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // A grid that is not VISIBLE counts as showing nothing, whatever its adapter holds.
        if (recycler.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                // Casts each item's root view, so item_quotes must have a TextView at its root.
                texts.add(((TextView) recycler.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    static boolean noData(Activity activity) {
        return activity.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE;
    }

    static boolean sameDrawable(Activity activity, Drawable drawable, int res) {
        // Two loads of the same resource give different Drawable objects, but they share one
        // constant state, so the constant states are compared.
        return drawable.getConstantState().equals(activity.getDrawable(res).getConstantState());
    }

    @Test
    public void categoryShowsItsQuotesUnderItsName() throws InterruptedException {
        Activity activity = category(2, "Life");
        assertEquals("Life", ((TextView) activity.findViewById(R.id.txt_toolbar_title)).getText().toString());
        // Category 2 is QUOTES rows 4 to 6, in id order.
        assertEquals(List.of("While we wait for life, life passes.",
                "Life is really simple, but we insist on making it complicated.",
                "Luck is what happens when preparation meets opportunity."), shown(activity));
        assertFalse(noData(activity));
        assertTrue(noData(category(99, "None")));
    }

    @Test
    public void authorShowsItsQuotesUnderItsName() {
        Activity activity = author(2, "Seneca");
        assertEquals("Seneca", ((TextView) activity.findViewById(R.id.txt_toolbar_title)).getText().toString());
        assertEquals(List.of("Difficulties strengthen the mind, as labour does the body.",
                "While we wait for life, life passes.",
                "Luck is what happens when preparation meets opportunity."), shown(activity));
        assertTrue(noData(author(99, "Nobody")));
    }

    @Test
    public void searchNarrowsTheGridAndCloseIconClearsIt() throws InterruptedException {
        Activity activity = category(2, "Life");
        EditText search = activity.findViewById(R.id.searchView);
        // The test expects a case-insensitive match: two of category 2's three quotes contain
        // "life".
        search.setText("LIFE");
        assertEquals(2, shown(activity).size());
        // Index 2 of the compound drawables is the right-hand one (left, top, right, bottom); a
        // non-empty query must show ic_close there.
        assertTrue(sameDrawable(activity, search.getCompoundDrawables()[2], R.drawable.ic_close));
        search.setText("nothing like this");
        assertTrue(shown(activity).isEmpty());
        assertTrue(noData(activity));

        // An ACTION_UP just inside the right edge lands on the close icon, which must clear the
        // text, restore all three quotes and switch the icon to ic_close_.
        float x = search.getRight() - 1;
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("", search.getText().toString());
        assertEquals(3, shown(activity).size());
        assertFalse(noData(activity));
        assertTrue(sameDrawable(activity, search.getCompoundDrawables()[2], R.drawable.ic_close_));
    }

    @Test
    public void searchTypedDuringTheLoadAppliesOnceLoaded() throws InterruptedException {
        // An open transaction on a separate connection holds the database lock, so the screen's
        // background query waits until endTransaction. The search text set in the meantime must
        // still filter the list once it arrives. Ending without marking the transaction successful
        // only releases the lock, since nothing was written.
        SQLiteDatabase lock = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        lock.beginTransaction();
        Activity activity = openCategory(2, "Life");
        ((EditText) activity.findViewById(R.id.searchView)).setText("LIFE");
        lock.endTransaction();
        assertEquals(List.of("While we wait for life, life passes.",
                "Life is really simple, but we insist on making it complicated."), shown(awaitLoad(activity)));
    }

    @Test
    public void tapOpensDetailWithTheShownList() {
        Activity activity = author(1, "Confucius");
        ((EditText) activity.findViewById(R.id.searchView)).setText("is");
        RecyclerView recycler = activity.findViewById(R.id.recycler_category_quotes);
        shown(activity);
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<QuotesModel> list = (ArrayList<QuotesModel>) intent.getSerializableExtra("quotes_arraylist");
        // The extra is the filtered two-item list, not all three of the author's quotes.
        assertEquals(2, list.size());
        assertEquals(1, intent.getIntExtra("POSITION", -1));
        assertEquals("Life is really simple, but we insist on making it complicated.", list.get(1).getQuotes_name());
        assertEquals(2, intent.getIntExtra("cat_id", -1));
        assertEquals("Confucius", intent.getStringExtra("author_name"));
        assertFalse(List.of("from_banner", "latest", "from_fav").contains(intent.getStringExtra("flag")));
    }

    @Test
    public void bannerFollowsConsent() throws InterruptedException {
        LinearLayout banner = category(1, "Wisdom").findViewById(R.id.banner_ads);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The lambda answers false to canRequestAds, and screens opened after this point read that
        // answer, so the author screen adds no banner.
        GDPRConstants.mConsentInformation = () -> false;
        assertEquals(0, ((LinearLayout) author(1, "Confucius").findViewById(R.id.banner_ads)).getChildCount());
    }
}
