package qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * The 15-bit format information of a QR code: 2 bits of error-correction level and 3 of data mask,
 * then 10 BCH(15,5) check bits (generator 0x537), the whole XORed with 0x5412.
 */
public final class FormatInformation {
    private static final int FORMAT_INFO_MASK_QR = 0x5412;

    public final ErrorCorrectionLevel errorCorrectionLevel;
    public final byte dataMask;

    private FormatInformation(int formatInfo) {
        this.errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatInfo >> 3) & 0x03);
        this.dataMask = (byte) (formatInfo & 0x07);
    }

    /**
     * The masked 15-bit format information of the 5 data bits.
     */
    public static int maskedFormatInformationFor(int data) {
        int remainder = data << 10;
        for (int bit = 14; bit >= 10; bit--) {
            if ((remainder & (1 << bit)) != 0) {
                remainder ^= 0x537 << (bit - 10);
            }
        }
        return ((data << 10) | remainder) ^ FORMAT_INFO_MASK_QR;
    }

    /**
     * Decodes the two copies of the format information read from a symbol, allowing up to 3 bit
     * errors; tries them unmasked as well, for symbols written without the mask. Null when neither
     * copy is near enough to a valid value.
     */
    public static FormatInformation decodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        FormatInformation formatInfo = doDecode(maskedFormatInfo1, maskedFormatInfo2);
        if (formatInfo != null) {
            return formatInfo;
        }
        return doDecode(maskedFormatInfo1 ^ FORMAT_INFO_MASK_QR, maskedFormatInfo2 ^ FORMAT_INFO_MASK_QR);
    }

    private static FormatInformation doDecode(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int data = 0; data < 32; data++) {
            int target = maskedFormatInformationFor(data);
            if (target == maskedFormatInfo1 || target == maskedFormatInfo2) {
                return new FormatInformation(data);
            }
            int difference = Integer.bitCount(maskedFormatInfo1 ^ target);
            if (difference < bestDifference) {
                bestFormatInfo = data;
                bestDifference = difference;
            }
            if (maskedFormatInfo1 != maskedFormatInfo2) {
                difference = Integer.bitCount(maskedFormatInfo2 ^ target);
                if (difference < bestDifference) {
                    bestFormatInfo = data;
                    bestDifference = difference;
                }
            }
        }
        return bestDifference <= 3 ? new FormatInformation(bestFormatInfo) : null;
    }
}
