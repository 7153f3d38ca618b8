/*
 * One object implementing many callback interfaces, with kind fixed at construction and consulted
 * only where a method switches on it. Proceed requests always proceed, task failures are always
 * printed, and successes and completions ignore their results. Several listener methods are empty.
 * build wraps the registry's ModelUrl-to-InputStream loader, and the two initialize methods point
 * a MediaExtractor or MediaMetadataRetriever at a source whose expected type depends on kind.
 */
package app.banking.ui;

import app.bitmap.ByteBufferDataSource;
import app.bitmap.DecodeListener;
import app.loader.DelegatingLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderRegistry;
import app.loader.ModelUrl;
import app.media.MediaSourceInitializer;
import app.pool.BitmapStore;
import app.proceed.ProceedListener;
import app.proceed.ProceedToken;
import app.status.StatusEvent;
import app.status.StatusListener;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.anupkumarpanwar.scratchview.ScratchView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MultiCallbackHandler
        implements ProceedListener, OnFailureListener, OnSuccessListener,
        OnCompleteListener, LoaderFactory, DecodeListener, MediaSourceInitializer, StatusListener,
        ScratchView.IRevealListener {
    public final int kind;

    public MultiCallbackHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Neither stores nor recycles the decoded bitmap.
     */
    @Override
    public void onBitmapDecoded(BitmapStore bitmapStore, Bitmap bitmap) {
    }

    @Override
    public void onBoundsObtained() {
    }

    @Override // app.loader.LoaderFactory
    public Loader build(LoaderRegistry registry) {
        // Asks the registry for its ModelUrl-to-InputStream loader and wraps it; the 1 is passed
        // through to DelegatingLoader unchanged.
        return new DelegatingLoader(registry.build(ModelUrl.class, InputStream.class), 1);
    }

    @Override
    public void onStatus(StatusEvent event) {
    }

    @Override
    public void onProceedRequested(ProceedToken token) {
        // Every listed case and default call proceed, so no kind ever holds a request back.
        switch (this.kind) {
            case 0: token.proceed(); return;
            case 4: token.proceed(); return;
            case 6: token.proceed(); return;
            case 9: token.proceed(); return;
            case 12: token.proceed(); return;
            case 25: token.proceed(); return;
            default: token.proceed(); return;
        }
    }

    public void initializeExtractor(MediaExtractor extractor, Object source) throws IOException {
        // Kind 18 expects an AssetFileDescriptor and passes offset and length so only the asset's
        // slice of its file is read. Kind 19 expects a ByteBuffer, and any other kind a
        // ParcelFileDescriptor. A source of the wrong type throws ClassCastException, and
        // IOException from setDataSource reaches the caller.
        switch (this.kind) {
            case 18:
                AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) source;
                extractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                break;
            case 19:
                extractor.setDataSource(new ByteBufferDataSource((ByteBuffer) source));
                break;
            default:
                extractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
                break;
        }
    }

    public void initializeRetriever(MediaMetadataRetriever retriever, Object source) {
        // Uses the same kind-to-source mapping as initializeExtractor; keep both switches in step
        // when adding a kind.
        switch (this.kind) {
            case 18:
                AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) source;
                retriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                break;
            case 19:
                retriever.setDataSource(new ByteBufferDataSource((ByteBuffer) source));
                break;
            default:
                retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
                break;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Kinds 3, 8 and 16 return at once. The others call isSuccessful and discard its value, so
        // no kind acts on the outcome.
        switch (this.kind) {
            case 3:
            case 8:
            case 16:
                return;
            default:
                task.isSuccessful();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        // Every kind prints the stack trace and swallows the exception, so the failure goes no
        // further.
        switch (this.kind) {
            case 1: e.printStackTrace(); return;
            case 5: e.printStackTrace(); return;
            case 10: e.printStackTrace(); return;
            case 14: e.printStackTrace(); return;
            case 27: e.printStackTrace(); return;
            default: e.printStackTrace(); return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // All branches return without using the result.
        switch (this.kind) {
            case 2:
                return;
            case 11:
                return;
            default:
                return;
        }
    }

    /**
     * Kind 23 is the cashback scratch card's listener; revealing it needs nothing more.
     */
    @Override // com.anupkumarpanwar.scratchview.ScratchView.IRevealListener
    public void onRevealed(ScratchView scratchView) {
    }

    /**
     * Percent changes are ignored, so no reveal threshold is applied here.
     */
    @Override // com.anupkumarpanwar.scratchview.ScratchView.IRevealListener
    public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
    }
}
