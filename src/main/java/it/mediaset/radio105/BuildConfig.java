package it.mediaset.radio105;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.froggy.android.radio105";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodGms";
  public static final int VERSION_CODE = 70804002;
  public static final String VERSION_NAME = "7.8.4";
  public static final String FLAVOR_env = "prod";
  public static final String FLAVOR_services = "gms";
  public static final String API_APP = "ws_apps_105";
  public static final String API_ENDPOINT = "https://www.station.example";
  public static final String CONFIG_APP_ID = "it.froggy.android.radio105";
  public static final String CONFIG_ENV = "radio105";
  public static final String CONFIG_SMS_NUMBER = "390000000000";
}
