/*
 * Fixed table of symbol size versions, each holding its overall width and height, its data region
 * size and its error-correction block layout, from which the constructor derives a total codeword
 * count. VERSIONS is built once in the static initializer and holds 30 entries, numbered 1 to 30
 * in array order. The first 24 entries are square, while entries 25 to 30 have different width and
 * height. toString reports only the number.
 */
package qr.version;

public final class QrVersion {
    /**
     * Entry i has versionNumber i + 1, so a version number n is found at index n - 1. Valid
     * indexes run from 0 to 29.
     */
    public static final QrVersion[] VERSIONS;
    public final ECBlocks ecBlocks;
    public final int height;
    /**
     * The data region is smaller than the symbol itself. For example, version 10 is 32 by 32
     * overall with 14 by 14 data regions.
     */
    public final int dataHeight;
    /**
     * Derived in the constructor from ecBlocks rather than passed in, so it always agrees with the
     * block layout given.
     */
    public final int totalCodewords;
    public final int dataWidth;
    public final int versionNumber;
    public final int width;
    static {
        VERSIONS = new QrVersion[] {
                new QrVersion(1, 10, 10, 8, 8, new ECBlocks(5, new ECBlock(1, 3, 0))),
                new QrVersion(2, 12, 12, 10, 10, new ECBlocks(7, new ECBlock(1, 5, 0))),
                new QrVersion(3, 14, 14, 12, 12, new ECBlocks(10, new ECBlock(1, 8, 0))),
                new QrVersion(4, 16, 16, 14, 14, new ECBlocks(12, new ECBlock(1, 12, 0))),
                new QrVersion(5, 18, 18, 16, 16, new ECBlocks(14, new ECBlock(1, 18, 0))),
                new QrVersion(6, 20, 20, 18, 18, new ECBlocks(18, new ECBlock(1, 22, 0))),
                new QrVersion(7, 22, 22, 20, 20, new ECBlocks(20, new ECBlock(1, 30, 0))),
                new QrVersion(8, 24, 24, 22, 22, new ECBlocks(24, new ECBlock(1, 36, 0))),
                new QrVersion(9, 26, 26, 24, 24, new ECBlocks(28, new ECBlock(1, 44, 0))),
                new QrVersion(10, 32, 32, 14, 14, new ECBlocks(36, new ECBlock(1, 62, 0))),
                new QrVersion(11, 36, 36, 16, 16, new ECBlocks(42, new ECBlock(1, 86, 0))),
                new QrVersion(12, 40, 40, 18, 18, new ECBlocks(48, new ECBlock(1, 114, 0))),
                new QrVersion(13, 44, 44, 20, 20, new ECBlocks(56, new ECBlock(1, 144, 0))),
                new QrVersion(14, 48, 48, 22, 22, new ECBlocks(68, new ECBlock(1, 174, 0))),
                new QrVersion(15, 52, 52, 24, 24, new ECBlocks(42, new ECBlock(2, 102, 0))),
                new QrVersion(16, 64, 64, 14, 14, new ECBlocks(56, new ECBlock(2, 140, 0))),
                new QrVersion(17, 72, 72, 16, 16, new ECBlocks(36, new ECBlock(4, 92, 0))),
                new QrVersion(18, 80, 80, 18, 18, new ECBlocks(48, new ECBlock(4, 114, 0))),
                new QrVersion(19, 88, 88, 20, 20, new ECBlocks(56, new ECBlock(4, 144, 0))),
                new QrVersion(20, 96, 96, 22, 22, new ECBlocks(68, new ECBlock(4, 174, 0))),
                new QrVersion(21, 104, 104, 24, 24, new ECBlocks(56, new ECBlock(6, 136, 0))),
                new QrVersion(22, 120, 120, 18, 18, new ECBlocks(68, new ECBlock(6, 175, 0))),
                new QrVersion(23, 132, 132, 20, 20, new ECBlocks(62, new ECBlock(8, 163, 0))),
                new QrVersion(24, 144, 144, 22, 22, new ECBlocks(62, new ECBlock(8, 156, 0), new ECBlock(2, 155, 0))),
                new QrVersion(25, 8, 18, 6, 16, new ECBlocks(7, new ECBlock(1, 5, 0))),
                new QrVersion(26, 8, 32, 6, 14, new ECBlocks(11, new ECBlock(1, 10, 0))),
                new QrVersion(27, 12, 26, 10, 24, new ECBlocks(14, new ECBlock(1, 16, 0))),
                new QrVersion(28, 12, 36, 10, 16, new ECBlocks(18, new ECBlock(1, 22, 0))),
                new QrVersion(29, 16, 36, 14, 16, new ECBlocks(24, new ECBlock(1, 32, 0))),
                new QrVersion(30, 16, 48, 14, 22, new ECBlocks(28, new ECBlock(1, 49, 0)))
        };
    }

    /**
     * Arguments are stored as given. Nothing ties versionNumber to its array position except the
     * order of the table.
     */
    public QrVersion(final int versionNumber, final int width, final int height, final int dataWidth, final int dataHeight, final ECBlocks ecBlocks) {
        super();
        this.versionNumber = versionNumber;
        this.width = width;
        this.height = height;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;
        // Sum of data and error-correction codewords over all blocks
        int total = 0;
        // Each block group adds count blocks, and each block carries its own data codewords plus
        // the shared error-correction count. For example, 8 blocks of 156 and 2 blocks of 155 with
        // 62 each give 8*(156+62) + 2*(155+62) = 1744 + 434 = 2178.
        for (final ECBlock ecBlock : ecBlocks.blocks) {
            total += ecBlock.count * (ecBlock.dataCodewords + ecBlocks.ecCodewords);
        }
        this.totalCodewords = total;
    }

    @Override
    public String toString() {
        // Gives only the number, so version 24 prints as "24".
        return String.valueOf(this.versionNumber);
    }

}
