package qr.version;

/**
 * A run of count error-correction blocks that each hold dataCodewords data codewords.
 */
public final class ECBlock {
    public final int count;
    public final int dataCodewords;
    /**
     * Third table column; no reader uses it.
     */
    public final int reserved;

    public ECBlock(int count, int dataCodewords, int reserved) {
        this.count = count;
        this.dataCodewords = dataCodewords;
        this.reserved = reserved;
    }
}
