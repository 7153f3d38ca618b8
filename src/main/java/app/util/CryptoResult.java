package app.util;

/** Result of an encryption or decryption: the text, or null when it failed. */
public final class CryptoResult {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public final String value;

    public CryptoResult(String value) {
        this.value = value;
    }

    /** Lower-case hex of the bytes: 8 bytes give the 16 characters of an AES IV. */
    public static String encodeBytes(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
