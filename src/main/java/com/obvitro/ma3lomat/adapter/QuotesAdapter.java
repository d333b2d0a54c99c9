/*
 * Fills a RecyclerView grid with quote texts. A tap starts DetailActivity with the whole list as
 * currently shown and the tapped index, so the detail pager pages through exactly what the grid
 * shows, whether filtered or not. The owning screen replaces the list through updateList when the
 * search text changes.
 */
package com.obvitro.ma3lomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.ma3lomat.R;
import com.obvitro.ma3lomat.activity.DetailActivity;
import com.obvitro.ma3lomat.model.QuotesModel;

import java.util.ArrayList;

/**
 * The quote grid of a category or an author. A tap opens the shown list in DetailActivity.
 */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<QuotesModel> quotesList;
    /**
     * The category or author name, handed on as the detail screen's title.
     */
    private final String name;

    public QuotesAdapter(Context context, ArrayList<QuotesModel> quotesList, String name) {
        this.context = context;
        this.quotesList = quotesList;
        this.name = name;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quotes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtQuotes.setText(quotesList.get(position).getQuotes_name());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind time, so it
            // matches the list even after updates that did not rebind this holder.
            int pos = holder.getAdapterPosition();
            Intent intent = new Intent(context, DetailActivity.class);
            // The list travels as a Serializable extra, which is why QuotesModel implements
            // Serializable; in tapOpensDetailWithTheShownList a filtered two-item list tapped at
            // index 1 arrives with size 2 and POSITION 1.
            intent.putExtra("quotes_arraylist", quotesList);
            intent.putExtra("POSITION", pos);
            // The test checks that "list" is none of the flags the detail screen treats specially
            // ("from_banner", "latest", "from_fav").
            intent.putExtra("flag", "list");
            intent.putExtra("author_name", name);
            // Taken from the tapped quote, not from the screen, so on an author screen it can
            // differ from item to item.
            intent.putExtra("cat_id", quotesList.get(pos).getCat_id());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return quotesList.size();
    }

    /*show the filtered list*/
    public void updateList(ArrayList<QuotesModel> list) {
        // The reference is replaced, not copied, and later taps send this new list.
        quotesList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtQuotes;

        ViewHolder(View itemView) {
            super(itemView);
            txtQuotes = itemView.findViewById(R.id.txt_quotes);
        }
    }
}
