/*
 * Implements DigestProvider by keeping the MessageDigest it is given and a DigestState created
 * once per instance. getDigestHolder returns that same DigestState on every call, so all callers
 * share it.
 */
package app.memory;

import app.digest.DigestProvider;
import app.digest.DigestState;

import java.security.MessageDigest;

public final class SafeKeyGenerator implements DigestProvider {

    public final DigestState digestHolder = new DigestState();

    public final MessageDigest messageDigest;

    public SafeKeyGenerator(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    @Override
    public final DigestState getDigestHolder() {
        return digestHolder;
    }
}
