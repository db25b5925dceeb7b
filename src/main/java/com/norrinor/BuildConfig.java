package com.norrinor;

import com.norrinor.core.CommonConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BuildConfig {

    public static final Integer version = 1;

    public static final String FLAVOR = "beachsoccerostia";

    /**
     * The one organization this single-organization build is tied to (CommonConfig's first value);
     * 0 would mean a build where the user chooses among several organizations.
     */
    public static final int ORG_ID = 1;

    public static final Map<String, CommonConfig.ReactionConfig> reactions = new LinkedHashMap<String, CommonConfig.ReactionConfig>() {{
        put("like", new CommonConfig.ReactionConfig("react_like", "ic_react_like_56dp", "#F25067"));
        put("happy", new CommonConfig.ReactionConfig("react_happy", "ic_react_victory_56dp", "#F4CE0F"));
        put("cheer", new CommonConfig.ReactionConfig("react_cheer", "ic_react_cheer_56dp", "#F4CE0F"));
        put("sad", new CommonConfig.ReactionConfig("react_sad", "ic_react_delusion_56dp", "#F4CE0F"));
        put("bored", new CommonConfig.ReactionConfig("react_bored", "ic_react_bored_56dp", "#F4CE0F"));
    }};
}
