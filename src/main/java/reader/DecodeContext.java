package reader;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;

import app.format.AmountFormatter;
import qrcode.FormatInformation;
import qrcode.Version;
import text.TextBuilder;

/**
 * Reads the version and format information of a QR code symbol held in bitMatrix (one module a
 * bit, no quiet zone). With mirror set the symbol is read transposed. Both reads are cached until
 * the caller clears them.
 */
public final class DecodeContext {
    public final BitMatrix bitMatrix;
    /**
     * The number of symbols this context is for; the decoder passes 3.
     */
    public final int kind;
    public Version parsedVersion;
    public FormatInformation parsedFormatInfo;
    public boolean mirror;

    public DecodeContext(BitMatrix bitMatrix, int kind) throws FormatException {
        int dimension = bitMatrix.getHeight();
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.bitMatrix = bitMatrix;
        this.kind = kind;
    }

    private int copyBit(int i, int j, int versionBits) {
        BitMatrix matrix = this.bitMatrix;
        boolean bit = this.mirror ? matrix.get(j, i) : matrix.get(i, j);
        return bit ? (versionBits << 1) | 0x1 : versionBits << 1;
    }

    /**
     * Reads both copies of the format information: around the top-left finder, and split between
     * the bottom-left and top-right finders.
     */
    public FormatInformation readFormatInformation() throws FormatException {
        if (this.parsedFormatInfo != null) {
            return this.parsedFormatInfo;
        }
        int formatInfoBits1 = 0;
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = copyBit(i, 8, formatInfoBits1);
        }
        // The timing pattern at row and column 6 is skipped.
        formatInfoBits1 = copyBit(7, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 7, formatInfoBits1);
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = copyBit(8, j, formatInfoBits1);
        }
        int dimension = this.bitMatrix.getHeight();
        int formatInfoBits2 = 0;
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = copyBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = copyBit(i, 8, formatInfoBits2);
        }
        this.parsedFormatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
        if (this.parsedFormatInfo != null) {
            return this.parsedFormatInfo;
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * Versions up to 6 follow from the symbol's size; larger ones are read from either of the two
     * 6x3 version blocks, whose reading must agree with the size.
     */
    public Version readVersion() throws FormatException {
        if (this.parsedVersion != null) {
            return this.parsedVersion;
        }
        int dimension = this.bitMatrix.getHeight();
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }
        int versionBits = 0;
        int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }
        Version theParsedVersion = Version.decodeVersionInformation(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            this.parsedVersion = theParsedVersion;
            return theParsedVersion;
        }
        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }
        theParsedVersion = Version.decodeVersionInformation(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            this.parsedVersion = theParsedVersion;
            return theParsedVersion;
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * Applies the data mask again, which undoes the unmasking a decoding attempt did, so the
     * symbol can be read once more. Does nothing before the format information is read.
     */
    public void remask() {
        if (this.parsedFormatInfo == null) {
            return;
        }
        int dataMask = TextBuilder.ordinals(8)[this.parsedFormatInfo.dataMask];
        BitMatrix matrix = this.bitMatrix;
        int dimension = matrix.getHeight();
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (AmountFormatter.isMasked(dataMask, i, j)) {
                    matrix.flip(j, i);
                }
            }
        }
    }
}
