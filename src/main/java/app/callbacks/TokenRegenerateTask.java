package app.callbacks;

import app.util.ApiConfig;
import app.util.AppUtils;

import androidx.appcompat.widget.w1_2;

import com.bumptech.glide.d_2;
import com.fennotro.EnterPIN;

import java.util.HashMap;

public final class TokenRegenerateTask extends d_2 {

    public final EnterPIN pinActivity;

    public TokenRegenerateTask(EnterPIN pinActivity) {
        this.pinActivity = pinActivity;
    }

    @Override
    public final void r() {
        // The current action is set before the request is sent, so it is already in place when the
        // response arrives.
        pinActivity.currentAction = pinActivity.actionSecond;
        HashMap<String, String> params = new HashMap<>();
        params.put("regenerate_token", AppUtils.encryptString("1"));
        new w1_2(pinActivity, pinActivity, ApiConfig.TOKEN_URL, params,
                pinActivity, true).b();
    }

    @Override
    public final void q() {
        AppUtils.showToast(pinActivity, pinActivity.getResources().getString(2132017264));
    }

}
