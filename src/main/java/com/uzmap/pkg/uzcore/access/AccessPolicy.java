package com.uzmap.pkg.uzcore.access;

/**
 * ClassName: AccessPolicy<br/>
 * Function: 页面调用原生接口的访问策略<br/>
 * "*" allows every page, "local" only pages that are not remote, anything else is a
 * comma-separated list of url prefixes.
 */
public class AccessPolicy {

    private final boolean allowAll;
    private final boolean localOnly;
    private final String[] prefixes;

    public AccessPolicy(String access) {
        allowAll = "*".equals(access);
        localOnly = "local".equals(access);
        // The value is split even for "*" and "local", so isAllowed treats those strings as
        // prefixes too.
        prefixes = access.split(",");
    }

    public boolean allowAll() {
        return allowAll;
    }

    public boolean localOnly() {
        return localOnly;
    }

    public boolean isAllowed(String url) {
        for (String prefix : prefixes) {
            // Entries are trimmed, and empty ones are skipped, so a stray comma allows nothing
            // extra.
            prefix = prefix.trim();
            if (prefix.length() > 0 && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

}
