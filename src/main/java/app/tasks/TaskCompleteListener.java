package app.tasks;

import androidx.annotation.NonNull;

import app.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.R;

/**
 * Completion of a sign-in task; kind picks the owner. 21: CustomerVerifyMobileOTP's automatic
 * phone sign-in, which returns RESULT_OK for the verified number, as a typed code does.
 */
public final class TaskCompleteListener implements OnCompleteListener {

    public final Object owner;
    public final int kind;

    public TaskCompleteListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        CustomerVerifyMobileOTP activity = (CustomerVerifyMobileOTP) owner;
        if (task.isSuccessful()) {
            activity.setResult(CustomerVerifyMobileOTP.RESULT_OK);
            activity.finish();
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.please_enter_a_valid_otp));
        }
    }
}
