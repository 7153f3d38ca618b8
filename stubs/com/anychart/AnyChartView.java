// Stand-in for the AnyChart chart view (com.anychart.AnyChartView), which no registry serves: the
// real view renders a chart script in a web view. This plain view only keeps the script the app
// builds for the chart it is given; only the members the app calls.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.charts.Cartesian;

public class AnyChartView extends View {
    /**
     * The chart script last set: the lines the app added, then the container and draw calls.
     */
    public String script = "";

    public AnyChartView(Context context) {
        super(context);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(Cartesian chart) {
        this.script = APIlib.getInstance().takeScript() + chart.jsBase + ".container(\"container\");\n" + chart.jsBase + ".draw();\n";
    }
}
