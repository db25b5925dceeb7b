/*
 * Holds fixed build settings: organization id, latest version code, API version, app name,
 * endpoint root, white-label name, and reaction styles keyed by string. All values are set once by
 * the constructor and only read through getters. The reactions map is stored and returned as the
 * same reference that was passed in, so any change made through it is seen by every reader.
 */
package com.norrinor.core;

import java.util.Map;

public class CommonConfig {

    private final int orgId;
    private final int latestVersionCode;
    private final String apiVersion;
    private final String endpointRoot;
    private final String whiteLabelName;
    private final String appName;
    /**
     * Stored exactly as given. A null map passed in comes back as null from getReactions.
     */
    private final Map<String, ReactionConfig> reactions;

    /**
     * The parameter order is appName then endpointRoot, which differs from the field order. Callers
     * must pass the values in this order.
     */
    public CommonConfig(int orgId, int latestVersionCode, String apiVersion, String appName,
                        String endpointRoot, String whiteLabelName, Map<String, ReactionConfig> reactions) {
        this.orgId = orgId;
        this.latestVersionCode = latestVersionCode;
        this.apiVersion = apiVersion;
        this.appName = appName;
        this.endpointRoot = endpointRoot;
        this.whiteLabelName = whiteLabelName;
        this.reactions = reactions;
    }

    /**
     * The organization the build is tied to, or 0 when it serves several.
     */
    public int getOrgId() {
        return orgId;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getEndpointRoot() {
        return endpointRoot;
    }

    public String getWhiteLabelName() {
        return whiteLabelName;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public Map<String, ReactionConfig> getReactions() {
        return reactions;
    }

    /**
     * Display data for one reaction entry (name, icon name and color), held in public final fields
     * set by its constructor.
     */
    public static class ReactionConfig {
        public final String name;
        public final String iconName;
        public final String color;

        public ReactionConfig(String name, String iconName, String color) {
            this.name = name;
            this.iconName = iconName;
            this.color = color;
        }
    }
}
