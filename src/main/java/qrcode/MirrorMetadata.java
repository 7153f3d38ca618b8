package qrcode;

/**
 * Attached to a decoder result that was read from the mirrored symbol.
 */
public final class MirrorMetadata {
    public boolean isMirrored() {
        return true;
    }
}
