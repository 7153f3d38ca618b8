package app.format;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Amount display helpers (scaled amounts into text views, signed CR/DR amounts with their colours),
 * string joining, the list screens' "stop the shimmer and start a new list" step, and the QR data
 * mask test.
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    /** Shows the amount rounded to {@code scale} decimals. */
    public static void setAmountText(BigDecimal amount, int scale, RoundingMode roundingMode, TextView view) {
        view.setText(amount.setScale(scale, roundingMode).toPlainString());
    }

    public static void setScaled(BigDecimal amount, int scale, RoundingMode roundingMode, TextView view) {
        setAmountText(amount, scale, roundingMode, view);
    }

    /** The rounded amount between a prefix (such as "+") and a suffix (such as " CR"). */
    public static String formatSigned(BigDecimal amount, int scale, RoundingMode roundingMode, StringBuilder prefix, String suffix) {
        prefix.append(amount.setScale(scale, roundingMode).toPlainString());
        prefix.append(suffix);
        return prefix.toString();
    }

    /**
     * Shows the text in the amount view and colours the tag view with {@code colorRes}; returns the
     * resources, from which the caller takes the amount view's own colour.
     */
    public static Resources applyAmountStyle(TextView amountView, String text, Context context, int colorRes, TextView tagView) {
        amountView.setText(text);
        Resources resources = context.getResources();
        tagView.setTextColor(resources.getColor(colorRes));
        return resources;
    }

    /** Shows the rounded amount without sign or marker; returns the resources for the colour step. */
    public static Resources formatAmount(BigDecimal amount, int scale, RoundingMode roundingMode, TextView amountView, Context context) {
        amountView.setText(amount.setScale(scale, roundingMode).toPlainString());
        return context.getResources();
    }

    /** Colours the tag view with {@code tagColorRes} and returns the colour {@code colorRes} for the amount view. */
    public static int resolveAmountColor(Resources resources, int tagColorRes, TextView tagView, Context context, int colorRes) {
        tagView.setTextColor(resources.getColor(tagColorRes));
        return context.getResources().getColor(colorRes);
    }

    public static BigDecimal toDisplayString(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendLine(String text, String line) {
        return concat(text, line);
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Stops and hides (or shows, per {@code visibility}) the loading shimmer and returns a new empty list for the rows. */
    public static <T> ArrayList<T> stopShimmerAndCreateList(ShimmerFrameLayout shimmer, int visibility) {
        shimmer.stopShimmer();
        shimmer.setVisibility(visibility);
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> prepareList(ShimmerFrameLayout shimmer, int visibility) {
        return stopShimmerAndCreateList(shimmer, visibility);
    }

    public static <T> ArrayList<T> hideAndNewList(ShimmerFrameLayout shimmer, int visibility) {
        return stopShimmerAndCreateList(shimmer, visibility);
    }

    public static <T> ArrayList<T> createList(ShimmerFrameLayout shimmer, int visibility) {
        return stopShimmerAndCreateList(shimmer, visibility);
    }

    public static <T> ArrayList<T> setVisibilityAndCreateList(ShimmerFrameLayout shimmer, int visibility) {
        return stopShimmerAndCreateList(shimmer, visibility);
    }

    /**
     * QR code data mask: whether the module at row i, column j is flipped. {@code dataMask} is one of
     * the values {@code TextBuilder.ordinals(8)} gives, 1..8 for the mask patterns 000..111.
     */
    public static boolean isMasked(int dataMask, int i, int j) {
        switch (dataMask) {
            case 1:
                return ((i + j) & 0x01) == 0;
            case 2:
                return (i & 0x01) == 0;
            case 3:
                return j % 3 == 0;
            case 4:
                return (i + j) % 3 == 0;
            case 5:
                return (((i / 2) + (j / 3)) & 0x01) == 0;
            case 6:
                return (i * j) % 6 == 0;
            case 7:
                return ((((i * j) & 0x01) + ((i * j) % 3)) & 0x01) == 0;
            case 8:
                return ((((i + j) & 0x01) + ((i * j) % 3)) & 0x01) == 0;
            default:
                throw new IllegalArgumentException("data mask " + dataMask);
        }
    }
}
