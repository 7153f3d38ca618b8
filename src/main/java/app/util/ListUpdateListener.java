package app.util;

import java.util.ArrayList;

/** A form screen's lists: the recent recharges and the circles to pick from (CircleInfo). */
public interface ListUpdateListener extends RechargeListListener {
    void showCircleList(ArrayList circleList);
}
