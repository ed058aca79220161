/*
 * Carries a user-event failure as a checked exception tagged with one Category. Each constructor
 * stores the category and then derives a matching string code from it, which getCode and toString
 * expose.
 */
package it.mediaset.lab.sdk.model;

public class UserEventException extends Exception {

    public enum Category {
        TOKEN_INVALID,
        TOKEN_OLD,
        TOKEN_MISSING,
        MISSING_USER_INFO,
        MISSING_TOKEN_DATA
    }

    private final Category category;

    /**
     * Not final because setCode assigns it in the constructor after the superclass is built.
     */
    private String code;

    public UserEventException(Category category, Throwable throwable) {
        super(throwable);
        this.category = category;
        this.setCode();
    }

    public UserEventException(Category category) {
        this.category = category;
        this.setCode();
    }

    private void setCode() {
        // A non-null category gives a code equal to the constant's name, e.g. TOKEN_OLD gives
        // "TOKEN_OLD". A null category makes this switch throw NullPointerException.
        switch (this.category) {

            case TOKEN_INVALID:
                this.code = "TOKEN_INVALID";
                break;

            case TOKEN_OLD:
                this.code = "TOKEN_OLD";
                break;

            case TOKEN_MISSING:
                this.code = "TOKEN_MISSING";
                break;

            case MISSING_USER_INFO:
                this.code = "MISSING_USER_INFO";
                break;

            case MISSING_TOKEN_DATA:
                this.code = "MISSING_TOKEN_DATA";
                break;

            default:
                this.code = "";
        }
    }

    @Override
    public String toString() {
        return "UserEventException{" +
                "category=" + category +
                ", code='" + code + '\'' +
                '}';
    }

    public Category getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }
}
