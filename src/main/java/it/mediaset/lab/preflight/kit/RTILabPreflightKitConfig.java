/*
 * Configuration for the preflight kit, carrying no settings of its own beyond RTILabBaseKitConfig.
 * Its builder simply returns an empty instance.
 */
package it.mediaset.lab.preflight.kit;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
public class RTILabPreflightKitConfig extends RTILabBaseKitConfig {

  public static final class Builder {
    public RTILabPreflightKitConfig build() {
      return new RTILabPreflightKitConfig();
    }
  }
}
