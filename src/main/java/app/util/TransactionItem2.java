package app.util;

import java.math.BigDecimal;

/**
 * One wallet-ledger entry: title (the formatted date), credit, debit and balance, an optional note
 * (the remark) and categoryId (the transaction type), as TransactionAdapter's ledger row shows it.
 */
public class TransactionItem2 {
    public String title;
    public BigDecimal credit = BigDecimal.ZERO, debit = BigDecimal.ZERO, balance = BigDecimal.ZERO;
    public String note;
    public String categoryId = "";
    public Object extra;
}
