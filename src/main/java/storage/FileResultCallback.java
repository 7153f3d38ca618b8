package storage;

import java.io.File;

/** Receives the file of a captured or chosen photo. */
public interface FileResultCallback {
    void returnPhotoResult(File file);
}
