/*
 * Abstract holder for nine string attributes of an event, such as publisher, platform, area and
 * channel, built through create, which passes its arguments on to AutoValue_FixedEventInfo in
 * publisher-first order.
 */
package it.mediaset.lab.analytics.kit.internal;

public abstract class FixedEventInfo {

  public abstract String aggregate();

  public abstract String area();

  public abstract String channel();

  public abstract String network();

  public abstract String pageRefresh();

  public abstract String platform();

  public abstract String producer();

  public abstract String property();

  public abstract String publisher();

  public static FixedEventInfo create(String publisher,
      String platform,
      String area,
      String aggregate,
      String property,
      String network,
      String pageRefresh,
      String producer,
      String channel) {

    return new AutoValue_FixedEventInfo(publisher, platform, area, aggregate, property, network,
        pageRefresh, producer, channel);
  }

  /**
   * Prints all nine values as comma-separated name=value pairs with no class-name prefix, starting
   * "publisher=..., platform=...".
   */
  @Override
  public String toString() {
    return "publisher=" + publisher() + ", platform=" + platform() + ", area=" + area()
        + ", aggregate=" + aggregate() + ", property=" + property() + ", network=" + network()
        + ", pageRefresh=" + pageRefresh() + ", producer=" + producer() + ", channel=" + channel();
  }

}
