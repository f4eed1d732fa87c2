// Stand-in for the AprilBrother beacon SDK Region: a beacon region (identifier, proximity UUID, major, minor).
package com.aprilbrother.aprilbrothersdk;

public class Region {
    private final String identifier;
    private final String proximityUUID;
    private final Integer major;
    private final Integer minor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    /** The stand-in's own inspection. */
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return "Region[" + identifier + ", " + proximityUUID + ", " + major + ", " + minor + "]";
    }
}
