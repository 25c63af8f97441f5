// Stand-in for the Facebook SDK's GraphResponse: carries the request's error, if any (stubs/, see README).
package com.facebook;

public final class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
