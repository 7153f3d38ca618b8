// Stand-in for AnyChart's tooltip object (com.anychart.core.ui.Tooltip under its compiler-made
// name x1.a_2), which no registry serves: bound to the script expression it is made from; only the
// members the app calls.
package x1;

public class a_2 extends e2.b_2 {
    public a_2(String jsBase) {
        this.b = jsBase;
    }
}
