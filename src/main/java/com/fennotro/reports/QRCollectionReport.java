/*
 * Shows a column chart of QR collection amounts per date and a paged list of collections. onCreate
 * sends two requests: a summary request answered through an OtpCompletionListener aimed at this
 * activity, and a chart request answered by onResponse. onResponse turns a JSON object of
 * date-to-amount pairs into chart points and builds the chart by emitting AnyChart JavaScript
 * lines through APIlib before handing it to chartView. loadNextPage asks for the list starting at
 * offset, and setCollectionList builds the adapter when offset is 0 and appends for later pages.
 * offset then moves to the number of items held.
 */
package com.fennotro.reports;

import listeners.OtpCompletionListener;

import recycler.ItemCollection;
import recycler.ItemType;
import recycler.MultiTypeAdapter;

import app.util.QrCollectionHolder;
import app.util.ResponseListener;
import app.util.ApiUrls;
import util.LoadMoreListener;
import util.ItemClickListener;
import app.util.AppUtils;

import paging.ListDataObserver;
import paging.LoadMoreHelper;

import events.ItemEventsListener;

import app.core.CallbackAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ServerRequest;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.anychart.AnyChartView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;
import com.fennotro.views.EmptyRecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import com.anychart.APIlib;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.JsObject;
import com.anychart.core.ui.Tooltip;

import app.format.AmountFormatter;
import text.TextBuilder;
public class QRCollectionReport extends AppCompatActivity implements LoadMoreListener, ResponseListener, ItemClickListener {

