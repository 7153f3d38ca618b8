package app.fintech;

/**
 * A bank of the Repay Fintech bank list: id, name and its branch IFSC code. The name is what a
 * dropdown shows.
 */
public class FintechBank {
    public String id, name, code;

    @Override
    public String toString() {
        return name;
    }
}
