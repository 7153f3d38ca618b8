/*
 * Reads a bank list passed in by the caller and shows it through DisputeAdapter with the extra
 * argument 1, next to a search box whose listeners use the same index. showList replaces the
 * adapter on every call, so a caller can display any subset of banks, such as a filtered one,
 * without changing bankList.
 */
package com.fennotro.banking.aeps.pay2new;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;

import com.fennotro.R;

import java.util.ArrayList;

import app.adapter.DisputeAdapter;
import app.adapter.SearchQueryListener;
import app.dialog.DispatchingClickListener;
import base.BaseActivity;

/**
 * Picks an AePS bank from the "BankList" extra, searchable by name. A row returns it as the "Bank"
 * extra with RESULT_OK.
 */
public class Pay2NewSelectBank extends BaseActivity {

    public SearchView searchView;
    public ListView listView;
    /**
     * Starts empty, so the screen shows no rows when the BankList extra is absent.
     */
    public ArrayList bankList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_select_bank);
        getSupportActionBar().setTitle(R.string.please_select_bank);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);

        if (getIntent().hasExtra("BankList"))
            bankList = (ArrayList) getIntent().getSerializableExtra("BankList");

        searchView.setOnClickListener(new DispatchingClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
        showList(bankList);
    }

    public void showList(ArrayList list) {
        listView.setAdapter(new DisputeAdapter(this, this, list, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
