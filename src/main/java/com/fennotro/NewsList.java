/*
 * Shows the news items passed in the "NewsList" intent extra through TransactionAdapter with the
 * news item layout, and falls back to a shared empty view. The toolbar up arrow behaves like back.
 */
package com.fennotro;

import app.util.TransactionAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import base.BaseActivity;
import java.util.ArrayList;

public class NewsList extends BaseActivity {

    public ListView newsListView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        supportBar().setTitle(R.string.news);
        supportBar().show();
        supportBar().setBackEnabled(true);

        newsListView = findViewById(R.id.newsListView);

        Intent intent = getIntent();
        // Without the extra, no adapter is set and the list stays empty.
        if (intent.hasExtra("NewsList")) {
            ArrayList news = (ArrayList) intent.getSerializableExtra("NewsList");
            TransactionAdapter adapter = new TransactionAdapter(this, R.layout.list_item_news, news, 6);
            adapter.context = this;
            adapter.layoutRes = R.layout.list_item_news;
            adapter.items = news;
            newsListView.setAdapter(adapter);
        }

        // The empty view is added over the content using the list's layout params. ListView shows
        // it when no adapter is set or the adapter has no items, so a missing extra also shows it.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_list_view, null);
        addContentView(emptyView, newsListView.getLayoutParams());
        newsListView.setEmptyView(emptyView);
    }

    @Override
    public final boolean onToolbarUp() {
        onBackPressed();
        return super.onToolbarUp();
    }
}
