/*
 * Keeps a current UserEventInfo derived from the SDK's user stream and consent stream. The
 * constructor subscribes at once. Each time either stream emits, the latest user and consent are
 * paired and mapped by fillUserData. If the result differs from the previous one, it is pushed
 * into a BehaviorSubject that userEventInfo exposes. getAgeRange turns a dd-MM-yyyy birth date
 * into a one-letter age bucket.
 */
package it.mediaset.lab.analytics.kit.internal;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.model.UserEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserEventInfoMapper {

  private static final String TAG = "UserEventInfoMapper";
  /**
   * Starts with Optional.empty, so a subscriber gets empty at once until the first user and
   * consent pair has been mapped.
   */
  private final BehaviorSubject<Optional<UserEventInfo>> userEventInfoSubject = BehaviorSubject
      .createDefault(Optional.empty());

  /**
   * Birth dates are read as day-month-year with dashes, e.g. "19-07-1990"; text that fails to
   * parse gives an empty age range.
   */
  private final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

  public UserEventInfoMapper() {
    Observable.combineLatest(
        RTILabSDK.getRTILabContext().user()
            .map(Optional::of)
            .onErrorReturnItem(Optional.empty()),
        RTILabSDK.getRTILabContext().consentInfo(),
        Pair::new)
        .map(this::fillUserData)
        .distinctUntilChanged()
        .doOnNext(userEventInfo -> userEventInfoSubject.onNext(Optional.ofNullable(userEventInfo)))
        .ignoreElements()
        .subscribe(
            () -> Log.d(TAG, "UserEventInfoMapper: "),
            throwable -> Log.e(TAG, "UserEventInfoMapper: ", throwable)
        );
  }

  public Observable<Optional<UserEventInfo>> userEventInfo() {
    // Each subscriber gets the current value first, then only values that differ from the last one
    // it received.
    return userEventInfoSubject.distinctUntilChanged();
  }

  private UserEventInfo fillUserData(Pair<Optional<UserEvent>, RTILabConsentInfo> data) {

    UserEvent userEvent = data.first.orElse(null);
    RTILabConsentInfo consentInfo = data.second;
    boolean isUserSigned = false;
    String age = "";
    String gender = "";
    String uid = "";
    String provUser = "";
    String emailUser = "";
    boolean hasProfilingConsent = false;

    // No user, a state other than logged in, or a missing profile all give a value with empty
    // strings and both flags false.
    if (userEvent != null && userEvent.state() == UserEvent.State.LOGGED_IN
        && userEvent.profile() != null) {
      // A null or empty gender leaves gender as the empty string, the same as UNKNOWN.
      if (!TextUtils.isEmpty(userEvent.profile().gender())) {
        if ("f".equals(userEvent.profile().gender())) {
          gender = UserEventInfo.FEMALE;
        } else if ("m".equals(userEvent.profile().gender())) {
          gender = UserEventInfo.MALE;
        } else {
          gender = UserEventInfo.UNKNOWN;
        }
      }
      hasProfilingConsent = userEvent.profile().isProfilingConsentGranted();
      uid = userEvent.profile().uid();
      provUser = userEvent.profile().city();
      if (!TextUtils.isEmpty(userEvent.profile().email())) {
        // The email goes through SdkUtils.encryptSHA256, and only that result is stored.
        emailUser = SdkUtils.encryptSHA256(userEvent.profile().email());
      }
      if (!TextUtils.isEmpty(userEvent.profile().birthDate())) {
        age = getAgeRange(userEvent.profile().birthDate());
      }
      isUserSigned = true;
    }
    // All eight fields are set here, so the result depends only on the current pair even when the
    // builder is copied from the previous value.
    return getUserEventInfoBuilder()
        .encryptedEmail(emailUser)
        .userAgeRange(age)
        .userGender(gender)
        .userLoggedIn(isUserSigned)
        .userUid(uid)
        .userProvince(provUser)
        .hasProfilingConsent(hasProfilingConsent)
        .consentInfo(consentInfo)
        .build();
  }

  private UserEventInfo.Builder getUserEventInfoBuilder() {
    // Falls back to a fresh builder whenever the subject holds no present value, as it does before
    // the first mapping.
    if (userEventInfoSubject == null || !userEventInfoSubject.hasValue()
        || userEventInfoSubject.getValue() == null || !userEventInfoSubject.getValue()
        .isPresent()) {
      return UserEventInfo.builder();
    }
    return userEventInfoSubject.getValue().get().toBuilder();
  }

  private String getAgeRange(String birthText) {
    Date birthDay;
    String age = "";

    try {
      birthDay = dateFormat.parse(birthText);
    } catch (ParseException e) {
      // Prints the stack trace and returns the empty age, so a bad date never stops the mapping.
      e.printStackTrace();
      return age;
    }

    Calendar today = Calendar.getInstance();
    Calendar birthDate = Calendar.getInstance();
    birthDate.setTime(birthDay);

    int currentYear = today.get(Calendar.YEAR);
    int birthYear = birthDate.get(Calendar.YEAR);
    int ageInt = currentYear - birthYear;

    int currentMonth = today.get(Calendar.MONTH);
    int birthMonth = birthDate.get(Calendar.MONTH);

    // Drops a year if this year's birthday hasn't come yet, e.g. born 1990 on 19 July, today 2024
    // on 9 April, gives 33.
    if (currentMonth < birthMonth || (currentMonth == birthMonth
        && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH))) {
      ageInt--;
    }

    // Buckets by completed years: under 11 "a", 11–17 "b", 18–24 "c", 25–34 "d", 35–44 "e", 45–54
    // "f", 55–74 "g", 75 and over "h", so the 33 above gives "d".
    return (ageInt < 11) ? "a"
        : (ageInt < 18) ? "b"
            : (ageInt < 25) ? "c"
                : (ageInt < 35) ? "d" : (ageInt < 45) ? "e" : (ageInt < 55) ? "f" : (ageInt < 75)
                    ? "g" : "h";
  }
}
