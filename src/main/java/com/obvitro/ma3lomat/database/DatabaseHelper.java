/*
 * Owns the SQLite file quotes.db. onCreate builds four tables and seeds categories, authors and
 * quotes from the static arrays. The public methods read quotes by category or author, look up a
 * category name, and add or remove saved favourites in notes. Every method opens the database and
 * closes it before returning, so callers hold no handle. All quote reads go through readQuotes,
 * which maps rows to QuotesModel by column position.
 */
package com.obvitro.ma3lomat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvitro.ma3lomat.model.QuotesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The quotes with their categories and authors, seeded on first open, and the saved favourites
 * (notes).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Ids are left to SQLite, so on a fresh file insert order sets them: the first name gets 1 and
     * the second 2. The category and author ids in QUOTES rely on this order.
     */
    private static final String[] CATEGORIES = {"Wisdom", "Life"};
    private static final String[] AUTHORS = {"Confucius", "Seneca"};
    /**
     * Quote text, category id, author id.
     */
    private static final Object[][] QUOTES = {
            {"Real knowledge is to know the extent of one's ignorance.", 1, 1},
            {"Difficulties strengthen the mind, as labour does the body.", 1, 2},
            {"It does not matter how slowly you go as long as you do not stop.", 1, 1},
            {"While we wait for life, life passes.", 2, 2},
            {"Life is really simple, but we insist on making it complicated.", 2, 1},
            {"Luck is what happens when preparation meets opportunity.", 2, 2},
    };

    public DatabaseHelper(Context context) {
        // At version 1, onCreate runs only when the file does not yet exist, so edits to the seed
        // arrays reach only a newly created file.
        super(context, "quotes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE author (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE quotes (id INTEGER PRIMARY KEY, quote TEXT NOT NULL, cat_id INTEGER, author_id INTEGER)");
        // notes is keyed on quote_id, so a quote can be saved once; a second insert of the same id
        // fails, and db.insert returns -1 instead of throwing.
        db.execSQL("CREATE TABLE notes (quote_id INTEGER PRIMARY KEY, quote TEXT NOT NULL, cat_id INTEGER, author_id INTEGER, bookmark TEXT)");
        for (String name : CATEGORIES) {
            // No id is given, so SQLite assigns 1, 2, ... in array order.
            db.execSQL("INSERT INTO category (name) VALUES (?)", new Object[]{name});
        }
        for (String name : AUTHORS) {
            db.execSQL("INSERT INTO author (name) VALUES (?)", new Object[]{name});
        }
        for (Object[] quote : QUOTES) {
            // Each row binds its three values in order to quote, cat_id and author_id, and quote
            // ids come out 1 to 6 in array order. For example, category 1 holds ids 1, 2, 3 and
            // author 2 holds ids 2, 4, 6, as DatabaseHelperTest expects.
            db.execSQL("INSERT INTO quotes (quote, cat_id, author_id) VALUES (?, ?, ?)", quote);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The quotes of a category (byCategory) or of an author, in id order.
     */
    public ArrayList<QuotesModel> getAllquotessByCatAuth(int id, boolean byCategory) {
        // The column name comes from one of two fixed literals while the id is bound as a
        // parameter; an unknown id such as 99 gives an empty list.
        return readQuotes("SELECT id, quote, cat_id, author_id FROM quotes WHERE "
                + (byCategory ? "cat_id" : "author_id") + " = ? ORDER BY id", String.valueOf(id));
    }

    /**
     * Null when no category has this id.
     */
    public String getCategoryName(int id) {
        SQLiteDatabase db = getReadableDatabase();
        // try-with-resources closes the cursor before the finally block closes the database.
        try (Cursor cursor = db.rawQuery("SELECT name FROM category WHERE id = ?", new String[]{String.valueOf(id)})) {
            // moveToFirst is false when there are no rows, which yields null; ids are primary
            // keys, so at most one row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    public List<QuotesModel> getAllNotes() {
        // Selects a fifth column so readQuotes also fills bookmark; quote_id becomes the model's
        // id.
        return readQuotes("SELECT quote_id, quote, cat_id, author_id, bookmark FROM notes ORDER BY quote_id");
    }

    public void insertNote(QuotesModel model) {
        ContentValues values = new ContentValues();
        values.put("quote_id", model.getId());
        values.put("quote", model.getQuotes_name());
        values.put("cat_id", model.getCat_id());
        values.put("author_id", model.getAuthor_id());
        // Stores whatever string the model carries; DetailActivityTest expects "1" after a save
        // from the detail screen.
        values.put("bookmark", model.getBookmark());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("notes", null, values);
        db.close();
    }

    public void deleteNote(QuotesModel model) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by id only, so deleting a quote that was never saved changes no rows.
        db.delete("notes", "quote_id = ?", new String[]{String.valueOf(model.getId())});
        db.close();
    }

    /**
     * Reads id, text, category id, author id and, where selected, the bookmark value.
     */
    private ArrayList<QuotesModel> readQuotes(String sql, String... args) {
        ArrayList<QuotesModel> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Columns are read by position, so every query must select id, text, cat_id and
                // author_id first, in that order.
                QuotesModel model = new QuotesModel(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
                // Tells the notes query (five columns) from the quotes queries (four); bookmark
                // stays null for plain quote rows.
                if (cursor.getColumnCount() > 4) {
                    model.setBookmark(cursor.getString(4));
                }
                list.add(model);
            }
        } finally {
            db.close();
        }
        return list;
    }
}
