package com.norrinor.core;

import java.util.Map;

/**
 * Immutable holder for app configuration values. The reactions map reference is stored exactly as
 * it is passed in.
 */
public class CommonConfig {

    private final int minVersionCode;
    private final int latestVersionCode;
    private final String baseUrl;
    private final String termsUrl;
    private final String supportUrl;
    private final String privacyUrl;
    private final Map<String, ReactionConfig> reactions;

    /**
     * The parameter order is privacyUrl then termsUrl, which differs from the field order. Callers
     * must pass the values in this order.
     */
    public CommonConfig(int minVersionCode, int latestVersionCode, String baseUrl, String privacyUrl,
                        String termsUrl, String supportUrl, Map<String, ReactionConfig> reactions) {
        this.minVersionCode = minVersionCode;
        this.latestVersionCode = latestVersionCode;
        this.baseUrl = baseUrl;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
        this.supportUrl = supportUrl;
        this.reactions = reactions;
    }

    /**
     * No check is made that minVersionCode is less than or equal to latestVersionCode.
     */
    public int getMinVersionCode() {
        return minVersionCode;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return supportUrl;
    }

    public Map<String, ReactionConfig> getReactions() {
        return reactions;
    }

    /**
     * Plain holder for one reaction entry inside the reactions map.
     */
    public static class ReactionConfig {
        public final String name;
        public final String imageUrl;
        public final String description;

        public ReactionConfig(String name, String imageUrl, String description) {
            this.name = name;
            this.imageUrl = imageUrl;
            this.description = description;
        }
    }
}
