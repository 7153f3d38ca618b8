package app.util;

/**
 * Told by the profile details loader (app.services.ApiRequest) that AppUtils.userProfile now holds
 * the details. Screens name this one callback after what they do next, so each overrides one of
 * these; the loader calls them all through {@link #notifyLoaded}.
 */
public interface DataLoadListener {

    default void loadProfileImage() {
    }

    default void loadUserProfile() {
    }

    default void loadSavedDetails() {
    }

    default void onRefresh() {
    }

    default void onDataLoaded() {
    }

    static void notifyLoaded(DataLoadListener listener) {
        listener.loadProfileImage();
        listener.loadUserProfile();
        listener.loadSavedDetails();
        listener.onRefresh();
        listener.onDataLoaded();
    }
}
