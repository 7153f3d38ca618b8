/*
 * Implements many unrelated callback interfaces in one class. Each instance picks its behavior
 * from its kind code and from the object held in target, which each method casts to the type it
 * expects. It covers a Volley request queue behind a static singleton, Glide loader and fetcher
 * factories, and a content-provider query. It also handles JSON responses that fill screens with
 * bank, commission and recharge data, Play services task and failure results, confirmation-dialog
 * actions and server result codes. Its largest part decodes a QR code from a sampled bit matrix:
 * decode tries the matrix as read and then transposed, and decodeBitMatrix unmasks it, reads
 * codewords, de-interleaves blocks, runs Reed-Solomon correction and parses the segments. A caller
 * must pair each kind with the target type its methods cast to, or the first cast throws
 * ClassCastException.
 */
package app.util;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.EnterPIN;
import com.fennotro.R;
import com.fennotro.banking.aeps.pay2new.AEPSLogin2FA;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTVerificationCode;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.EmailVerification;
import com.fennotro.settings.MemberRegistration;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import app.adapter.AdapterItemClickListener;
import app.adapter.BeneficiaryActionListener;
import app.adapter.DisputeAdapter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.BitSource;
import com.android.volley.toolbox.DiskBasedCache;
import callback.ResultCodeHandler;
import camera.CaptureSession;
import checks.NullChecks;
import common.ContextHolder;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import coroutines.TaskContinuation;
import dialog.ConfirmListener;
import dialog.PromptDialog;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import events.EventHub;
import events.StateListener;
import fonts.QueryWrapper;
import forms.FormUtils;
import app.format.AmountFormatter;
import functions.Transformer;
import loaders.AssetFetcherProvider;
import loaders.Loader;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ResourceLoader;
import loaders.UriDataLoader;
import loaders.UriFetcherProvider;
import app.ui.ResultHolder;
import pool.PooledKey;
import qr.version.DataBlock;
import qr.version.ECBlock;
import qr.version.ECBlocks;
import qrcode.DecodedBitStreamParser;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import qrcode.FormatInformation;
import qrcode.MirrorMetadata;
import com.google.zxing.qrcode.decoder.Mode;
import qrcode.Version;
import queue.TriggerCallback;
import com.android.volley.RequestQueue;
import reader.DecodeContext;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import storage.CacheDirSupplier;
import storage.FileResultCallback;
import text.TextBuilder;
import zip.ZipArray;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Methods that switch on kind send every value they do not list to their default branch, so an
 * unlisted kind reaches the default cast; methods without a switch ignore kind and only cast
 * target.
 */
public final class MultiCallback implements OnCompleteListener, OnFailureListener, ConfirmListener, LoaderFactory, AssetFetcherProvider, UriFetcherProvider, ResultCodeHandler, Transformer, QueryWrapper, ResponseListener, TriggerCallback, FileResultCallback {
    /**
     * Fixed at construction; onResponse, onFailure, buildLoader, submitRequest and onComplete read
     * it to pick a branch.
     */
    public final int kind;
    /**
     * Holds the collaborator for this kind: a provider client, a collection, a decoder, a request
     * queue, an activity or a listener, depending on the constructor used; getInstance and
     * buildRequestQueue reassign it.
     */
    public Object target;
    /**
     * Set only by the first getInstance call and read by buildRequestQueue, which takes its
     * application context.
     */
    public static Context appContext;
    /**
     * Created once under the class lock in getInstance, then shared by every later caller.
     */
    public static MultiCallback instance;

    /**
     * Kind 16 backs query and close. The client is acquired unstable, so a provider crash does not
     * take this process down. It is null when the URI has no provider, a case that query and close
     * both tolerate.
     */
    public MultiCallback(Context context, Uri uri) {
        this.kind = 16;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Each listed kind gets the empty container or decoder its methods expect: 24 feeds recycle,
     * 27 feeds the Reed-Solomon step of decodeBitMatrix over the QR 256-element field, 28 feeds
     * removeListener, and 21 gets a SparseIntArray. Any other kind starts with a null target.
     */
    public MultiCallback(int i) {
        this.kind = i;
        switch (i) {
            case 21:
                this.target = new SparseIntArray();
                return;
            case 24:
                this.target = new ArrayDeque(0);
                return;
            case 27:
                this.target = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);
                return;
            case 28:
                this.target = new LinkedHashSet();
                return;
            default:
                this.target = null;
                return;
        }
    }

    /**
     * Leaves target null, which getInstance relies on so that buildRequestQueue creates a new
     * queue instead of casting a stale value; the boolean is not read.
     */
    public MultiCallback(int i, boolean z) {
        this.kind = i;
    }

