package app.aeps;

import java.io.Serializable;

/**
 * An AePS bank: its id, name and IIN. Travels between the AePS screen and the bank picker as an
 * extra.
 */
public class BankItem implements Serializable {
    public String id, name, iin;

    @Override
    public String toString() {
        return name;
    }
}
