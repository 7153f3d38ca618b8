// Stand-in for AnyChart's chart data point (com.anychart.chart.common.dataentry.DataEntry), which
// no registry serves: a map of point fields written out as a
// script object; only the members the app calls.
package com.anychart.chart.common.dataentry;

import com.anychart.core.JsObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataEntry {
    /** The point's fields, such as x and value. */
    public HashMap hashMap = new HashMap();

    /** The point as a script object: numbers bare, other values quoted. */
    public String generateJs() {
        StringBuilder js = new StringBuilder("{");
        Iterator iterator = this.hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            js.append(entry.getKey()).append(": ");
            Object value = entry.getValue();
            if (value instanceof Number || isNumber(String.valueOf(value))) {
                js.append(value);
            } else {
                js.append(JsObject.wrapQuotes(String.valueOf(value)));
            }
            if (iterator.hasNext()) {
                js.append(", ");
            }
        }
        return js.append("}").toString();
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
