// Stand-in for AnyChart's cartesian chart (com.anychart.charts.Cartesian), which no registry serves; only the members the app calls.
package com.anychart.charts;

import com.anychart.core.JsObject;

public class Cartesian extends JsObject {
}
