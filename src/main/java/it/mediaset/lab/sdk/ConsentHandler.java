package it.mediaset.lab.sdk;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Single;

/** Asks the user for consent; the consent kit registers one. */
public interface ConsentHandler {
    Completable doAskConsent(Activity activity);

    Single<Boolean> shouldAskConsent();
}
