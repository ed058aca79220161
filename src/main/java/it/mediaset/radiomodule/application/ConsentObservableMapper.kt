/*
 * Splits one shared consent info stream into two branches. The GDPR branch applies its result to
 * Adswizz, and the analytics branch turns Firebase Analytics collection on or off. Zip pairs the
 * two results for each item and emits true whatever they are, so the output means consent was
 * applied, not that it was granted.
 */
package it.mediaset.radiomodule.application

import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import it.mediaset.lab.sdk.RTILabConsentInfo

internal class ConsentObservableMapper(
    private val application: RadioApplication
) : (io.reactivex.Observable<RTILabConsentInfo>) -> ObservableSource<Boolean> {

    override fun invoke(consentInfoObservable: io.reactivex.Observable<RTILabConsentInfo>): ObservableSource<Boolean> {
        val gdprObservable = consentInfoObservable
            .map(HasGdprConsentMapper(application))
            .doOnNext(EnableGdprConsumer(application))

        val analyticsObservable = consentInfoObservable
            .map(HasAnalyticsConsentMapper(application))
            .doOnNext(EnableAppAnalyticsConsumer(application))

        return io.reactivex.Observable.zip(
            gdprObservable,
            analyticsObservable,
            BiFunction { gdpr: Boolean, analytics: Boolean -> AlwaysTrueZip(gdpr, analytics) }
        )
    }
}
