package it.mediaset.lab.sdk;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;

/** Which kit RTILabSDK.with starts, and where its config comes from. */
public class RTILabKitBuilder<C extends RTILabBaseKitConfig> {
    final Class<? extends RTILabKit<C>> kitClass;
    final Single<C> kitConfig;

    public RTILabKitBuilder(Class<? extends RTILabKit<C>> kitClass, Single<C> kitConfig) {
        this.kitClass = kitClass;
        this.kitConfig = kitConfig;
    }
}
