package app.belmeVo.com.data.model.login;

/**
 * Either a user name and password, or an activation code with the device's id, MAC and app name.
 */
public class LoginBody {

    private String username;
    private String password;
    private String acive;
    private String uid;
    private String macAddress;
    private String app;

    public LoginBody(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public LoginBody(String acive, String uid, String macAddress, String app) {
        this.acive = acive;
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

    public String getAcive() {
        return acive;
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