    /**
     * General form: the caller supplies the target that the chosen kind's branches will cast.
     */
    public MultiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Only the listener is kept; kind 19 falls to the default branch of onResponse, which
     * casts target to RechargeListListener.
     */
    public MultiCallback(Context context, Activity activity, RechargeListListener listener, HashMap hashMap) {
        this.kind = 19;
        this.target = listener;
    }

    /**
     * The first caller's context is stored before buildRequestQueue runs, because that method
     * reads appContext. Later calls return the existing instance and ignore their argument. Kind 0
     * has no branch of its own in any switch.
     */
    public static synchronized MultiCallback getInstance(Context actx) {
        if (instance == null) {
            MultiCallback callback = new MultiCallback(0, false);
            appContext = actx;
            callback.target = callback.buildRequestQueue();
            instance = callback;
        }
        return instance;
    }

    /**
     * Expects the kind 28 LinkedHashSet; removing a listener that is not present changes nothing.
     * It holds this object's lock, as recycle does.
     */
    public synchronized void removeListener(StateListener listener) {
        ((LinkedHashSet) this.target).remove(listener);
    }

    /**
     * Expects target to be a ZipArray whose zipper is a Transformer. The single input is wrapped
     * in a one-element array, and a null result is rejected with the given message instead of
     * being passed on.
     */
    @Override
    public Object apply(Object obj) throws Exception {
        Object apply = ((Transformer) ((ZipArray) this.target).zipper).apply(new Object[]{obj});
        NullChecks.requireNonNull(apply, "The zipper returned a null value");
        return apply;
    }

