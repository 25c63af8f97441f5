// Stand-in for Google Analytics (gms) HitBuilders: only the screen view hit the app sends
// (stubs/, see README).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
