package app.home;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.DisputeAdapter;

import java.util.ArrayList;

/**
 * Plans with a validity (ValidityItem rows, extra "PlanList"); picking one returns it to the
 * caller.
 */
public class ValidityPlans extends AppCompatActivity {

    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        ArrayList plans = (ArrayList) getIntent().getSerializableExtra("PlanList");
        listView.setAdapter(new DisputeAdapter(this, this, plans == null ? new ArrayList() : plans));
    }
}
