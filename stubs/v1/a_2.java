// Stand-in for AnyChart's cartesian chart (com.anychart.charts.Cartesian under its compiler-made
// name v1.a_2), which no registry serves; only the members the app calls.
package v1;

public class a_2 extends e2.b_2 {
}
