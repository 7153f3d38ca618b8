/*
 * Holds every server address as a public static String, each built by joining a path to baseUrl
 * when the class is first loaded. Callers read these fields when they build a request: ApiRequest
 * picks profileUrl or profileDetailsUrl, ProfileUpdateRequest posts to updateProfileUrl, and
 * ContextHolder posts to SERVICE_SUBMIT_URL. Each value is fixed at class load, so reassigning
 * baseUrl afterwards changes none of the other fields; each one would have to be reassigned on its
 * own.
 */
package app.util;

import app.callbacks.AppConstants;

/**
 * Server addresses. Every endpoint is a path under the one base URL setting {@link AppConstants#baseUrl};
 * the image prefixes have a relative image path appended by their callers.
 */
public final class ApiUrls {

    /**
     * Copied from AppConstants.baseUrl once. Every field below is joined to it with no separator,
     * so it must end in a slash: a base of X/ makes LOGIN X/api/login, while a base of X would
     * give Xapi/login.
     */
    public static String baseUrl = AppConstants.baseUrl;

    // image prefixes
    public static String IMAGE_BASE_URL = baseUrl + "images/";
    /**
     * All six image prefixes, IMAGE_BASE_URL included, hold the same string, so a caller that
     * appends a relative path such as a/b.png gets baseUrl + images/a/b.png whichever field it
     * reads.
     */
    public static String bankImageUrl = baseUrl + "images/";
    public static String imageBaseUrl = baseUrl + "images/";
    public static String imageUrl = baseUrl + "images/";
    public static String operatorImageUrl = baseUrl + "images/";
    public static String packageImageUrl = baseUrl + "images/";

