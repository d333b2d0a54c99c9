/*
 * Carries one row of quotes or notes between screens. The four stored columns are final, bookmark
 * mirrors the notes column, and bookmared is display state that CustomPagerAdapter recomputes for
 * each page it builds.
 */
package com.obvitro.ma3lomat.model;

import java.io.Serializable;

/**
 * One quote with its category and author ids. Serializable, as lists of it travel in intents.
 */
public class QuotesModel implements Serializable {
    private final int id;
    private final String quotes_name;
    private final int cat_id;
    private final int author_id;
    /**
     * The value stored with a saved favourite.
     */
    private String bookmark;
    /**
     * Whether the quote is shown as a favourite.
     */
    private boolean bookmared;

    /**
     * Leaves bookmark null and bookmared false; readQuotes sets bookmark afterwards, and only for
     * notes rows.
     */
    public QuotesModel(int id, String quotes_name, int cat_id, int author_id) {
        this.id = id;
        this.quotes_name = quotes_name;
        this.cat_id = cat_id;
        this.author_id = author_id;
    }

    public int getId() {
        return id;
    }

    public String getQuotes_name() {
        return quotes_name;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isBookmared() {
        return bookmared;
    }

    /**
     * CustomPagerAdapter sets this to false and then to true when the id matches a saved note.
     */
    public void setBookmared(boolean bookmared) {
        this.bookmared = bookmared;
    }
}
