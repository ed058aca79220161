package it.mediaset.lab.sdk;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.Map;

/**
 * AutoValue generates the concrete subclass along with equals and hashCode over all properties.
 */
@AutoValue
public abstract class RTILabConsentInfo {

    /**
     * Class of Purposes for Category Constants
     **/
    @IntDef({CategoryPurpose.STRICTLY_REQUIRED, CategoryPurpose.BASIC_FUNCTIONALITIES, CategoryPurpose.UX_IMPROVEMENT, CategoryPurpose.MEASUREMENT, CategoryPurpose.AD_TARGETING})
    public @interface CategoryPurpose {
        // These values, 1 to 5, are the keys expected in categoryPurposesMap.
        int STRICTLY_REQUIRED = 1;

        int BASIC_FUNCTIONALITIES = 2;

        int UX_IMPROVEMENT = 3;

        int MEASUREMENT = 4;

        int AD_TARGETING = 5;
    }

    /**
     * Class of Purposes for TCF Constants
     **/
    @IntDef({TcfPurpose.INFORMATION_STORAGE, TcfPurpose.BASIC_AD_SELECTION, TcfPurpose.AD_PERSONALISATION, TcfPurpose.PERSONALIZED_AD_SELECTION, TcfPurpose.CONTENT_PERSONALISATION, TcfPurpose.CONTENT_SELECTION, TcfPurpose.AD_EVALUATION, TcfPurpose.CONTENT_EVALUATION, TcfPurpose.AUDIENCE_INSIGHTS, TcfPurpose.PRODUCT_DEVELOP})
    public @interface TcfPurpose {
        // These values, 1 to 10, are the keys expected in tcfPurposesMap.
        int INFORMATION_STORAGE = 1;

        int BASIC_AD_SELECTION = 2;

        int AD_PERSONALISATION = 3;

        int PERSONALIZED_AD_SELECTION = 4;

        int CONTENT_PERSONALISATION = 5;

        int CONTENT_SELECTION = 6;

        int AD_EVALUATION = 7;

        int CONTENT_EVALUATION = 8;

        int AUDIENCE_INSIGHTS = 9;

        int PRODUCT_DEVELOP = 10;
    }

    /**
     * does the User provide consent
     *
     * @return boolean
     */
    @Deprecated
    public abstract boolean hasConsent();

    /**
     * does the user provide consent for personalize ads on Google Tools
     *
     * @return boolean
     */
    public abstract boolean googlePersonalized();

    /**
     * The consent encoded string
     *
     * @return non null consent string
     */
    @NonNull
    public abstract String consentString();

    /**
     * the tcf purposes encoded string
     *
     * @return non null TCF Purpose string
     */
    @NonNull
    public abstract String tcfPurposesString();

    /**
     * the vendors encoded string
     *
     * @return non null vendors string, one character per vendor id
     */
    @NonNull
    public abstract String vendorsString();

    /**
     * Get Map of the selected category purpose
     * <p>
     * The Map contains the category purpose as Key {@link CategoryPurpose} and the result as Value
     * </p>
     *
     * @return a map of category purpose
     */
    public abstract Map<Integer, Boolean> categoryPurposesMap();

    /**
     * Get Map of the selected TCF purpose
     * <p>
     * The Map contains the TCF purpose as Key {@link TcfPurpose} and the result as Value
     * </p>
     *
     * @return the map of TCF purpose
     */
    public abstract Map<Integer, Boolean> tcfPurposesMap();

    /**
     * Return if the VendorId is accept in the vendors string
     *
     * @param vendorId vendor id
     * @return boolean consent for that vendor id
     */
    public boolean isVendorConsentGivenForVendorId(int vendorId) {
        // Vendor ids are 1-based: id n reads the character at index n-1, so vendorId must be at
        // least 1. For example, with "0110", id 2 reads '1' and gives true, and id 5 exceeds the
        // length of 4 and gives false.
        return vendorsString() != null && vendorsString().length() >= vendorId && vendorsString().charAt(vendorId - 1) == '1';
    }

    public static RTILabConsentInfo create(
            boolean googlePersonalized,
            @NonNull String consentString,
            @NonNull String tcfPurposesString,
            @NonNull String vendorsString,
            @NonNull Map<Integer, Boolean> categoryPurposesMap,
            @NonNull Map<Integer, Boolean> tcfPurposeMap) {
        // The deprecated hasConsent flag is not a parameter, so every instance built here reports
        // false. AutoValue passes arguments in the order the abstract accessors are declared, so
        // reordering those accessors changes this call.
        return new AutoValue_RTILabConsentInfo(false, googlePersonalized, consentString, tcfPurposesString, vendorsString, categoryPurposesMap, tcfPurposeMap);
    }

    @NonNull
    @Override
    public String toString() {
        // The two purpose maps are left out of this text.
        return "hasConsent=" + hasConsent() +
                ", googlePersonalized=" + googlePersonalized() +
                ", consentString=" + consentString() +
                ", tcfPurposesString=" + tcfPurposesString() +
                ", vendorsString=" + vendorsString();
    }
}
