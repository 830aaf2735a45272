/*
 * Drives the User Messaging Platform consent flow for MainActivity and decides whether ads may be
 * requested. checkConsent refreshes consent information, loads the form, and asks the activity to
 * refresh its ad-preferences menu. loadForm shows the form when consent is required, or whenever
 * the user asks from that menu. Premium users skip the whole flow and never get an AdRequest.
 */
package telvevo.com.wordfit;

import com.google.android.gms.ads.AdRequest;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentUtils {

    MainActivity activity;

    public ConsentUtils(MainActivity activity) {
        this.activity = activity;
    }

    public void checkConsent() {
        if (!activity.isPremium()) {
            // Marks the request as not coming from a user under the age of consent.
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(activity, params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            // loadForm is asynchronous, so the menu refresh that follows runs
                            // before the form is shown or answered.
                            if (consentInformation.isConsentFormAvailable()) {
                                loadForm(false);
                                activity.setAdPrefsMenuVisibility();
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                            activity.setAdPrefsMenuVisibility();
                        }
                    });
        }
    }

    public void loadForm(boolean isFromAdPrefs) {
        UserMessagingPlatform.loadConsentForm(
                activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
                        // When opened from the menu, the form shows under any status, so an
                        // OBTAINED user can change their choice; from checkConsent it appears only
                        // while the status is REQUIRED.
                        if (isFromAdPrefs || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Reload the form if it was dismissed with an error.
                                            if (formError != null) {
                                                // A dismissal with an error loads the form again
                                                // with the same flag, and this repeats for as long
                                                // as dismissal keeps failing; a normal dismissal
                                                // does nothing more.
                                                loadForm(isFromAdPrefs);
                                                activity.setAdPrefsMenuVisibility();
                                            }
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                }
        );
    }

    public boolean showRevokeDialog() {
        if (activity.isPremium()) return false;
        loadForm(true);
        return true;
    }

    /**
     * Returns null for premium users and whenever consent is neither OBTAINED nor NOT_REQUIRED
     * (for example still UNKNOWN or REQUIRED), so callers must check before loading an ad. The
     * premium check uses the argument, while adsPermitted reads the activity given to the
     * constructor.
     */
    public AdRequest getAdRequest(MainActivity activity) {
        if (activity.isPremium())
            return null;

        if (adsPermitted()) {
            return new AdRequest.Builder().build();
        } else {
            return null;
        }
    }

    private boolean adsPermitted() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    /**
     * True for non-premium users under every status except NOT_REQUIRED, including OBTAINED and
     * UNKNOWN.
     */
    public boolean showAdPrefsRequired() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());

        return !activity.isPremium() && consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }
}
