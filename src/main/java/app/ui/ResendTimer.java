package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.fennotro.CustomerVerifyMobileOTP;

/**
 * 60-second countdown after a code was sent: the view shows the seconds left. kind 3
 * (CustomerVerifyMobileOTP) shows the send layout again when the time is up, so the code can be
 * sent again.
 */
public final class ResendTimer extends CountDownTimer {

    public final Object owner;
    public final TextView countdownView;
    public final int kind;

    public ResendTimer(Object owner, TextView countdownView, int kind) {
        super(60000L, 1000L);
        this.owner = owner;
        this.countdownView = countdownView;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countdownView.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        countdownView.setText("0");
        ((CustomerVerifyMobileOTP) owner).sendOtpLayout.setVisibility(View.VISIBLE);
    }
}