    public EmptyRecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public AnyChartView chartView;
    /**
     * Replaced with a fresh collection when the first page arrives, and appended to for each later
     * page.
     */
    public ItemCollection items = new ItemCollection(1);
    public MultiTypeAdapter adapter;
    public LoadMoreHelper pager;
    /**
     * offset does two jobs: it is the item count sent to the next page request, and its value 0
     * marks the first page in setCollectionList.
     */
    public int offset = 0, totalCount = 0;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_collection_report);

        getSupportActionBar().setTitle(R.string.qr_collection_report);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyView = findViewById(R.id.emptyView);
        chartView = findViewById(R.id.chartView);

        recyclerView.setEmptyView(emptyView);

        shimmerLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The summary response goes to this listener with code 20, not to onResponse. The request
        // is sent with an empty parameter map.
        OtpCompletionListener summaryListener = new OtpCompletionListener(20, false);
        summaryListener.target = this;
        HashMap<String, String> params = new HashMap<>();
        new ServerRequest(QRCollectionReport.this, this, ApiUrls.qrCollectionSummaryUrl, params, summaryListener, false).send();

        HashMap<String, String> map = new HashMap<>();
        // The chart data response goes to this activity's onResponse.
        new ServerRequest(QRCollectionReport.this, this, ApiUrls.qrCollectionChartUrl, map, this, false).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // On an error response no chart is built and chartView is left unchanged.
        if (!isError) {
            ArrayList<DataEntry> data = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(response);
                // Each key is expected to be a yyyy-MM-dd date. Columns follow the order in which
                // the keys are iterated and are not sorted by date.
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    final String value = jsonObject.getString(key);

                    // A key that is not a date leaves date null, so that pair is skipped. A key
                    // with day 07 and month 03 becomes the label "07 Mar" in an English default
                    // locale.
                    String date = null;
                    try {
                        Date d = new SimpleDateFormat("yyyy-MM-dd").parse(key);
                        date = new SimpleDateFormat("dd MMM").format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A value that is not a number is plotted as 0 rather than dropped.
                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(value);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }

                    if (date != null) {
                        // The point stores the amount as Double text, so "1250.50" becomes
                        // "1250.5".
                        Double value_double = amount.doubleValue();

                        DataEntry point = new DataEntry();
                        HashMap map = new HashMap<>();
                        point.hashMap = map;
                        map.put("x", date);
                        map.put("value", value_double.toString());
                        data.add(point);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The column chart is configured by emitting AnyChart JavaScript statements.
            Cartesian chart = new Cartesian();
            // Each JavaScript variable gets a unique name by pre-incrementing the shared
            // JsObject.variableIndex; for example, an index of 4 gives "cartesian5". This
            // declaring line must be emitted before any line that uses chart.jsBase.
            chart.jsBase = "cartesian" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(chart.jsBase + " = anychart.column();");

            Locale locale = Locale.US;
            String columnFormat = AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".column(%s)");
            // Each entry is followed by ", ", and the trailing cut removes only the final space.
            // Two entries give "[a, b,]", which is still a valid JavaScript array, and no entries
            // give "[]".
            StringBuilder builder = TextBuilder.newBuilder("[");
            for (DataEntry entry : data) {
                builder.append(entry.generateJs());
                builder.append(", ");
            }
            if (!data.isEmpty()) builder.setLength(builder.length() - 1);
            // Locale.US is used for every String.format here, so numbers such as 5.0 always print
            // with a dot.
            String columnCall = String.format(locale, columnFormat, builder.append("]").toString());
            String column = "column" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(column + " = " + columnCall + ";");

            // The colour comes from a string resource and is passed to the chart as a quoted
            // JavaScript string.
            String color = getResources().getString(R.string.blue);
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.concat(column, ".color(%s);"), JsObject.wrapQuotes(color)));

            JsObject columnTooltip = new Tooltip(AmountFormatter.concat(column, ".tooltip()"));
            // The column tooltip title shows the x label, and its body uses the same rupee and
            // space-grouped format as the axis labels below.
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), columnTooltip.jsBase, ".titleFormat(%s);"), JsObject.wrapQuotes("{%X}")));
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), columnTooltip.jsBase, ".position(%s);"), "\"center-bottom\""));
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), columnTooltip.jsBase, ".anchor(%s);"), "\"center-bottom\""));
            Double offsetX = 0.0;
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), columnTooltip.jsBase, ".offsetX(%s);"), offsetX));
            Double offsetY = 5.0;
            // 5.0 formats as "5.0", which lifts the bottom-anchored tooltip slightly above the
            // column.
            APIlib.getInstance().addJSLine(String.format(locale, columnTooltip.jsBase + ".offsetY(%s);", offsetY));
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), columnTooltip.jsBase, ".format(%s);"), JsObject.wrapQuotes("₹{%Value}{groupsSeparator: }")));

            // The same false value switches off both the animation and the credits label.
            Boolean disabled = Boolean.FALSE;
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".animation(%s);"), disabled));

            String creditsCall = AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".credits()");
            String credits = "chartCredits" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(credits + " = " + creditsCall + ";");
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.concat(credits, ".enabled(%s);"), disabled));

            String yScaleCall = AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".yScale()");
            String yScale = "linear" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(yScale + " = " + yScaleCall + ";");
            // Fixing the y minimum at 0.0 keeps columns starting from zero even when every amount
            // is large.
            Double minimum = 0.0;
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.concat(yScale, ".minimum(%s);"), minimum));

            Integer axisIndex = 0;
            // Axis index 0 is the chart's first y axis, whose labels get the rupee format.
            String yAxisCall = String.format(locale, AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".yAxis(%s)"), axisIndex);
            String yAxis = "linear" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(yAxis + " = " + yAxisCall + ";");
            String labelsCall = AmountFormatter.concat(yAxis, ".labels()");
            String labels = "labelsFactory" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(labels + " = " + labelsCall + ";");
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.concat(labels, ".format(%s);"), JsObject.wrapQuotes("₹{%Value}{groupsSeparator: }")));

            JsObject chartTooltip = new Tooltip(AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".tooltip()"));
            // The chart-level tooltip follows the hovered point rather than the cursor.
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.appendAll(new StringBuilder(), chartTooltip.jsBase, ".positionMode(%s);"), "\"point\""));

            String interactivityCall = AmountFormatter.appendAll(new StringBuilder(), chart.jsBase, ".interactivity()");
            String interactivity = "interactivity" + ++JsObject.variableIndex;
            APIlib.getInstance().addJSLine(interactivity + " = " + interactivityCall + ";");
            // "by-x" hover highlights every point that shares the hovered x label.
            APIlib.getInstance().addJSLine(String.format(locale, AmountFormatter.concat(interactivity, ".hoverMode(%s);"), "\"by-x\""));

            // Every JavaScript line has been emitted by now, so the chart is handed over complete.
            chartView.setChart(chart);
        }
    }

    /**
     * Asks for the page starting after the items already held. The response goes to a
     * CallbackAdapter with code 17 that targets this activity.
     */
    public final void loadNextPage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", AppUtils.encryptString(String.valueOf(offset)));

        CallbackAdapter pageCallback = new CallbackAdapter(17, false);
        pageCallback.setTarget(this);
        new ServerRequest(QRCollectionReport.this, this, ApiUrls.qrCollectionListUrl, params, pageCallback, false).send();
    }

    public final void setCollectionList(ArrayList qrCollectionInfoArrayList) {
        // The first page sets up the adapter, layout manager, item type, pager, observer,
        // decoration and item listener. Later pages only append and refresh.
        if (offset == 0) {
            adapter = new MultiTypeAdapter();
            recyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            items = new ItemCollection(1);
            items.addItems(qrCollectionInfoArrayList);

            QrCollectionHolder holder = new QrCollectionHolder();
            holder.context = this;
            holder.layoutId = R.layout.qr_collection_report_list;
            // The QR collection holder is the only item type registered with the adapter.
            Collections.addAll(adapter.itemTypes, new ItemType[]{holder});

            adapter.setItems(items);

            // The pager is created only here, so a later page arriving while offset is 0 would
            // rebuild everything.
            pager = new LoadMoreHelper(this, recyclerView, 1);
            adapter.setLoadMoreHelper(pager);

            adapter.registerAdapterDataObserver(new ListDataObserver(this, 1));

            recyclerView.addItemDecoration(adapter.itemDecoration);

            // Item events go to this activity through its ItemClickListener, and the holder's
            // listener list is created if it does not exist yet.
            ItemEventsListener internalEventsListener = new ItemEventsListener(adapter, this);
            if (holder.listeners == null) {
                holder.listeners = new ArrayList<>();
            }
            holder.listeners.add(internalEventsListener);
        } else {
            items.addItems(qrCollectionInfoArrayList);

            // Clears the pager's loading flag and hides its loader if it is showing before the
            // list refreshes.
            pager.loading = false;
            if (!pager.loaderHidden) {
                pager.hideLoader();
            }

            adapter.notifyDataSetChanged();
        }

        // offset becomes the count of items held: after pages of 20 and 15, it is 35 for the next
        // request.
        offset = items.data.size();
        recyclerView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);

        // Once the held count equals totalCount, the loader is hidden. pager always exists here
        // because the first page creates it.
        if (offset == totalCount) {
            pager.hideLoader();
        }
    }

}
