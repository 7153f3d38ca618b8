package app.util;

/**
 * Told by the profile details loader (app.services.ApiRequest) that the profile is loaded, with the
 * optional features the account has.
 */
public interface ProfileLoadListener {
    void onFeaturesLoaded(Boolean smsService, Boolean complaintService, Boolean htmlBankService, Boolean printerIntegrationService, Boolean isMATMAllowed, Boolean isKYCAllowed);

    void loadUserProfile();
}
