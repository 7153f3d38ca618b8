package com.fennotro.reports;

import static com.fennotro.reports.ReportsFixture.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.anychart.AnyChartView;
import com.anychart.core.JsObject;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.Reports;
import server.StandInServer;

/** The retailer's UPI QR collections: the week's chart, the list paged by 20 and a collection's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QrCollectionReportTest {

    @Test
    public void chartListAndDetailOfTheCollections() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        // The seed already holds two collections, so the report totals three; the payer name with
        // a double space shows as Kiran D R.
        Reports.qrPaymentReceived(StandInServer.shared(), "RT1001", "Kiran  Dev Rao", "300");
        open(app, "QR collections");
        QRCollectionReport report = (QRCollectionReport) app.current();
        assertEquals(3, report.totalCount);
        assertTrue(app.texts().containsAll(List.of("Kiran D R", "₹ 300", "Meera I", "₹ 420", "Rahul P S", "₹ 150")));
        // Today's column of the week's chart holds the new collection.
        String script = ((AnyChartView) app.view("chartView")).script;
        // Today's label is formatted as dd MMM and quoted with JsObject.wrapQuotes to match its
        // form in the script, and the 300 appears as value 300.0.
        assertTrue(script, script.contains(JsObject.wrapQuotes(new SimpleDateFormat("dd MMM").format(new Date()))) && script.contains("value: 300.0"));

        app.pick("recyclerView", 0);
        assertEquals(QRCollectionReportDetails.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("300", "Kiran D R", "Asha Mobile Store", "RT1001")));
    }

    @Test
    public void theListLoadsTwentyRowsAPageAsTheUserScrolls() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        for (int i = 1; i <= 25; i++) {
            Reports.qrPaymentReceived(StandInServer.shared(), "RT1001", "Payer " + i, String.valueOf(i));
        }
        open(app, "QR collections");
        QRCollectionReport report = (QRCollectionReport) app.current();
        // 25 added plus 2 seeded makes 27; the first page holds 20, so the adapter has 20 rows
        // plus the loader.
        assertEquals(27, report.totalCount);
        assertEquals(20, report.offset);
        assertEquals(21, report.adapter.getItemCount()); // the rows and the loader below them

        RecyclerView list = (RecyclerView) app.view("recyclerView");
        // Measuring and laying out the list by hand gives it a size under Robolectric, so scrollBy
        // reaches the end. After settle the remaining 7 rows load, offset reaches 27, and the
        // loader row goes.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        list.scrollBy(0, 100000);
        app.settle();
        assertEquals(27, report.offset);
        assertEquals(27, report.adapter.getItemCount());
        assertTrue(report.pager.loaderHidden);
    }

    @Test
    public void anAccountWithoutCollectionsSeesTheEmptyView() {
        // A second seeded account, with its own password and PIN, that has no collections.
        AppDriver app = Session.loginToHome(new AppDriver(), "9123456780", "distrib99", "4321");
        open(app, "QR collections");
        assertEquals(0, ((QRCollectionReport) app.current()).totalCount);
        assertEquals(View.VISIBLE, app.view("emptyView").getVisibility());
    }
}
