package com.fennotro.home;

/**
 * Confirm step of a mobile prepaid recharge: the same review, promo code, PIN check and submit as
 * ServiceConfirm.
 */
public class MobilePrepaidConfirm extends ServiceConfirm {
}
