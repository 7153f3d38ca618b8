package qr.version;

/**
 * The block layout of one symbol version (and, for QR codes, one error-correction level): the
 * error-correction codewords every block carries, and the runs of blocks.
 */
public final class ECBlocks {
    public final int ecCodewords;
    /**
     * The runs of blocks, one or two entries.
     */
    public final ECBlock[] blocks;

    public ECBlocks(int ecCodewords, ECBlock... blocks) {
        this.ecCodewords = ecCodewords;
        this.blocks = blocks;
    }

    public int getNumBlocks() {
        int total = 0;
        for (ECBlock block : this.blocks) {
            total += block.count;
        }
        return total;
    }

    public int getTotalECCodewords() {
        return this.ecCodewords * getNumBlocks();
    }
}
