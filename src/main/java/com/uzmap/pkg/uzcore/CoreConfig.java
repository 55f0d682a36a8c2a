/*
 * One shared set of engine settings, filled from the application's manifest meta-data by load and
 * read through the getters. MainActivity calls load in onCreate before anything reads the
 * settings. Until then the fields keep their defaults: no transparency, no immersive mode, a
 * "local" access policy and no forbidden names.
 */
package com.uzmap.pkg.uzcore;

import android.os.Bundle;

import com.uzmap.pkg.uzcore.access.AccessPolicy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * ClassName: CoreConfig<br/>
 * Function: 引擎配置，来自 manifest 中 application 的 meta-data<br/>
 */
public final class CoreConfig {

    private static final CoreConfig instance = new CoreConfig();

    private boolean backgroundTransparent;
    private boolean immersive;
    private AccessPolicy accessPolicy = new AccessPolicy("local");
    private Set<String> forbidden = new HashSet<String>();

    public static CoreConfig getInstance() {
        return instance;
    }

    /**
     * Reads the settings; a missing one keeps its default.
     */
    public void load(Bundle metaData) {
        // A null bundle is read as an empty one, so every setting falls back to its default.
        if (metaData == null) {
            metaData = new Bundle();
        }
        backgroundTransparent = metaData.getBoolean("backgroundTransparent", false);
        immersive = metaData.getBoolean("immersive", false);
        accessPolicy = new AccessPolicy(metaData.getString("access", "local"));
        // Each load replaces the set instead of adding to it. A value of "a.open, b.close" gives
        // {"a.open", "b.close"}, and a missing or empty value gives one empty entry.
        forbidden = new HashSet<String>();
        for (String name : metaData.getString("forbidden", "").split(",")) {
            forbidden.add(name.trim());
        }
    }

    public boolean isBackgroundTransparent() {
        return backgroundTransparent;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public AccessPolicy getAccessPolicy() {
        return accessPolicy;
    }

    /**
     * @param name "object.method"
     */
    public boolean isForbidden(String name) {
        return forbidden.contains(name);
    }

}