    // endpoints
    public static String accessCodesUrl = baseUrl + "api/access_codes";
    /**
     * Every endpoint from here on has the shape baseUrl + api/ + a lower-case path. Field names
     * mix upper and camel case, but only the path string reaches the server.
     */
    public static String ADD_BANK = baseUrl + "api/add_bank";
    public static String addMoneyUrl = baseUrl + "api/add_money";
    public static String AEPS_BENEFICIARY_URL = baseUrl + "api/aeps_beneficiary";
    public static String AEPS_DAILY_LOGIN = baseUrl + "api/aeps_daily_login";
    public static String AEPS_LOGIN_INSTRUCTION = baseUrl + "api/aeps_login_instruction";
    public static String AEPS_SETTLEMENT_TRANSFER = baseUrl + "api/aeps_settlement_transfer";
    public static String APP_BACKGROUND = baseUrl + "api/app_background";
    public static String APP_FOREGROUND = baseUrl + "api/app_foreground";
    /**
     * balanceUrl and dmtAepsBalance are separate paths, api/balance and api/dmt_aeps_balance, so
     * swapping them reaches a different endpoint.
     */
    public static String balanceUrl = baseUrl + "api/balance";
    public static String BANK_ACCOUNTS = baseUrl + "api/bank_accounts";
    public static String BANK_DETAILS = baseUrl + "api/bank_details";
    public static String BANK_LIST = baseUrl + "api/bank_list";
    public static String beneficiaryUrl = baseUrl + "api/beneficiary";
    public static String BENEFICIARY_NAME_URL = baseUrl + "api/beneficiary_name";
    public static String BILLING_UNITS_URL = baseUrl + "api/billing_units";
    public static String CHANGE_PASSWORD = baseUrl + "api/change_password";
    public static String CHANGE_PIN = baseUrl + "api/change_pin";
    public static String COMMISSION_DETAILS = baseUrl + "api/commission_details";
    public static String CUSTOMER_BANKS = baseUrl + "api/customer_banks";
    public static String CUSTOMER_PROFILE_URL = baseUrl + "api/customer_profile";
    public static String DISPUTE_LIST = baseUrl + "api/dispute_list";
    public static String DISPUTE_REASONS = baseUrl + "api/dispute_reasons";
    public static String DMT_ACTIVATION_REQUEST = baseUrl + "api/dmt_activation_request";
    public static String DMT_ACTIVATION_STATUS = baseUrl + "api/dmt_activation_status";
    public static String dmtAepsBalance = baseUrl + "api/dmt_aeps_balance";
    public static String dmtVerifyOtpUrl = baseUrl + "api/dmt_verify_otp";
    /**
     * dmtWalletSummaryUrl and walletSummaryUrl further down are distinct paths,
     * api/dmt_wallet_summary and api/wallet_summary, and they cannot be used in place of each
     * other.
     */
    public static String dmtWalletSummaryUrl = baseUrl + "api/dmt_wallet_summary";
    public static String DTH_CUSTOMER_CARE = baseUrl + "api/dth_customer_care";
    public static String FUND_REQUEST = baseUrl + "api/fund_request";
    /**
     * FUND_REQUEST_LOCK, fundLockUrl and fundRequestLock all hold api/fund_request_lock, so any of
     * the three reaches the same endpoint; reassigning one at run time leaves the other two as
     * they were.
     */
    public static String FUND_REQUEST_LOCK = baseUrl + "api/fund_request_lock";
    public static String fundLockUrl = baseUrl + "api/fund_request_lock";
    public static String fundRequestLock = baseUrl + "api/fund_request_lock";
    public static String GET_PACKAGES = baseUrl + "api/get_packages";
    public static String GOOGLE_LOGIN = baseUrl + "api/google_login";
    public static String GOOGLE_REGISTER = baseUrl + "api/google_register";
    /**
     * Unlike ipLookupUrl just below, which sits directly under baseUrl, every other endpoint path
     * in this class starts with api/.
     */
    public static String LOGIN = baseUrl + "api/login";
    /** Public-IP lookup (a GET whose plain-text body is the caller's IP address). */
    public static String ipLookupUrl = baseUrl + "ip";
    /** Support contacts: {contact1..contact4, whatsapp, address, email}. */
    public static String supportDetailsUrl = baseUrl + "api/support_details";
    public static String logoutUrl = baseUrl + "api/logout";
    public static String MEMBER_LIST_URL = baseUrl + "api/member_list";
    public static String MEMBER_PROFIT_REPORT_URL = baseUrl + "api/member_profit_report";
    public static String MEMBER_TRANSACTION_DETAILS_URL = baseUrl + "api/member_transaction_details";
    public static String MEMBER_TRANSACTION_HISTORY_URL = baseUrl + "api/member_transaction_history";
    public static String myEarningUrl = baseUrl + "api/my_earning";
    public static String NUMBER_LOOKUP = baseUrl + "api/number_lookup";
    public static String OPERATOR_DETAILS = baseUrl + "api/operator_details";
    public static String OPERATOR_LIST = baseUrl + "api/operator_list";
    public static String OPERATORS_URL = baseUrl + "api/operators";
    public static String OTT_PLANS_URL = baseUrl + "api/ott_plans";
    /**
     * PACKAGE_LIST, GET_PACKAGES and PACKAGES further down are three different paths even though
     * their names are close.
     */
    public static String PACKAGE_LIST = baseUrl + "api/package_list";
    public static String paymentRefUrl = baseUrl + "api/payment_ref";
    public static String PINCODE_LOOKUP = baseUrl + "api/pincode_lookup";
    /**
     * ApiRequest's service status request posts the caller's params here and reads
     * customer_details from the reply.
     */
    public static String profileUrl = baseUrl + "api/profile";
    /**
     * ApiRequest's profile load posts an empty parameter map here and merges the reply into
     * AppUtils.userProfile.
     */
    public static String profileDetailsUrl = baseUrl + "api/profile_details";
    /**
     * ProfileUpdateRequest posts the encrypted form here with a 60-second timeout and no retry.
     */
    public static String updateProfileUrl = baseUrl + "api/update_profile";
    public static String PROMOCODES_URL = baseUrl + "api/promocodes";
    public static String qrCollectionChartUrl = baseUrl + "api/qr_collection_chart";
    public static String qrCollectionListUrl = baseUrl + "api/qr_collection_list";
    public static String qrCollectionSummaryUrl = baseUrl + "api/qr_collection_summary";
    public static String REGISTER_DISPUTE = baseUrl + "api/register_dispute";
    public static String REPAY_FINTECH_ADD_BENEFICIARY = baseUrl + "api/repay_fintech_add_beneficiary";
    public static String REPAY_FINTECH_BANK_LIST = baseUrl + "api/repay_fintech_bank_list";
    public static String REPAY_FINTECH_BENEFICIARIES = baseUrl + "api/repay_fintech_beneficiaries";
    public static String REPAY_FINTECH_CHARGES = baseUrl + "api/repay_fintech_charges";
    /**
     * REPAY_FINTECH_REGISTER_REMITTER and DMT_REGISTER_REMITTER_URL further down are distinct
     * paths, so the repay_fintech and dmt flows each need their own field.
     */
    public static String REPAY_FINTECH_CHECK_REMITTER = baseUrl + "api/repay_fintech_check_remitter";
    public static String REPAY_FINTECH_REGISTER_REMITTER = baseUrl + "api/repay_fintech_register_remitter";
    public static String REPAY_FINTECH_TRANSFER = baseUrl + "api/repay_fintech_transfer";
    public static String REPAY_FINTECH_VERIFY_OTP = baseUrl + "api/repay_fintech_verify_otp";
    public static String resetPasswordUrl = baseUrl + "api/reset_password";
    public static String salesReportUrl = baseUrl + "api/sales_report";
    public static String SAVE_PACKAGE = baseUrl + "api/save_package";
    public static String SENDER_DETAILS_URL = baseUrl + "api/sender_details";
    public static String SERVICE_CONFIG = baseUrl + "api/service_config";
    public static String SERVICE_REQUEST_URL = baseUrl + "api/service_request";
    public static String serviceStatus = baseUrl + "api/service_status";
    public static String SET_TOP_BOXES_URL = baseUrl + "api/set_top_boxes";
    public static String STATES_URL = baseUrl + "api/states";
    public static String summaryUrl = baseUrl + "api/summary";
    public static String TO_BANK_LIST = baseUrl + "api/to_bank_list";
    public static String todaysSaleUrl = baseUrl + "api/todays_sale";
    public static String transactionHistoryUrl = baseUrl + "api/transaction_history";
    public static String UPDATE_PACKAGE_URL = baseUrl + "api/update_package";
    public static String upiAccountUrl = baseUrl + "api/upi_account";
    public static String UPI_APPS = baseUrl + "api/upi_apps";
    public static String upiOrder = baseUrl + "api/upi_order";
    public static String VALIDATE_DISPUTE_TXN = baseUrl + "api/validate_dispute_txn";
    public static String verifyPinUrl = baseUrl + "api/verify_pin";
    public static String VIP_NUMBERS_URL = baseUrl + "api/vip_numbers";

