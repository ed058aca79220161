// Stand-in for the bundled Tornerix (Krux) DMP SDK (not served): receives the user's segments.
package com.tornerix.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String formattedSegmentsString);
}
