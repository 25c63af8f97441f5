// Stand-in for the Facebook SDK's LoginResult: what a local-account login granted (stubs/, see README).
package com.facebook.login;

import java.util.Collections;
import java.util.Set;

public final class LoginResult {
    private final Set<String> recentlyGrantedPermissions;

    LoginResult(Set<String> recentlyGrantedPermissions) {
        this.recentlyGrantedPermissions = Collections.unmodifiableSet(recentlyGrantedPermissions);
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
