/*
 * Builds the detail screen's pager pages. Each page inflates item_pager for one quote, marks the
 * quote as a favourite by matching its id against the notes list, and sends bookmark, copy and
 * share taps to the ClickInterface owner, which does the saving and sharing. updateList swaps in
 * the new favourites, but with the default page position handling only pages built afterwards read
 * them. The bookmark ImageView is therefore handed to the handler so it can change the icon of a
 * page already on screen.
 */
package com.obvitro.ma3lomat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvitro.ma3lomat.R;
import com.obvitro.ma3lomat.model.QuotesModel;

import java.util.ArrayList;

/**
 * One page per quote, with bookmark, copy and share controls handed to the ClickInterface.
 */
public class CustomPagerAdapter extends PagerAdapter {

    /**
     * Implemented by the hosting screen; each callback gets the page's own QuotesModel, whose
     * bookmared flag was set when the page was built.
     */
    public interface ClickInterface {
        void onBookmarkClick(QuotesModel model, ImageView bookmark);

        void onCopyClick(QuotesModel model);

        void onShareClick(QuotesModel model);
    }

    private final Context context;
    private final ArrayList<QuotesModel> quotesList;
    private final ClickInterface clickInterface;
    /**
     * The saved favourites; a page shows its quote as saved when its id is among them.
     */
    private ArrayList<QuotesModel> notes;

    public CustomPagerAdapter(Context context, ArrayList<QuotesModel> quotesList, ClickInterface clickInterface,
                              ArrayList<QuotesModel> notes) {
        this.context = context;
        this.quotesList = quotesList;
        this.clickInterface = clickInterface;
        this.notes = notes;
    }

    /**
     * Pages built after this call see the new favourites; existing pages keep their icon unless
     * the handler changes it.
     */
    public void updateList(ArrayList<QuotesModel> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return quotesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager, container, false);
        QuotesModel model = quotesList.get(position);
        ((TextView) view.findViewById(R.id.txt_quote)).setText(model.getQuotes_name());
        ImageView bookmark = view.findViewById(R.id.img_bookmark);
        // The flag is reset first because the model belongs to quotesList and may still hold true
        // from an earlier build; after a quote is unsaved, a rebuilt page must show it unselected.
        model.setBookmared(false);
        // A linear scan over the favourites for every page built; a duplicate id only sets the
        // flag twice.
        for (QuotesModel note : notes) {
            if (note.getId() == model.getId()) {
                model.setBookmared(true);
            }
        }
        bookmark.setImageResource(model.isBookmared() ? R.drawable.favourite_select : R.drawable.favourite_unselect);
        // The lambdas capture this page's model and icon, so a tap acts on the quote that built
        // the page, not on whatever the pager's current position is.
        bookmark.setOnClickListener(v -> clickInterface.onBookmarkClick(model, bookmark));
        view.findViewById(R.id.btn_copy).setOnClickListener(v -> clickInterface.onCopyClick(model));
        view.findViewById(R.id.btn_share).setOnClickListener(v -> clickInterface.onShareClick(model));
        // PagerAdapter requires instantiateItem to attach the view itself; destroyItem later
        // removes this same object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
