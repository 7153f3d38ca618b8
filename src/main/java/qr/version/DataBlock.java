package qr.version;

/**
 * One error-correction block as read from a symbol: its data codewords come first in codewords,
 * then its error-correction codewords.
 */
public final class DataBlock {
    public final int numDataCodewords;
    public final byte[] codewords;

    public DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }
}
