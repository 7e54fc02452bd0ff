// Stand-in for the Facebook SDK's GraphResponse: the parsed answer and an error (not the real SDK).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookException error;

    public GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The whole parsed answer, or null when there was none. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Non-null when there was no token, the request failed, the status was not 200 or the answer has "error". */
    public FacebookException getError() {
        // Facebook's getError returns a FacebookRequestError, not a FacebookException.
        return error;
    }
}
