package app.util;

import java.util.ArrayList;

/** Receives the recent recharges (SERVICE_CONFIG rows, as HashMaps) that MultiCallback parsed. */
public interface RechargeListListener {
    void showRecharges(ArrayList recharges);
}
