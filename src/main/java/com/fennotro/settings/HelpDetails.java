/*
 * Shows a single help topic received from the previous screen in a list. It reuses
 * TransactionAdapter with the help row layout, and Up closes the screen like Back.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.HelpTopic;
import app.util.TransactionAdapter;

import com.fennotro.R;

import java.util.ArrayList;

/**
 * Shows one help topic (extra "Help") as a help row: its title and its lines.
 */
public class HelpDetails extends AppCompatActivity {

    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        // The topic arrives as a Serializable extra under "Help". Without it the list stays empty
        // rather than getting a null row.
        HelpTopic topic = (HelpTopic) getIntent().getSerializableExtra("Help");
        ArrayList topics = new ArrayList();
        if (topic != null) {
            topics.add(topic);
        }
        // Mode 1 selects the help rendering of the shared adapter, and the list never holds more
        // than one topic.
        listView.setAdapter(new TransactionAdapter(this, R.layout.item_help_topic, topics, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
