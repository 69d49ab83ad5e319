package app.belmeVo.com.data.model.login;

import com.squareup.moshi.Json;

/**
 * Answer of player_api.php and of the activation server: the account and the server it is served
 * from. A panel that refuses may answer with a message alone.
 */
public class LoginResponse {

    @Json(name = "user_info")
    private UserInfo userInfo;
    @Json(name = "server_info")
    private ServerInfo serverInfo;
    @Json(name = "message")
    private String message;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public String getMessage() {
        return message;
    }

    public static class UserInfo {
        @Json(name = "username")
        private String username;
        @Json(name = "password")
        private String password;
        @Json(name = "message")
        private String message;
        @Json(name = "auth")
        private int auth;
        /**
         * Epoch seconds as a decimal string, null for an account that never expires.
         */
        @Json(name = "exp_date")
        private String expDate;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getMessage() {
            return message;
        }

        public int getAuth() {
            return auth;
        }

        public String getExpDate() {
            return expDate;
        }
    }

    public static class ServerInfo {
        @Json(name = "url")
        private String url;
        @Json(name = "port")
        private String port;
        @Json(name = "server_protocol")
        private String serverProtocol;

        public String getUrl() {
            return url;
        }

        public String getPort() {
            return port;
        }

        public String getServerProtocol() {
            return serverProtocol;
        }
    }
}
