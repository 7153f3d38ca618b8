package app.digest;

/**
 * A pooled object that gives the state telling whether it is in its pool.
 */
public interface DigestProvider {
    DigestState getDigestHolder();
}
