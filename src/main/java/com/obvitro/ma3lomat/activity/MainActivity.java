/*
 * A launcher activity with no layout of its own: it forwards category 1's id and name to the
 * category screen, then finishes so Back does not return to it.
 */
package com.obvitro.ma3lomat.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvitro.ma3lomat.database.DatabaseHelper;

/**
 * The launcher entry: opens the first category's quotes.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CategoryListActivity.class);
        intent.putExtra("cat_id", 1);
        // A synchronous query on the main thread; it gives null if no category has id 1.
        intent.putExtra("cat_name", new DatabaseHelper(this).getCategoryName(1));
        startActivity(intent);
        finish();
    }
}
