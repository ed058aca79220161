/*
 * Holds an immutable analytics-kit configuration with eight required and five optional fields, and
 * instances are made only through the nested Builder. The Builder rejects null at once for a
 * required field and leaves optional fields nullable. build() then reports every required field
 * that was never set in one IllegalStateException, and only after that check calls the private
 * constructor. equals compares against any RTILabAnalyticsKitConfig through its accessors,
 * comparing optional fields null-safely. hashCode folds the same thirteen fields in the same
 * order.
 */
package it.mediaset.lab.analytics.kit;

import it.mediaset.lab.analytics.kit.config.Comscore;
import it.mediaset.lab.analytics.kit.config.Contentsquare;
import it.mediaset.lab.analytics.kit.config.Nielsen;
import it.mediaset.lab.analytics.kit.config.Welredor;
import it.mediaset.lab.analytics.kit.config.Caldalin;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass final class AutoValue_RTILabAnalyticsKitConfig extends RTILabAnalyticsKitConfig {

  @Required
  private final Caldalin caldalin;
  @Required
  private final Welredor welredor;
  @Required
  private final Comscore comscore;
  private final Nielsen nielsen;
  private final Contentsquare contentsquare;
  @Required
  private final String publisher;
  @Required
  private final String area;
  @Required
  private final String aggregate;
  @Required
  private final String platform;
  @Required
  private final String property;
  private final String network;
  private final String producer;
  private final String channel;

  /**
   * Only Builder.build() calls this constructor, after its missing-field check, so the eight
   * required fields are non-null in every instance.
   */
  private AutoValue_RTILabAnalyticsKitConfig(
      final Caldalin caldalin,
      final Welredor welredor,
      final Comscore comscore,
      final Nielsen nielsen,
      final Contentsquare contentsquare,
      final String publisher,
      final String area,
      final String aggregate,
      final String platform,
      final String property,
      final String network,
      final String producer,
      final String channel
  ) {
    this.caldalin = caldalin;
    this.welredor = welredor;
    this.comscore = comscore;
    this.nielsen = nielsen;
    this.contentsquare = contentsquare;
    this.publisher = publisher;
    this.area = area;
    this.aggregate = aggregate;
    this.platform = platform;
    this.property = property;
    this.network = network;
    this.producer = producer;
    this.channel = channel;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, with null optional fields shown as "null".
    return "RTILabAnalyticsKitConfig{"
        + "caldalin=" + caldalin + ", "
        + "welredor=" + welredor + ", "
        + "comscore=" + comscore + ", "
        + "nielsen=" + nielsen + ", "
        + "contentsquare=" + contentsquare + ", "
        + "publisher=" + publisher + ", "
        + "area=" + area + ", "
        + "aggregate=" + aggregate + ", "
        + "platform=" + platform + ", "
        + "property=" + property + ", "
        + "network=" + network + ", "
        + "producer=" + producer + ", "
        + "channel=" + channel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The other object is read through its accessors, so an instance can equal any
    // RTILabAnalyticsKitConfig implementation holding the same values. Required fields call equals
    // on this side directly because they are never null here. Optional fields are equal when both
    // are null or when equals holds.
    if (o instanceof RTILabAnalyticsKitConfig) {
      RTILabAnalyticsKitConfig that = (RTILabAnalyticsKitConfig) o;
      return this.caldalin.equals(that.caldalin())
          && this.welredor.equals(that.welredor())
          && this.comscore.equals(that.comscore())
          && (this.nielsen == null ? that.nielsen() == null : this.nielsen.equals(that.nielsen()))
          && (this.contentsquare == null ? that.contentsquare() == null : this.contentsquare.equals(that.contentsquare()))
          && this.publisher.equals(that.publisher())
          && this.area.equals(that.area())
          && this.aggregate.equals(that.aggregate())
          && this.platform.equals(that.platform())
          && this.property.equals(that.property())
          && (this.network == null ? that.network() == null : this.network.equals(that.network()))
          && (this.producer == null ? that.producer() == null : this.producer.equals(that.producer()))
          && (this.channel == null ? that.channel() == null : this.channel.equals(that.channel()));
    }
    // Reached for null and for any object that is not an RTILabAnalyticsKitConfig.
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003, with int overflow wrapping, then XORs the next field's
    // hash, and a null contributes 0. After the first field h is 1000003 ^ caldalin.hashCode().
    // Field order must stay the same as in equals and the constructor.
    int h = 1;
    h *= 1000003;
    h ^= caldalin.hashCode();
    h *= 1000003;
    h ^= welredor.hashCode();
    h *= 1000003;
    h ^= comscore.hashCode();
    h *= 1000003;
    h ^= (nielsen == null) ? 0 : nielsen.hashCode();
    h *= 1000003;
    h ^= (contentsquare == null) ? 0 : contentsquare.hashCode();
    h *= 1000003;
    h ^= publisher.hashCode();
    h *= 1000003;
    h ^= area.hashCode();
    h *= 1000003;
    h ^= aggregate.hashCode();
    h *= 1000003;
    h ^= platform.hashCode();
    h *= 1000003;
    h ^= property.hashCode();
    h *= 1000003;
    h ^= (network == null) ? 0 : network.hashCode();
    h *= 1000003;
    h ^= (producer == null) ? 0 : producer.hashCode();
    h *= 1000003;
    h ^= (channel == null) ? 0 : channel.hashCode();
    return h;
  }

  @Override
  @Required
  public Caldalin caldalin() {
    return caldalin;
  }

  @Override
  @Required
  public Welredor welredor() {
    return welredor;
  }

  @Override
  @Required
  public Comscore comscore() {
    return comscore;
  }

  /**
   * Optional accessors return the stored reference as is, which may be null.
   */
  @Override
  public Nielsen nielsen() {
    return nielsen;
  }

  @Override
  public Contentsquare contentsquare() {
    return contentsquare;
  }

  @Override
  @Required
  public String publisher() {
    return publisher;
  }

  @Override
  @Required
  public String area() {
    return area;
  }

  @Override
  @Required
  public String aggregate() {
    return aggregate;
  }

  @Override
  @Required
  public String platform() {
    return platform;
  }

  @Override
  @Required
  public String property() {
    return property;
  }

  @Override
  public String network() {
    return network;
  }

  @Override
  public String producer() {
    return producer;
  }

  @Override
  public String channel() {
    return channel;
  }

  /**
   * A mutable builder whose fields all start null. Each setter overwrites the previous value and
   * returns this for chaining, and build() may be called more than once.
   */
  static final class Builder extends RTILabAnalyticsKitConfig.Builder {
    private Caldalin caldalin;
    private Welredor welredor;
    private Comscore comscore;
    private Nielsen nielsen;
    private Contentsquare contentsquare;
    private String publisher;
    private String area;
    private String aggregate;
    private String platform;
    private String property;
    private String network;
    private String producer;
    private String channel;

    Builder() {
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder caldalin(Caldalin caldalin) {
      // Required setters throw NullPointerException as soon as null is passed, so an explicit null
      // never reaches build(). Fields that were never set are caught by build()'s own check.
      if (caldalin == null) {
        throw new NullPointerException("Null caldalin");
      }
      this.caldalin = caldalin;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder welredor(Welredor welredor) {
      if (welredor == null) {
        throw new NullPointerException("Null welredor");
      }
      this.welredor = welredor;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder comscore(Comscore comscore) {
      if (comscore == null) {
        throw new NullPointerException("Null comscore");
      }
      this.comscore = comscore;
      return this;
    }

    /**
     * Optional setters accept null, which clears any value set earlier.
     */
    @Override
    public RTILabAnalyticsKitConfig.Builder nielsen(Nielsen nielsen) {
      this.nielsen = nielsen;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder contentsquare(Contentsquare contentsquare) {
      this.contentsquare = contentsquare;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder publisher(String publisher) {
      if (publisher == null) {
        throw new NullPointerException("Null publisher");
      }
      this.publisher = publisher;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder area(String area) {
      if (area == null) {
        throw new NullPointerException("Null area");
      }
      this.area = area;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder aggregate(String aggregate) {
      if (aggregate == null) {
        throw new NullPointerException("Null aggregate");
      }
      this.aggregate = aggregate;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder platform(String platform) {
      if (platform == null) {
        throw new NullPointerException("Null platform");
      }
      this.platform = platform;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder property(String property) {
      if (property == null) {
        throw new NullPointerException("Null property");
      }
      this.property = property;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder network(String network) {
      this.network = network;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder producer(String producer) {
      this.producer = producer;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig.Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    @Override
    public RTILabAnalyticsKitConfig build() {
      // Each absent required field adds its name with a leading space. For example, if only
      // publisher and area were never set, the message is "Missing required properties: publisher
      // area".
      String missing = "";
      if (caldalin == null) {
        missing += " caldalin";
      }
      if (welredor == null) {
        missing += " welredor";
      }
      if (comscore == null) {
        missing += " comscore";
      }
      if (publisher == null) {
        missing += " publisher";
      }
      if (area == null) {
        missing += " area";
      }
      if (aggregate == null) {
        missing += " aggregate";
      }
      if (platform == null) {
        missing += " platform";
      }
      if (property == null) {
        missing += " property";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments must follow the constructor's parameter order. The last eight are all String, so
      // the compiler would not catch two of them being swapped.
      return new AutoValue_RTILabAnalyticsKitConfig(
          caldalin, 
          welredor, 
          comscore, 
          nielsen, 
          contentsquare, 
          publisher, 
          area, 
          aggregate, 
          platform, 
          property, 
          network, 
          producer, 
          channel);
    }
  }

}
