/*
 * Immutable implementation of FixedEventInfo holding nine string fields. The constructor rejects
 * null for the first seven fields and lets producer and channel be null. equals and hashCode
 * follow the same split, so those two are the only fields compared and hashed null-safely.
 */
package it.mediaset.lab.analytics.kit.internal;

final class AutoValue_FixedEventInfo extends FixedEventInfo {

	private final String publisher;
	private final String platform;
	private final String area;
	private final String aggregate;
	private final String property;
	private final String network;
	private final String pageRefresh;
	private final String producer;
	private final String channel;

	/**
	 * Package-private, so only code in this package can create instances. The checks run in field
	 * order, so with several nulls the exception names the first one, publisher before platform,
	 * and so on.
	 */
	AutoValue_FixedEventInfo(
			String publisher,
			String platform,
			String area,
			String aggregate,
			String property,
			String network,
			String pageRefresh,
			String producer,
			String channel) {
		if (publisher == null) {
			throw new NullPointerException("Null publisher");
		}
		this.publisher = publisher;
		if (platform == null) {
			throw new NullPointerException("Null platform");
		}
		this.platform = platform;
		if (area == null) {
			throw new NullPointerException("Null area");
		}
		this.area = area;
		if (aggregate == null) {
			throw new NullPointerException("Null aggregate");
		}
		this.aggregate = aggregate;
		if (property == null) {
			throw new NullPointerException("Null property");
		}
		this.property = property;
		if (network == null) {
			throw new NullPointerException("Null network");
		}
		this.network = network;
		if (pageRefresh == null) {
			throw new NullPointerException("Null pageRefresh");
		}
		this.pageRefresh = pageRefresh;
		// producer and channel are stored unchecked, so their accessors may return null.
		// ContentsquareUtils guards channel with TextUtils.isEmpty before sending it.
		this.producer = producer;
		this.channel = channel;
	}

	@Override
	public String publisher() {
		return publisher;
	}

	@Override
	public String platform() {
		return platform;
	}

	@Override
	public String area() {
		return area;
	}

	@Override
	public String aggregate() {
		return aggregate;
	}

	@Override
	public String property() {
		return property;
	}

	@Override
	public String network() {
		return network;
	}

	@Override
	public String pageRefresh() {
		return pageRefresh;
	}

	@Override
	public String producer() {
		return producer;
	}

	@Override
	public String channel() {
		return channel;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Accepts any FixedEventInfo, not just this class, and reads the other side through its
		// accessors. The seven required fields here are never null, so equals is called on them
		// directly.
		if (o instanceof FixedEventInfo) {
			FixedEventInfo that = (FixedEventInfo) o;
			return this.publisher.equals(that.publisher())
					&& this.platform.equals(that.platform())
					&& this.area.equals(that.area())
					&& this.aggregate.equals(that.aggregate())
					&& this.property.equals(that.property())
					&& this.network.equals(that.network())
					&& this.pageRefresh.equals(that.pageRefresh())
					&& (this.producer == null ? that.producer() == null : this.producer.equals(that.producer()))
					&& (this.channel == null ? that.channel() == null : this.channel.equals(that.channel()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then
		// XORs in the field's hash, with null counting as 0. This uses the same fields as equals,
		// so equal values give equal hashes.
		int h$ = 1;
		h$ *= 1000003;
		h$ ^= publisher.hashCode();
		h$ *= 1000003;
		h$ ^= platform.hashCode();
		h$ *= 1000003;
		h$ ^= area.hashCode();
		h$ *= 1000003;
		h$ ^= aggregate.hashCode();
		h$ *= 1000003;
		h$ ^= property.hashCode();
		h$ *= 1000003;
		h$ ^= network.hashCode();
		h$ *= 1000003;
		h$ ^= pageRefresh.hashCode();
		h$ *= 1000003;
		h$ ^= (producer == null) ? 0 : producer.hashCode();
		h$ *= 1000003;
		h$ ^= (channel == null) ? 0 : channel.hashCode();
		return h$;
	}

}
