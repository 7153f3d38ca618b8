package qrcode;

import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import qr.version.ECBlock;
import qr.version.ECBlocks;

/**
 * A QR code version (1 to 40) as the decoder reads it: its number, alignment pattern centres,
 * total codeword count and, per error-correction level in L, M, Q, H order, its block layout. The
 * figures come from ZXing's version table, which zxingVersion also points to (the segment
 * count-field widths need it).
 */
public final class Version {
    private static final Version[] VERSIONS = new Version[40];

    public final com.google.zxing.qrcode.decoder.Version zxingVersion;
    public final int versionNumber;
    public final int[] alignmentPatternCenters;
    public final int totalCodewords;
    public final ECBlocks[] ecBlocks;

    private Version(com.google.zxing.qrcode.decoder.Version zxingVersion) {
        this.zxingVersion = zxingVersion;
        this.versionNumber = zxingVersion.getVersionNumber();
        this.alignmentPatternCenters = zxingVersion.getAlignmentPatternCenters();
        this.totalCodewords = zxingVersion.getTotalCodewords();
        ErrorCorrectionLevel[] levels = ErrorCorrectionLevel.values();
        this.ecBlocks = new ECBlocks[levels.length];
        for (ErrorCorrectionLevel level : levels) {
            com.google.zxing.qrcode.decoder.Version.ECBlocks zxingBlocks = zxingVersion.getECBlocksForLevel(level);
            com.google.zxing.qrcode.decoder.Version.ECB[] runs = zxingBlocks.getECBlocks();
            ECBlock[] blocks = new ECBlock[runs.length];
            for (int i = 0; i < runs.length; i++) {
                blocks[i] = new ECBlock(runs[i].getCount(), runs[i].getDataCodewords(), 0);
            }
            this.ecBlocks[level.ordinal()] = new ECBlocks(zxingBlocks.getECCodewordsPerBlock(), blocks);
        }
    }

    public static synchronized Version getVersionForNumber(int versionNumber) {
        if (versionNumber < 1 || versionNumber > 40) {
            throw new IllegalArgumentException();
        }
        if (VERSIONS[versionNumber - 1] == null) {
            VERSIONS[versionNumber - 1] = new Version(com.google.zxing.qrcode.decoder.Version.getVersionForNumber(versionNumber));
        }
        return VERSIONS[versionNumber - 1];
    }

    /**
     * The version whose symbol is dimension modules wide: 21 for version 1, 4 more per version.
     */
    public static Version getProvisionalVersionForDimension(int dimension) throws FormatException {
        if (dimension % 4 != 1) {
            throw FormatException.getFormatInstance();
        }
        try {
            return getVersionForNumber((dimension - 17) / 4);
        } catch (IllegalArgumentException e) {
            throw FormatException.getFormatInstance();
        }
    }

    /**
     * The 18-bit version information of a version from 7 up: the 6-bit number followed by its
     * 12-bit BCH(18,6) check bits (generator 0x1F25).
     */
    public static int versionInformationFor(int versionNumber) {
        int remainder = versionNumber << 12;
        for (int bit = 17; bit >= 12; bit--) {
            if ((remainder & (1 << bit)) != 0) {
                remainder ^= 0x1F25 << (bit - 12);
            }
        }
        return (versionNumber << 12) | remainder;
    }

    /**
     * The version whose version information is nearest to the bits read, allowing up to 3 bit
     * errors; null when none is that near.
     */
    public static Version decodeVersionInformation(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int number = 7; number <= 40; number++) {
            int difference = Integer.bitCount(versionBits ^ versionInformationFor(number));
            if (difference == 0) {
                return getVersionForNumber(number);
            }
            if (difference < bestDifference) {
                bestDifference = difference;
                bestVersion = number;
            }
        }
        return bestDifference <= 3 ? getVersionForNumber(bestVersion) : null;
    }

    public int getDimensionForVersion() {
        return 17 + 4 * this.versionNumber;
    }

    @Override
    public String toString() {
        return String.valueOf(this.versionNumber);
    }
}
