// Stand-in for the Tealium SDK (not served): a named command the tag manager can invoke with a JSON payload.
package com.tealium.internal.tagbridge;

import org.json.JSONObject;

public abstract class RemoteCommand {
    private final String name;
    private final String description;

    public RemoteCommand(String name, String description) {
        this.name = name;
        this.description = description;
    }

    protected abstract void onInvoke(Response response) throws Exception;

    @Override
    public String toString() {
        return name + " (" + description + ")";
    }

    public static class Response {
        private final JSONObject requestPayload;

        public Response(JSONObject requestPayload) {
            this.requestPayload = requestPayload;
        }

        public JSONObject getRequestPayload() {
            return requestPayload;
        }
    }
}
