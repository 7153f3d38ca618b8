package app.banking.ui;

/**
 * A bank of the Pay2New DMT bank list: id, name and its IFSC code. The name is what a dropdown
 * shows.
 */
public class DmtBank {
    public String id, name, code;

    @Override
    public String toString() {
        return name;
    }
}
