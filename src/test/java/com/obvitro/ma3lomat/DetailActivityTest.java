/*
 * Drives DetailActivity with intents produced by tapping the author grid, so the extras match
 * exactly what QuotesAdapter sends. The tests cover the starting page and counter, the toolbar
 * title for each flag, saving and removing a favourite through a page's bookmark, copy and share,
 * and the back arrow. Pages are read from the live ViewPager, which by default keeps only the
 * current page and its neighbours. The quote being looked for must therefore lie within one page
 * of the current item.
 */
package com.obvitro.ma3lomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvitro.ma3lomat.activity.DetailActivity;
import com.obvitro.ma3lomat.database.DatabaseHelper;
import com.obvitro.ma3lomat.model.QuotesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Quote id 3 sits at index 1 of author 1's list (ids 1, 3, 5), so tap(1) opens on it.
     */
    private static final String SLOWLY = "It does not matter how slowly you go as long as you do not stop.";

    /**
     * The intent that a tap on the given grid item of Confucius' quotes sends.
     */
    private static Intent tap(int position) {
        // No awaitLoad is used here: the author grid is filled once shown() idles the main looper,
        // as authorShowsItsQuotesUnderItsName also relies on.
        Activity list = QuoteListsTest.author(1, "Confucius");
        QuoteListsTest.shown(list);
        ((RecyclerView) list.findViewById(R.id.recycler_category_quotes)).getChildAt(position).performClick();
        // No activity is launched from the returned intent, so callers can add extras before
        // opening it.
        return shadowOf(list).getNextStartedActivity();
    }

    private static Activity open(Intent intent) {
        // setup() runs create, start, resume and visible, so the pager, counter and title are
        // filled when this returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The page of the pager that shows the given quote.
     */
    private static View page(Activity activity, String quote) {
        ViewPager pager = activity.findViewById(R.id.view_pager_details);
        // ViewPager offers no mapping from position to child, so pages are matched by their quote
        // text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_quote)).getText().toString().equals(quote)) {
                return page;
            }
        }
        // Reached when the quote is not on any page currently held by the pager.
        throw new AssertionError("no page shows " + quote);
    }

    @Test
    public void opensAtThePositionAndCounterFollowsPages() {
        Activity activity = open(tap(1));
        ViewPager pager = activity.findViewById(R.id.view_pager_details);
        assertEquals(1, pager.getCurrentItem());
        // Index 1 is shown as the one-based counter "2", out of author 1's three quotes.
        assertEquals("2", text(activity, R.id.txt_quotes_count));
        assertEquals("3", text(activity, R.id.txt_total_quotes));
        assertEquals("Confucius", text(activity, R.id.txt_toolbar_title));
        page(activity, SLOWLY);
        // With smoothScroll false the page change and its listener run at once, so the counter
        // updates without idling the looper.
        pager.setCurrentItem(2, false);
        assertEquals("3", text(activity, R.id.txt_quotes_count));
    }

    @Test
    public void titleFollowsTheFlag() {
        // The test expects "from_fav" to put "Favorites" in the title, and an empty author_name to
        // fall back to the category of cat_id: tap(0) is quote 1, in category 1, "Wisdom".
        assertEquals("Favorites", text(open(tap(0).putExtra("flag", "from_fav")), R.id.txt_toolbar_title));
        assertEquals("Wisdom", text(open(tap(0).putExtra("author_name", "")), R.id.txt_toolbar_title));
    }

    @Test
    public void bookmarkSavesThenRemovesTheQuote() {
        Activity activity = open(tap(1));
        ImageView bookmark = page(activity, SLOWLY).findViewById(R.id.img_bookmark);
        assertTrue(QuoteListsTest.sameDrawable(activity, bookmark.getDrawable(), R.drawable.favourite_unselect));

        // Assumes notes start empty. One click must store this quote with bookmark "1", switch
        // this same ImageView to the selected icon and show the added toast.
        bookmark.performClick();
        List<QuotesModel> notes = new DatabaseHelper(activity).getAllNotes();
        assertEquals(1, notes.size());
        assertEquals(SLOWLY, notes.get(0).getQuotes_name());
        assertEquals("1", notes.get(0).getBookmark());
        assertTrue(QuoteListsTest.sameDrawable(activity, bookmark.getDrawable(), R.drawable.favourite_select));
        assertEquals(activity.getString(R.string.added_fav), ShadowToast.getTextOfLatestToast());

        // A reopened screen shows the saved state.
        ImageView reopened = page(open(tap(1)), SLOWLY).findViewById(R.id.img_bookmark);
        assertTrue(QuoteListsTest.sameDrawable(activity, reopened.getDrawable(), R.drawable.favourite_select));

        // A second click on the first screen's icon must delete the note, switch the icon back and
        // show the removed toast.
        bookmark.performClick();
        assertTrue(new DatabaseHelper(activity).getAllNotes().isEmpty());
        assertTrue(QuoteListsTest.sameDrawable(activity, bookmark.getDrawable(), R.drawable.favourite_unselect));
        assertEquals(activity.getString(R.string.removed_fav), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndShareCarryTheQuote() {
        Activity activity = open(tap(1));
        page(activity, SLOWLY).findViewById(R.id.btn_copy).performClick();
        // Compared as a literal, while the favourite toasts are compared with string resources.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Robolectric's clipboard keeps the clip, so the copied text can be read back.
        assertEquals(SLOWLY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page(activity, SLOWLY).findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // A chooser wrapper would change the action to ACTION_CHOOSER, so the screen must start
        // the send intent directly.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(SLOWLY, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backArrowFinishesAndShowsTheInterstitial() {
        Activity activity = open(tap(0));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id, so it is found as the toolbar's ImageButton
        // child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Idling runs the work posted by the click before the test checks that the activity is
        // finishing and that exactly one entry was logged under the "InterstitialAd" tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
