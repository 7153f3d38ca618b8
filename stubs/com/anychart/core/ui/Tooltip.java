// Stand-in for AnyChart's tooltip object (com.anychart.core.ui.Tooltip), which no registry serves: bound to the script expression it is made from; only the
// members the app calls.
package com.anychart.core.ui;

import com.anychart.core.JsObject;

public class Tooltip extends JsObject {
    public Tooltip(String jsBase) {
        this.jsBase = jsBase;
    }
}
