/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which is not served here and
 * is not rebuilt: only the members that the game calls.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
