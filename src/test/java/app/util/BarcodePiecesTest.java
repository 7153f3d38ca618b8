/*
 * Checks that MultiCallback kind 27 decodes a QR symbol made by ZXing's writer back to its text,
 * also when the symbol is transposed, in which case the result carries MirrorMetadata, and that
 * the version table holds 30 versions with the expected sizes and codeword counts.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

import org.junit.Test;

import qr.version.QrVersion;
import qrcode.MirrorMetadata;

/** The QR decoder (MultiCallback kind 27) and the Data Matrix version table. */
public class BarcodePiecesTest {

    private static BitMatrix symbol(String text) throws Exception {
        // Width and height 0 let the writer use the symbol's own size, and margin 0 leaves no
        // quiet zone, so each matrix bit is one module.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                Collections.singletonMap(EncodeHintType.MARGIN, 0));
    }

    @Test
    public void aQrSymbolDecodesToItsText() throws Exception {
        // A symbol read the normal way carries no extra metadata, so getOther is null.
        DecoderResult result = new MultiCallback(27).decode(symbol("upi://pay?pa=shop@bank&am=150"), null);
        assertEquals("upi://pay?pa=shop@bank&am=150", result.getText());
        assertNull(result.getOther());
    }

    @Test
    public void aMirroredSymbolDecodesAndIsMarkedMirrored() throws Exception {
        BitMatrix bits = symbol("RT1001");
        BitMatrix mirrored = new BitMatrix(bits.getWidth(), bits.getHeight());
        // Setting (y, x) for every set (x, y) flips the symbol across its main diagonal, the
        // mirrored form the decoder still has to read.
        for (int x = 0; x < bits.getWidth(); x++) {
            for (int y = 0; y < bits.getHeight(); y++) {
                if (bits.get(x, y)) mirrored.set(y, x);
            }
        }
        DecoderResult result = new MultiCallback(27).decode(mirrored, null);
        assertEquals("RT1001", result.getText());
        assertTrue(result.getOther() instanceof MirrorMetadata);
    }

    @Test
    public void theVersionTableGivesEachVersionsSizesAndCodewords() {
        assertEquals(30, QrVersion.VERSIONS.length);
        // Entry n - 1 holds version n, so the array is indexed by version number minus one.
        for (int n = 1; n <= 30; n++) assertEquals(n, QrVersion.VERSIONS[n - 1].versionNumber);
        QrVersion first = QrVersion.VERSIONS[0];
        assertEquals(10, first.width);
        assertEquals(8, first.totalCodewords);
        assertEquals(288, QrVersion.VERSIONS[14].totalCodewords);
        QrVersion largest = QrVersion.VERSIONS[23];
        assertEquals(144, largest.height);
        // Index 23 is version 24: 8 blocks of 156 + 62 and 2 blocks of 155 + 62 codewords give
        // 1744 + 434 = 2178 in 10 blocks.
        assertEquals(8 * (156 + 62) + 2 * (155 + 62), largest.totalCodewords);
        assertEquals(10, largest.ecBlocks.getNumBlocks());
        QrVersion rectangle = QrVersion.VERSIONS[29];
        // The last entry, index 29, is a rectangular 16 by 48 symbol with 49 + 28 = 77 codewords.
        assertEquals(16, rectangle.width);
        assertEquals(48, rectangle.height);
        assertEquals(49 + 28, rectangle.totalCodewords);
    }
}
