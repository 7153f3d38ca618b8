package home;

import android.view.View;

import com.fennotro.ui.HomeFragment;

import app.util.ServiceStatus;

/** A service tile of the home screen (kind 0 main grid, 1 secondary grid): opens the service's screen. */
public final class ServiceClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final ServiceStatus serviceStatus;
    public final int kind;

    public ServiceClickListener(HomeFragment fragment, ServiceStatus serviceStatus, int kind) {
        this.fragment = fragment;
        this.serviceStatus = serviceStatus;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (fragment.context != null)
            HomeFragment.openServiceScreen(fragment, serviceStatus);
    }
}
