package app.home;

import java.util.ArrayList;

/**
 * A DTH plan row: its duration text, its amount and its plan types (ChipItem), one chip each.
 */
public class ChipGroupItem {
    public String days;
    public String amount;
    public ArrayList planTypes = new ArrayList();
}
