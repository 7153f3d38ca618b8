package com.fennotro.home;

import android.widget.EditText;

/**
 * Mobile prepaid recharge (service 1, opened from the home screen with the "ServiceStatus" extra).
 * It is the recharge form for that service: the operator, the number with its operator and circle
 * lookup, plans, confirm and the recent recharges all work as in Service.
 */
public class MobilePrepaid extends Service {

    /** A number field with a contacts icon, as DrawableTouchListener expects of this screen; the form's own number field is built per operator. */
    public EditText numberInput;
}
