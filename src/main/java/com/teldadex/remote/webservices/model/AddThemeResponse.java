/*
 * Gson fills these models from the server's JSON by field name. The private fields need no
 * setters, and a key the answer lacks leaves its field null.
 */
package com.teldadex.remote.webservices.model;

/** The server's answer to add_theme: {"response": {"code": ..., "msg": ...}}. */
public class AddThemeResponse {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