    // recharge and bill payment: the requests whose URL the first commit did not name
    public static String SERVICE_SUBMIT_URL = baseUrl + "api/service_submit";
    /**
     * None of these addresses carries a query string; each is a bare path, so anything a request
     * sends has to travel in its parameters or headers.
     */
    public static String BILL_FETCH_URL = baseUrl + "api/bill_fetch";
    public static String PLANS_URL = baseUrl + "api/plans";
    public static String ROFFER_URL = baseUrl + "api/roffer";
    public static String HEAVY_REFRESH_URL = baseUrl + "api/heavy_refresh";
    public static String DTH_INFO_URL = baseUrl + "api/dth_info";
    public static String walletSummaryUrl = baseUrl + "api/wallet_summary";

    // report screens the first commit names without their request
    public static String FUND_REQUEST_SUMMARY = baseUrl + "api/fund_request_summary";
    /**
     * These report paths follow the same api/ pattern, and FUND_REQUEST_SUMMARY is a different
     * path from FUND_REQUEST above.
     */
    public static String INTERNAL_TRANSFER_REPORT = baseUrl + "api/internal_transfer_report";
    public static String MEMBER_CREDIT_DEBIT = baseUrl + "api/member_credit_debit";

    // settings and distributor screens written later than the first commit
    public static String PACKAGES = baseUrl + "api/packages";
    /**
     * PACKAGE_DETAILS, PACKAGE_COMMISSION, SAVE_PACKAGE and UPDATE_PACKAGE_URL each name their own
     * path; none of them shares a string with another field.
     */
    public static String PACKAGE_DETAILS = baseUrl + "api/package_details";
    public static String MY_COMMISSION = baseUrl + "api/my_commission";
    public static String MEMBER_REGISTRATION = baseUrl + "api/member_registration";
    public static String PACKAGE_COMMISSION = baseUrl + "api/package_commission";
    public static String FUND_TRANSFER = baseUrl + "api/fund_transfer";
    public static String SELF_REGISTRATION = baseUrl + "api/self_registration";
    public static String SEND_EMAIL_OTP = baseUrl + "api/send_email_otp";
    public static String VERIFY_EMAIL_OTP = baseUrl + "api/verify_email_otp";

    // money transfer (DMT) and AePS requests whose URL the first commit did not name
    public static String EKYC_INITIATE_URL = baseUrl + "api/ekyc_initiate";
    public static String EKYC_VERIFY_OTP_URL = baseUrl + "api/ekyc_verify_otp";
    /**
     * REPAY_FINTECH_DELETE_BENEFICIARY follows the same api/repay_fintech_ prefix as
     * REPAY_FINTECH_ADD_BENEFICIARY above, so both calls go to the same family of paths.
     */
    public static String REPAY_FINTECH_DELETE_BENEFICIARY = baseUrl + "api/repay_fintech_delete_beneficiary";
    /**
     * The dmt paths here end with the same words as several repay_fintech ones, but the prefixes
     * differ, so the strings never collide.
     */
    public static String DMT_REGISTER_REMITTER_URL = baseUrl + "api/dmt_register_remitter";
    public static String DMT_BANK_LIST_URL = baseUrl + "api/dmt_bank_list";
    public static String DMT_ADD_BENEFICIARY_URL = baseUrl + "api/dmt_add_beneficiary";
    public static String DMT_CHARGES_URL = baseUrl + "api/dmt_charges";
    public static String DMT_TRANSFER_URL = baseUrl + "api/dmt_transfer";
    public static String DMT_TRANSACTION_HISTORY_URL = baseUrl + "api/dmt_transaction_history";
    public static String AEPS_BANK_LIST_URL = baseUrl + "api/aeps_bank_list";
    public static String AEPS_TRANSACTION_URL = baseUrl + "api/aeps_transaction";
    /**
     * AEPS_BENEFICIARIES_URL, the plural aeps_beneficiaries, differs from AEPS_BENEFICIARY_URL
     * above, the singular aeps_beneficiary, by one letter of the path.
     */
    public static String AEPS_BENEFICIARIES_URL = baseUrl + "api/aeps_beneficiaries";
    public static String AEPS_ADD_BENEFICIARY_URL = baseUrl + "api/aeps_add_beneficiary";
    public static String AEPS_BANK_SETTLEMENT_URL = baseUrl + "api/aeps_bank_settlement";

    /**
     * The private constructor means the class cannot be instantiated, so its fields are reached
     * only through the class name.
     */
    private ApiUrls() {
    }
}
