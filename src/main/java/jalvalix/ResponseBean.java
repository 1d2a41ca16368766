/*
 * Gson target for the synServerTime reply: MainActivity accepts it only when code is 200 and then
 * reads time_ok and the three h2_ URLs from result. Field names must match the JSON keys, since
 * Gson maps by field name.
 */
package jalvalix;

public class ResponseBean {

    /**
     * Stays 0 when the JSON has no code, which fails the 200 check.
     */
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so Gson can create it without an outer ResponseBean instance and fill its
     * private fields by reflection.
     */
    public static class ResultBean {

        /**
         * MainActivity replaces every .html in this text with .js, and the result becomes the game
         * URL.
         */
        private String time_ok;
        private String build_version;
        private String need_notice;
        private String h2_release_api;
        private String h2_release_router;
        private String h2_log_url;

        public String getBuild_version() {
            return build_version;
        }

        public void setBuild_version(String build_version) {
            this.build_version = build_version;
        }

        public String getH2_log_url() {
            return h2_log_url;
        }

        public void setH2_log_url(String h2_log_url) {
            this.h2_log_url = h2_log_url;
        }

        public String getH2_release_api() {
            return h2_release_api;
        }

        public void setH2_release_api(String h2_release_api) {
            this.h2_release_api = h2_release_api;
        }

        public String getH2_release_router() {
            return h2_release_router;
        }

        public void setH2_release_router(String h2_release_router) {
            this.h2_release_router = h2_release_router;
        }

        public String getNeed_notice() {
            return need_notice;
        }

        public void setNeed_notice(String need_notice) {
            this.need_notice = need_notice;
        }

        public String getTime_ok() {
            return time_ok;
        }

        public void setTime_ok(String time_ok) {
            this.time_ok = time_ok;
        }
    }
}
