/*
 * Carries one of two credential sets, chosen by the constructor called. Fields have no JSON names,
 * so any serializer writes them under the Java names as they stand.
 */
package app.belmeVo.com.data.model.login;

/**
 * Either a user name and password, or an activation code with the device's id, MAC and app name.
 */
public class LoginBody {

    private String username;
    private String password;
    private String code;
    private String uid;
    private String macAddress;
    private String app;

    /**
     * Leaves code, uid, macAddress and app null.
     */
    public LoginBody(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Leaves username and password null; arguments go in the order code, uid, MAC, app.
     */
    public LoginBody(String code, String uid, String macAddress, String app) {
        this.code = code;
        this.uid = uid;
        this.macAddress = macAddress;
        this.app = app;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getApp() {
        return app;
    }
}