    /**
     * The selection is fixed to "query = ?", so selectionArgs must hold exactly one value; sort
     * order and cancellation signal are passed as null. A missing client and a RemoteException
     * both give null, the latter also logged as a warning, so callers must handle a null cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Releases the client taken by the kind 16 constructor; with no provider there is nothing to
     * release.
     */
    @Override
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    /**
     * Only a false z leads to any work; with z true every branch returns without touching target.
     * Kind 17 fills a bank-name list, kind 18 passes commission details on, and every other kind,
     * including 19, builds recharge history rows.
     */
    @Override
    public void onResponse(String str, boolean z) {
        switch (this.kind) {
            case 17:
                if (!z) {
                    // A malformed entry or missing key stops the loop, but the pairs parsed before
                    // it are kept, so the adapter still receives a partial list rather than none.
                    ArrayList arrayList = new ArrayList();
                    try {
                        JSONArray jSONArray = new JSONArray(str);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            String string = jSONObject2.getString("id");
                            String string2 = jSONObject2.getString("name");
                            arrayList.add(new IdNamePair(string, string2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AddBank addBank = (AddBank) this.target;
                    addBank.bankList = arrayList;
                    // The list is stored on the screen before the adapter is built from it, so the
                    // field and the adapter share one list; setThreshold(3) holds suggestions back
                    // until three characters are typed.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(addBank, R.layout.item_bank_name, R.id.textView, addBank.bankList);
                    addBank.bankNameInput.setAdapter(arrayAdapter);
                    addBank.bankNameInput.setThreshold(3);
                    addBank.bankNameInput.setOnItemClickListener(new AdapterItemClickListener(addBank, 8));
                    return;
                }
                return;
            case 18:
                if (!z) {
                    try {
                        // All three fields must be present; a missing key throws inside the try,
                        // so setCommissionDetails is skipped and the error is only printed.
                        JSONObject jSONObject3 = new JSONObject(str);
                        String string3 = jSONObject3.getString("commission_type");
                        String string4 = jSONObject3.getString("commission");
                        ((MemberRegistration) this.target).setCommissionDetails(string3, string4, jSONObject3.getString("is_percent"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            default:
                if (!z) {
                    // Rows are handed to showRecharges even when parsing fails part way, so the
                    // listener may get an empty or shortened list; an unreadable date or missing
                    // key ends the loop at that entry.
                    ArrayList arrayList2 = new ArrayList();
                    try {
                        JSONArray jSONArray2 = new JSONArray(str);
                        for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                            JSONObject jSONObject4 = jSONArray2.getJSONObject(i3);
                            String string5 = jSONObject4.getString("operator_id");
                            String string6 = jSONObject4.getString("operator_name");
                            String string7 = jSONObject4.getString("number");
                            String string8 = jSONObject4.getString("recharge_amount");
                            String string9 = jSONObject4.getString("recharge_date");
                            String string10 = jSONObject4.getString("status");
                            String string11 = jSONObject4.getString("recharge_id");
                            String string12 = jSONObject4.getString("icon");
                            // An amount that is not a number stays zero instead of failing the
                            // row.
                            BigDecimal bigDecimal = BigDecimal.ZERO;
                            try {
                                bigDecimal = new BigDecimal(string8);
                            } catch (Exception ignored) {
                            }
                            // Trailing zeros are dropped and plain notation forced: "150.00" gives
                            // "150" and "1.50" gives "1.5". "1000.00", which stripTrailingZeros
                            // turns into 1E+3, still prints as "1000". Zero is replaced by a
                            // scale-0 zero so "0.00" prints as "0".
                            String plainString = (bigDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : bigDecimal.stripTrailingZeros()).toPlainString();
                            // Converts the server's 24-hour stamp to a day-first 12-hour form with
                            // an AM/PM marker, so hour 14 becomes 02 PM. Both patterns use the
                            // default locale, and a ParseException ends the loop at this entry.
                            String format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(string9));
                            // Keys are renamed for the row view: operator_name becomes operator,
                            // recharge_amount becomes amount and recharge_date becomes date.
                            HashMap hashMap = new HashMap();
                            hashMap.put("operator_id", string5);
                            hashMap.put("operator", string6);
                            hashMap.put("number", string7);
                            hashMap.put("amount", plainString);
                            hashMap.put("date", format);
                            hashMap.put("status", string10);
                            hashMap.put("recharge_id", string11);
                            hashMap.put("operator_image", string12);
                            arrayList2.add(hashMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((RechargeListListener) this.target).showRecharges(arrayList2);
                    return;
                }
                return;
        }
    }

    /**
     * Needs the kind 27 target, the ReedSolomonDecoder. Version and format are each read twice:
     * version supplies the EC block layout and character-count widths, and parsedVersion supplies
     * the function-pattern layout and codeword count. The two must report the same total, or an
     * IllegalArgumentException is thrown. The bit matrix is unmasked in place, so the caller's
     * matrix is changed.
     */
    public DecoderResult decodeBitMatrix(DecodeContext parser, Map hints) throws FormatException, ChecksumException {
        Version version = parser.readVersion();
        ErrorCorrectionLevel ecLevel = parser.readFormatInformation().errorCorrectionLevel;
        FormatInformation formatInfo = parser.readFormatInformation();
        Version parsedVersion = parser.readVersion();
        // The format information's mask index is mapped through the table from
        // TextBuilder.ordinals(8) before AmountFormatter.isMasked tests each module.
        int dataMask = TextBuilder.ordinals(8)[formatInfo.dataMask];
        BitMatrix bitMatrix = parser.bitMatrix;
        int dimension = bitMatrix.getHeight();
        // Undo the data mask
        for (int i = 0; i < dimension; i++) {
            // i is the row and j the column, while flip takes column then row; flipping every
            // module where the mask condition holds undoes the mask applied at encoding time.
            for (int j = 0; j < dimension; j++) {
                if (AmountFormatter.isMasked(dataMask, i, j)) {
                    bitMatrix.flip(j, i);
                }
            }
        }
        // Mark the function patterns, which carry no data
        int moduleOffset = parsedVersion.versionNumber * 4;
        // Symbols grow by 4 modules per version plus 17, so version 1 is 21 square and version 7
        // is 45; moduleOffset is size minus 17.
        int size = moduleOffset + 17;
        BitMatrix functionPattern = new BitMatrix(size, size);
        // The 9 by 9 top-left region covers the finder pattern, its separator and the format bits;
        // the top-right and bottom-left regions start at size minus 8, which is moduleOffset plus
        // 9.
        functionPattern.setRegion(0, 0, 9, 9);
        int farCorner = moduleOffset + 9;
        functionPattern.setRegion(farCorner, 0, 8, 9);
        functionPattern.setRegion(0, farCorner, 9, 8);
        int[] centers = parsedVersion.alignmentPatternCenters;
        int max = centers.length;
        // Each pair of alignment centers gets a 5 by 5 region starting 2 before the center. The
        // three pairs that would sit on finder patterns are skipped: first row first column, first
        // row last column, and last row first column. Version 1 has no centers, so nothing is
        // marked; with centers 6 and 18 only the pair at 18, 18 is marked.
        for (int x = 0; x < max; x++) {
            int top = centers[x] - 2;
            for (int y = 0; y < max; y++) {
                if ((x != 0 || y != 0 && y != max - 1) && (x != max - 1 || y != 0)) {
                    functionPattern.setRegion(centers[y] - 2, top, 5, 5);
                }
            }
        }
        // Timing patterns run along row 6 and column 6 between the finders, from position 9 for
        // moduleOffset modules.
        functionPattern.setRegion(6, 9, 1, moduleOffset);
        functionPattern.setRegion(9, 6, moduleOffset, 1);
        // From version 7 on, two 3 by 6 version information blocks start at size minus 11, beside
        // the top-right and bottom-left finders.
        if (parsedVersion.versionNumber > 6) {
            int versionInfoStart = moduleOffset + 6;
            functionPattern.setRegion(versionInfoStart, 0, 3, 6);
            functionPattern.setRegion(0, versionInfoStart, 6, 3);
        }
        // Read the codewords in the zig-zag column pairs from right to left
        int totalCodewords = parsedVersion.totalCodewords;
        // Codewords are read two columns at a time from the right edge, alternating upward and
        // downward per pair and taking the right column before the left on each row. Bits are
        // taken most significant first, eight per codeword, skipping marked modules.
        byte[] rawCodewords = new byte[totalCodewords];
        int last = dimension - 1;
        boolean readingUp = true;
        int resultOffset = 0;
        int bitsRead = 0;
        int currentByte = 0;
        for (int j = last; j > 0; j -= 2) {
            // Column 6 holds the vertical timing pattern, so the pair that would include it steps
            // one column left, shifting every later pair.
            if (j == 6) {
                j--;
            }
            for (int count = 0; count < dimension; count++) {
                int i = readingUp ? last - count : count;
                for (int col = 0; col < 2; col++) {
                    int x = j - col;
                    if (!functionPattern.get(x, i)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bitMatrix.get(x, i)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            rawCodewords[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp = !readingUp;
        }
        // The non-function modules must yield exactly the version's total codewords; leftover bits
        // under eight never complete a byte and are dropped.
        if (resultOffset != totalCodewords) {
            throw FormatException.getFormatInstance();
        }
        if (totalCodewords != version.totalCodewords) {
            throw new IllegalArgumentException();
        }
        // Split the codewords into data blocks
        ECBlocks ecBlocks = version.ecBlocks[ecLevel.ordinal()];
        // Each block's array holds its data codewords followed by the EC codewords, whose count is
        // the same for every block at this level.
        ECBlock[] blocks = ecBlocks.blocks;
        int totalBlocks = 0;
        for (ECBlock ecBlock : blocks) {
            totalBlocks += ecBlock.count;
        }
        DataBlock[] dataBlocks = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        int ecCodewords = ecBlocks.ecCodewords;
        for (ECBlock ecBlock : blocks) {
            for (int i = 0; i < ecBlock.count; i++) {
                int numDataCodewords = ecBlock.dataCodewords;
                dataBlocks[numResultBlocks] = new DataBlock(numDataCodewords, new byte[ecCodewords + numDataCodewords]);
                numResultBlocks++;
            }
        }
        // Blocks are built shorter first. Scanning back from the last block to the last one
        // matching block 0's length, then stepping one forward, finds where the one-longer blocks
        // start; all-equal lengths give totalBlocks. Version 5 at level Q has two blocks of 15
        // data codewords and two of 16, each with 18 EC codewords, so lengths 33, 33, 34, 34 give
        // index 2.
        int shorterBlocksTotalCodewords = dataBlocks[0].codewords.length;
        int longerBlocksStartAt = totalBlocks - 1;
        while (longerBlocksStartAt >= 0 && dataBlocks[longerBlocksStartAt].codewords.length != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewords;
        int rawCodewordsOffset = 0;
        // The stream is interleaved. Data codewords go round-robin over all blocks, then one extra
        // data codeword goes to each longer block, then EC codewords go round-robin, placed one
        // position later in longer blocks. For version 5 at Q that is 60, then 2, then 72
        // codewords, 134 in all.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                dataBlocks[j].codewords[i] = rawCodewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            dataBlocks[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset];
            rawCodewordsOffset++;
        }
        int maxCodewords = dataBlocks[0].codewords.length;
        for (int i = shorterBlocksNumDataCodewords; i < maxCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int offset = j < longerBlocksStartAt ? i : i + 1;
                dataBlocks[j].codewords[offset] = rawCodewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        // Correct errors in each block and collect the data bytes
        int totalBytes = 0;
        // Sizes the output to the data codewords only; EC codewords are dropped once correction is
        // done.
        for (int i = 0; i < totalBlocks; i++) {
            totalBytes += dataBlocks[i].numDataCodewords;
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultBytesOffset = 0;
        for (int b = 0; b < totalBlocks; b++) {
            DataBlock dataBlock = dataBlocks[b];
            byte[] codewordBytes = dataBlock.codewords;
            int numDataCodewords = dataBlock.numDataCodewords;
            int numCodewords = codewordBytes.length;
            int[] codewordsInts = new int[numCodewords];
            for (int i = 0; i < numCodewords; i++) {
                codewordsInts[i] = codewordBytes[i] & 0xff;
            }
            // Bytes are widened to 0..255 before correction, which works in place on the int array
            // using the block's EC count. A correction failure becomes a ChecksumException, and
            // only the corrected data codewords are copied back and appended.
            try {
                ((ReedSolomonDecoder) this.target).decode(codewordsInts, codewordBytes.length - numDataCodewords);
            } catch (ReedSolomonException e) {
                throw ChecksumException.getChecksumInstance();
            }
            for (int i = 0; i < numDataCodewords; i++) {
                codewordBytes[i] = (byte) codewordsInts[i];
            }
            for (int i = 0; i < numDataCodewords; i++) {
                resultBytes[resultBytesOffset] = codewordBytes[i];
                resultBytesOffset++;
            }
        }
        // Parse the bit stream segment by segment
        BitSource bitSource = new BitSource(resultBytes);
        // Decoding proceeds mode by mode until a terminator. symbolSequence and parityData stay -1
        // unless a structured-append header is read, and an ECI charset set here applies to every
        // later byte segment.
        StringBuilder result = new StringBuilder(50);
        ArrayList byteSegments = new ArrayList(1);
        int symbolSequence = -1;
        int parityData = -1;
        boolean fc1InEffect = false;
        CharacterSetECI currentCharacterSetECI = null;
        Mode mode;
        try {
            do {
                // With fewer than four bits left, decoding treats the stream as terminated, so a
                // stream that ends without an explicit terminator still decodes.
                if (bitSource.available() < 4) {
                    mode = Mode.TERMINATOR;
                } else {
                    // The four-bit mode indicator maps 0 to terminator, 1 numeric, 2 alphanumeric,
                    // 3 structured append, 4 byte, 5 and 9 FNC1, 7 ECI, 8 kanji and 13 hanzi. Any
                    // other value throws, and the catch below turns that into a FormatException.
                    switch (bitSource.readBits(4)) {
                        case 0:
                            mode = Mode.TERMINATOR;
                            break;
                        case 1:
                            mode = Mode.NUMERIC;
                            break;
                        case 2:
                            mode = Mode.ALPHANUMERIC;
                            break;
                        case 3:
                            mode = Mode.STRUCTURED_APPEND;
                            break;
                        case 4:
                            mode = Mode.BYTE;
                            break;
                        case 5:
                            mode = Mode.FNC1_FIRST_POSITION;
                            break;
                        case 7:
                            mode = Mode.ECI;
                            break;
                        case 8:
                            mode = Mode.KANJI;
                            break;
                        case 9:
                            mode = Mode.FNC1_SECOND_POSITION;
                            break;
                        case 13:
                            mode = Mode.HANZI;
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }
                switch (mode) {
                    case TERMINATOR:
                        break;
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        fc1InEffect = true;
                        break;
                    case STRUCTURED_APPEND:
                        // A structured-append header needs 16 bits: an 8-bit position in the
                        // sequence, then 8 bits of parity data.
                        if (bitSource.available() < 16) {
                            throw FormatException.getFormatInstance();
                        }
                        symbolSequence = bitSource.readBits(8);
                        parityData = bitSource.readBits(8);
                        break;
                    case ECI:
                        // The ECI designator's leading bits set its length: 0 gives a 7-bit value
                        // in one byte, 10 a 14-bit value over two bytes, 110 a 21-bit value over
                        // three. For example, 0x81 followed by 0x23 gives 0x123, which is 291;
                        // values of 900 and up and unknown charsets are rejected.
                        int firstByte = bitSource.readBits(8);
                        int eciValue;
                        if ((firstByte & 0x80) == 0) {
                            eciValue = firstByte & 0x7f;
                        } else if ((firstByte & 0xc0) == 128) {
                            eciValue = (firstByte & 0x3f) << 8 | bitSource.readBits(8);
                        } else {
                            if ((firstByte & 0xe0) != 192) {
                                throw FormatException.getFormatInstance();
                            }
                            eciValue = (firstByte & 0x1f) << 16 | bitSource.readBits(16);
                        }
                        if (eciValue < 0 || eciValue >= 900) {
                            throw FormatException.getFormatInstance();
                        }
                        currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(eciValue);
                        if (currentCharacterSetECI == null) {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case HANZI:
                        // A 4-bit subset precedes the count; only subset 1 is decoded into the
                        // text.
                        int subset = bitSource.readBits(4);
                        int hanziCount = bitSource.readBits(mode.getCharacterCountBits(version.zxingVersion));
                        if (subset == 1) {
                            DecodedBitStreamParser.decodeHanziSegment(bitSource, result, hanziCount);
                        }
                        break;
                    default:
                        // The width of the count field depends on both the mode and the version.
                        int count = bitSource.readBits(mode.getCharacterCountBits(version.zxingVersion));
                        switch (mode) {
                            case NUMERIC:
                                DecodedBitStreamParser.decodeNumericSegment(bitSource, result, count);
                                break;
                            case ALPHANUMERIC:
                                // Once an earlier segment has set the FNC1 flag, it changes how
                                // alphanumeric data is read.
                                DecodedBitStreamParser.decodeAlphanumericSegment(bitSource, result, count, fc1InEffect);
                                break;
                            case BYTE:
                                // Byte segments are also collected as raw bytes, decoded with the
                                // last ECI charset if one was seen.
                                DecodedBitStreamParser.decodeByteSegment(bitSource, result, count, currentCharacterSetECI, byteSegments, hints);
                                break;
                            case KANJI:
                                DecodedBitStreamParser.decodeKanjiSegment(bitSource, result, count);
                                break;
                            default:
                                throw FormatException.getFormatInstance();
                        }
                        break;
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException e) {
            // BitSource throws IllegalArgumentException when asked for more bits than remain, so a
            // truncated stream also ends here as a FormatException.
            throw FormatException.getFormatInstance();
        }
        // The raw byte list is reported only when at least one byte segment was seen, and as null
        // otherwise.
        return new DecoderResult(resultBytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments, ecLevel.toString(), symbolSequence, parityData);
    }

    /**
     * Tries the matrix as read first, keeping whichever exception that attempt threw. On failure
     * it retries with a mirrored reading before giving up.
     */
    public DecoderResult decode(BitMatrix bits, Map map) throws FormatException, ChecksumException {
        DecodeContext decodeContext = new DecodeContext(bits, 3);
        FormatException formatException = null;
        ChecksumException checksumException = null;
        try {
            return decodeBitMatrix(decodeContext, map);
        } catch (FormatException e) {
            formatException = e;
        } catch (ChecksumException e) {
            checksumException = e;
        }
        try {
            // Retry with the code read as mirrored
            decodeContext.remask();
            // After remask, the cached version and format are cleared and mirror is set, so both
            // are re-read for the mirrored reading before the matrix is transposed.
            decodeContext.parsedVersion = null;
            decodeContext.parsedFormatInfo = null;
            decodeContext.mirror = true;
            decodeContext.readVersion();
            decodeContext.readFormatInformation();
            BitMatrix matrix = decodeContext.bitMatrix;
            // Transposes the matrix in place: each pair above the diagonal whose two modules
            // differ has both flipped, which swaps them, while equal pairs already match. This
            // assumes a square matrix.
            for (int i = 0; i < matrix.getWidth(); i++) {
                for (int i3 = i + 1; i3 < matrix.getHeight(); i3++) {
                    if (matrix.get(i, i3) != matrix.get(i3, i)) {
                        matrix.flip(i3, i);
                        matrix.flip(i, i3);
                    }
                }
            }
            // A mirrored success is marked with MirrorMetadata in the result's extra data.
            DecoderResult decoderResult = decodeBitMatrix(decodeContext, map);
            decoderResult.setOther(new MirrorMetadata());
            return decoderResult;
        } catch (FormatException | ChecksumException e) {
            // When the retry also fails, the first attempt's exception is thrown, a
            // FormatException taking precedence over a ChecksumException.
            if (formatException != null) {
                throw formatException;
            }
            throw checksumException;
        }
    }

    /**
     * Expects a String result and a ContextHolder target whose context is a Context; a string that
     * decrypts to null is ignored. Checks run in order: codes 10 and -14 show a cannot-process
     * toast, 9 a service-unavailable toast, and -10 opens the PIN screen. Codes -11 and -12 show a
     * toast, then log out and restart; -5 logs out silently, and any other code does nothing.
     */
    @Override
    public void handleResultCode(Object obj) {
        String str = (String) obj;
        String decryptString = AppUtils.decryptString(str);
        if (decryptString != null) {
            ContextHolder holder = (ContextHolder) this.target;
            Context context = (Context) holder.context;
            if (!FormUtils.matchesCode(10, decryptString) && !FormUtils.matchesCode(-14, decryptString)) {
                if (!FormUtils.matchesCode(9, decryptString)) {
                    if (FormUtils.matchesCode(-10, decryptString)) {
                        Intent intent = new Intent(context, EnterPIN.class);
                        context.startActivity(intent);
                    } else if (FormUtils.matchesCode(-11, decryptString)) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.session_expired));
                        AppUtils.logoutAndRestart(context);
                    } else if (FormUtils.matchesCode(-12, decryptString)) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.logged_out));
                        AppUtils.logoutAndRestart(context);
                    } else if (FormUtils.matchesCode(-5, decryptString)) {
                        AppUtils.logoutAndRestart(context);
                    }
                } else {
                    AppUtils.showToast(context, context.getResources().getString(R.string.service_temporarily_unavailable));
                }
            } else {
                AppUtils.showToast(context, context.getResources().getString(R.string.unable_to_process_request));
            }
        }
    }

    /**
     * Kind 10 wraps the AssetManager target and uses this object's createAssetFetcher. Kind 11
     * wraps the Resources target with the loader the registry builds for Uri to
     * AssetFileDescriptor. Any other kind gives a URI loader that calls back into
     * createUriFetcher, so its target must be a ContentResolver.
     */
    @Override
    public Loader buildLoader(LoaderRegistry registry) {
        switch (this.kind) {
            case 10:
                return new ResourceLoader(0, (AssetManager) this.target, this);
            case 11:
                return new ResourceLoader((Resources) this.target, registry.build(Uri.class, AssetFileDescriptor.class));
            default:
                return new UriDataLoader(this);
        }
    }

    /**
     * Streams the named asset from the given AssetManager, not from target.
     */
    @Override
    public com.bumptech.glide.load.data.DataFetcher createAssetFetcher(AssetManager assetManager, String str) {
        return new com.bumptech.glide.load.data.StreamAssetPathFetcher(assetManager, str);
    }

    /**
     * Requires target to be a ContentResolver.
     */
    @Override
    public com.bumptech.glide.load.data.DataFetcher createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    /**
     * Clears the model and source before pooling, so a pooled key keeps no reference to them.
     * Needs the kind 24 deque and holds this object's lock.
     */
    public synchronized void recycle(PooledKey key) {
        key.model = null;
        key.source = null;
        ((ArrayDeque) this.target).offer(key);
    }

    /**
     * Takes and at once releases the EventHub's monitor, so the call waits until no other thread
     * holds that lock.
     */
    public void synchronizeOnTarget() {
        synchronized ((EventHub) this.target) {
        }
    }

    /**
     * exc must be an ApiException; kind 3 reports on the AEPSLogin2FA activity and every other
     * kind on Pay2NewDMTAddBeneficiary. Status 6 starts the exception's resolution, whose outcome
     * returns to the activity under request code 100; if the intent cannot be sent, a toast is
     * shown. Status 8502 shows the location-settings toast, and any other status is ignored.
     */
    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
            case 3:
                int statusCode = ((ApiException) exc).getStatusCode();
                if (statusCode != 6) {
                    if (statusCode == 8502) {
                        AppUtils.showToast((AEPSLogin2FA) this.target, ((AEPSLogin2FA) this.target).getResources().getString(R.string.location_settings_unchangeable));
                        return;
                    }
                    return;
                } else {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((AEPSLogin2FA) this.target, 100);
                        return;
                    } catch (IntentSender.SendIntentException ex) {
                        AppUtils.showToast((AEPSLogin2FA) this.target, ((AEPSLogin2FA) this.target).getResources().getString(R.string.unable_to_open_location_settings));
                        return;
                    }
                }
            default:
                int statusCode2 = ((ApiException) exc).getStatusCode();
                if (statusCode2 != 6) {
                    if (statusCode2 == 8502) {
                        AppUtils.showToast((Pay2NewDMTAddBeneficiary) this.target, ((Pay2NewDMTAddBeneficiary) this.target).getResources().getString(R.string.location_settings_unchangeable));
                        return;
                    }
                    return;
                } else {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult((Pay2NewDMTAddBeneficiary) this.target, 100);
                        return;
                    } catch (IntentSender.SendIntentException ex) {
                        AppUtils.showToast((Pay2NewDMTAddBeneficiary) this.target, ((Pay2NewDMTAddBeneficiary) this.target).getResources().getString(R.string.unable_to_open_location_settings));
                        return;
                    }
                }
        }
    }

    /**
     * Target must be a CaptureSession whose activity is the PhotoCameraActivity. The file's
     * absolute path goes back under "file_path" with RESULT_OK and that activity finishes, so its
     * caller receives the path.
     */
    @Override
    public void returnPhotoResult(File file) {
        CaptureSession session = (CaptureSession) this.target;
        Intent intent = new Intent((PhotoCameraActivity) session.activity, Profile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((PhotoCameraActivity) session.activity).setResult(Activity.RESULT_OK, intent);
        ((PhotoCameraActivity) session.activity).finish();
    }

    /**
     * Builds the queue once and keeps it in target. appContext must already be set, and only its
     * application context is used, so the queue keeps no activity alive. The disk cache gets its
     * directory from CacheDirSupplier, and network calls go through HurlStack.
     */
    public RequestQueue buildRequestQueue() {
        RequestQueue existing = (RequestQueue) this.target;
        if (existing == null) {
            Context applicationContext = appContext.getApplicationContext();
            BasicNetwork networkClient = new BasicNetwork(new HurlStack());
            Context applicationContext2 = applicationContext.getApplicationContext();
            CacheDirSupplier cacheDirSupplier = new CacheDirSupplier(applicationContext2);
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDirSupplier), networkClient);
            // Any dispatchers already on the queue are stopped before new ones start, so two sets
            // never run against the same queues. One cache worker is started, plus one network
            // worker per network dispatcher slot.
            queue.start();
            this.target = queue;
        }
        return (RequestQueue) this.target;
    }

    /**
     * Every branch dismisses the dialog before acting. Kind 4 sends the encrypted beneficiary id
     * to the AEPS beneficiary endpoint, with the owning adapter as response handler. Kinds 8 and
     * 13 open the PIN screen for result under request code 9874, with a flag naming the caller.
     * All other kinds send the package edits.
     */
    @Override
    public void submitRequest(PromptDialog dialog) {
        switch (this.kind) {
            case 4:
                dialog.dismiss();
                HashMap hashMap = new HashMap();
                BeneficiaryActionListener beneficiaryActionListener = (BeneficiaryActionListener) this.target;
                hashMap.put("id", AppUtils.encryptString(beneficiaryActionListener.beneficiary.id));
                DisputeAdapter disputeAdapter = beneficiaryActionListener.owner;
                new ServerRequest(disputeAdapter.context, (Pay2NewAEPSBeneficiaries) disputeAdapter.host, ApiUrls.AEPS_BENEFICIARY_URL, hashMap, disputeAdapter, Boolean.TRUE).send();
                return;
            case 8:
                dialog.dismiss();
                Intent intent = new Intent((Pay2NewDMT) this.target, EnterPIN.class);
                intent.putExtra("isPay2NewDMT", true);
                ((Pay2NewDMT) this.target).startActivityForResult(intent, 9874);
                return;
            case 13:
                dialog.dismiss();
                Intent intent2 = new Intent((RepayFintechDMT) this.target, EnterPIN.class);
                intent2.putExtra("isRepayFintechDMT", true);
                ((RepayFintechDMT) this.target).startActivityForResult(intent2, 9874);
                return;
            default:
                dialog.dismiss();
                EditPackage editPackage = (EditPackage) this.target;
                HashMap hashMap2 = new HashMap();
                JSONArray jSONArray = new JSONArray();
                try {
                    // Every item of every group becomes one JSON object; a failure part way keeps
                    // the objects already added, and that partial array is still encrypted and
                    // sent.
                    for (int i9 = 0; i9 < editPackage.packageGroups.size(); i9++) {
                        ArrayList itemList = ((ResultHolder) editPackage.packageGroups.get(i9)).items;
                        for (int i10 = 0; i10 < itemList.size(); i10++) {
                            PackageDetails packageDetails = (PackageDetails) itemList.get(i10);
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("details_id", packageDetails.detailsId);
                            jSONObject.put("status", packageDetails.status);
                            jSONObject.put("commission_surcharge", packageDetails.commissionSurcharge);
                            jSONObject.put("type", packageDetails.type);
                            jSONObject.put("is_flat_percent", packageDetails.isFlatPercent);
                            jSONArray.put(jSONObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hashMap2.put("package_list", AppUtils.encryptString(jSONArray.toString()));
                // currentAction is set to updateAction before the request is sent.
                editPackage.currentAction = editPackage.updateAction;
                new ServerRequest(editPackage, editPackage, ApiUrls.UPDATE_PACKAGE_URL, hashMap2, editPackage, Boolean.TRUE).send();
                return;
        }
    }

    /**
     * Kind 2 resumes a coroutine continuation. The exception is checked first and becomes a
     * failure result; a cancelled task without an exception cancels the continuation; otherwise
     * the task result is passed on. Other kinds handle the OTP verification task: success opens
     * email verification with the mobile number and finishes the screen, invalid credentials show
     * a toast, and other failures are silent.
     */
    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 2:
                Exception exception = task.getException();
                TaskContinuation continuation = (TaskContinuation) this.target;
                if (exception == null) {
                    if (task.isCanceled()) {
                        continuation.cancel(null);
                        return;
                    }
                    continuation.resumeWith(task.getResult());
                    return;
                }
                continuation.resumeWith(kotlin.ResultKt.createFailure(exception));
                return;
            default:
                if (task.isSuccessful()) {
                    Intent intent = new Intent((VerifyFirebaseMobileOTP) this.target, EmailVerification.class);
                    intent.putExtra("MobileNumber", ((VerifyFirebaseMobileOTP) this.target).mobileNumber);
                    ((VerifyFirebaseMobileOTP) this.target).startActivity(intent);
                    ((VerifyFirebaseMobileOTP) this.target).finish();
                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast((VerifyFirebaseMobileOTP) this.target, ((VerifyFirebaseMobileOTP) this.target).getResources().getString(R.string.invalid_otp_message));
                }
                return;
        }
    }

    /**
     * Needs a RepayFintechDMTVerificationCode target and only forwards to its verifyOtp.
     */
    @Override
    public void startVerification() {
        ((RepayFintechDMTVerificationCode) this.target).verifyOtp();
    }
}
