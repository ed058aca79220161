// Stand-in for the bundled Caldalin web-analytics tracker (not served): user attributes of a request.
package caldalin.android.sdk.events.eventParams;

public class UserCategories {
    public enum Gender { MALE, FEMALE, UNKNOWN }

    private String city;
    private String emailAddress;
    private Gender gender;
    private String customerId;

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String toString() {
        return "user{city=" + city + ", email=" + emailAddress + ", gender=" + gender + ", customerId=" + customerId + "}";
    }
}
