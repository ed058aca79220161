/*
 * A summary of the user's rights: active rentals as activeTVOD entitlements, a string-keyed map of
 * per-channel SpecificStatus, the customer type and an overall status code with its description. A
 * SpecificStatus holds a contract's state, trial flag and Recurring renewal info, whose Details
 * add auto-renew, billing and compatibility flags. Only the top level has a Builder.
 */
package it.mediaset.lab.sdk.internal;

import java.util.List;
import java.util.Map;

/** A summary of the user's subscriptions and rights. */
public abstract class SyntheticUserInfo {
    public abstract List<SyntheticUserInfo.Entitlement> activeTVOD();
    public abstract Map<String,SpecificStatus> channelRightsStatus();
    public abstract String customerType();
    public abstract SyntheticStatus syntheticStatus();

    public abstract static class Builder {
        public abstract Builder activeTVOD(List<SyntheticUserInfo.Entitlement> activeTVOD);
        public abstract Builder channelRightsStatus(Map<String,SpecificStatus> channelRightsStatus);
        public abstract Builder customerType(String customerType);
        public abstract Builder syntheticStatus(SyntheticStatus syntheticStatus);
        public abstract SyntheticUserInfo build();
    }

    public abstract static class Details {
        public abstract Boolean autoRenew();
        public abstract Boolean billingStatus();
        public abstract Boolean compatibility();
    }

    public abstract static class Entitlement {
        /**
         * The expiration date is a Long and the first-use date is a String, so they cannot be
         * compared without converting one of them.
         */
        public abstract Long expirationDate();
        public abstract String firstUseDate();
        public abstract String tvodGuid();
    }

    public abstract static class Recurring {
        public abstract SyntheticUserInfo.Details details();
        public abstract Boolean value();
    }

    public abstract static class SpecificStatus {
        public abstract Boolean active();
        public abstract String contractId();
        public abstract SyntheticUserInfo.Recurring recurring();
        public abstract String status();
        public abstract Boolean trial();
    }

    public abstract static class SyntheticStatus {
        public abstract String code();
        public abstract String description();
    }
}
