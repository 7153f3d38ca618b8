package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.adapter.ActionClickListener2;

import com.fennotro.R;

import recycler.ItemType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;

/**
 * The QR collection row of the paged list: customer, date, references and amount. Tapping a row
 * opens its details (ActionClickListener2 action 7) from context.
 */
public final class QrCollectionHolder extends ItemType {
    public Context context;

    @Override
    public boolean handles(Object item) {
        return item instanceof QrCollectionInfo;
    }

    @Override
    public View.OnClickListener bind(View row, Object item, int position) {
        QrCollectionInfo info = (QrCollectionInfo) item;
        ((TextView) row.findViewById(R.id.qrCustomerName)).setText(info.customerName);
        ((TextView) row.findViewById(R.id.qrBusinessName)).setText(info.businessName + " (" + info.customerDisplayId + ")");
        String date = info.createdAt;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.createdAt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) row.findViewById(R.id.qrDate)).setText(date);
        ((TextView) row.findViewById(R.id.qrUtrNumber)).setText("UTR " + info.utrNumber);
        BigDecimal amount;
        try {
            amount = new BigDecimal(info.amount);
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        ((TextView) row.findViewById(R.id.qrAmount)).setText("\u20B9 " + (amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());
        return new ActionClickListener2(7, this, info);
    }
}
