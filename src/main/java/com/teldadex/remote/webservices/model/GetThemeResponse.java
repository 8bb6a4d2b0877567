package com.teldadex.remote.webservices.model;

import java.util.List;

/** The server's answer to get_theme: every theme in "data". */
public class GetThemeResponse {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response extends AddThemeResponse.Response {

        private List<Datum> data;

        public List<Datum> getData() {
            return data;
        }
    }

    /** One theme; a top-level theme has parent_id "0". */
    public static class Datum {

        private String id, theme, level, parent_id;
        /** In a tree row, "1" while the row is checked, else "0". */
        public String status;

        public Datum(String id, String theme, String level, String parent_id, String status) {
            this.id = id;
            this.theme = theme;
            this.level = level;
            this.parent_id = parent_id;
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getTheme() {
            return theme;
        }

        public String getLevel() {
            return level;
        }

        public String getParent_id() {
            return parent_id;
        }
    }
}
