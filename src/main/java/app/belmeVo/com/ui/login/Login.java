/*
 * Routes the launcher straight to Choose when a user name and password are already stored.
 * Otherwise it shows the login screen, whose two buttons start a user login or a code activation
 * through LiveViewModel. Both login replies arrive in onLoginResponse, which stores the account
 * and opens Choose. The MAC is fetched once through the view model and kept in preferences for the
 * activation call. Every reply also drives the spinner and the message line.
 */
package app.belmeVo.com.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.login.LoginBody;
import app.belmeVo.com.data.model.login.LoginResponse;
import app.belmeVo.com.data.model.login.MacResponse;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.Choose;
import app.belmeVo.com.ui.LiveViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The launcher. A stored user name and password go straight to the main menu; otherwise the user
 * logs in, or activates the device with a code sent with its MAC.
 */
public class Login extends AppCompatActivity {
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_mac)
    TextView tv_mac;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    private PreferencesHelper helper;
    private LiveViewModel viewModel;
    private String deviceId;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = ZalApp.getPreferencesHelper();
        // Both values must be non-null. Returning before setContentView leaves the bound views and
        // viewModel unset; openChoose finishes this activity right away.
        if (helper.getUserName() != null && helper.getPassword() != null) {
            openChoose();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // ANDROID_ID serves as the uid sent on activation and as the key for the MAC request.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        // User and MAC login replies share one handler, since both carry a LoginResponse.
        viewModel.getLoginUserLiveData().observe(this, this::onLoginResponse);
        viewModel.getLoginMACLiveData().observe(this, this::onLoginResponse);
        viewModel.getMacLiveData().observe(this, this::onMacResponse);
        // The MAC is requested only when none is stored. onMacResponse stores it, so later
        // launches show it without a request.
        if (helper.getMAC() == null) {
            viewModel.getMac(deviceId);
        } else {
            tv_mac.setText("MAC: " + helper.getMAC());
        }
    }

    @OnClick(R.id.btn_login)
    void login() {
        // The trimmed values are checked and sent. The user name is checked first, so when both
        // fields are empty only it shows an error.
        String userName = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (userName.isEmpty()) {
            et_username.setError("please write user name");
        } else if (password.isEmpty()) {
            et_password.setError("please write password");
        } else {
            viewModel.login(userName, password);
        }
    }

    @OnClick(R.id.btn_activate)
    void activate() {
        String code = et_code.getText().toString().trim();
        if (code.isEmpty()) {
            et_code.setError("please write code");
        } else {
            // getMAC returns whatever is stored now, which is null if the MAC request has not yet
            // succeeded.
            viewModel.login(new LoginBody(code, deviceId, helper.getMAC(), getString(R.string.app_name)));
        }
    }

    private void onMacResponse(Resource<MacResponse> resource) {
        // The spinner and message update for every state, before the success case stores the MAC.
        showLoading(resource);
        if (resource.status == Resource.Status.SUCCESS) {
            helper.setMAC(resource.data.getMac());
            tv_mac.setText("MAC: " + resource.data.getMac());
        }
    }

    /**
     * Stores the account the panel answered with: its user, the server address the other screens
     * put before /player_api.php, and the expiry in epoch seconds (none when unlimited).
     */
    private void onLoginResponse(Resource<LoginResponse> resource) {
        showLoading(resource);
        // Loading and error states stop here, after showLoading has shown them.
        if (resource.status != Resource.Status.SUCCESS)
            return;
        LoginResponse.UserInfo user = resource.data.getUserInfo();
        LoginResponse.ServerInfo server = resource.data.getServerInfo();
        helper.setUserName(user.getUsername());
        helper.setPassword(user.getPassword());
        helper.setUrl(server.getServerProtocol() + "://" + server.getUrl() + ":" + server.getPort());
        helper.setExpirationDate(user.getExpDate());
        // The account is stored before leaving, so onCreate skips this screen on the next launch.
        openChoose();
    }

    private void showLoading(Resource<?> resource) {
        // The spinner shows only while LOADING. The message line shows the error text on ERROR and
        // is emptied for every other state.
        loadingView.setVisibility(resource.status == Resource.Status.LOADING ? View.VISIBLE : View.GONE);
        tv_message.setText(resource.status == Resource.Status.ERROR ? resource.message : "");
    }

    private void openChoose() {
        startActivity(new Intent(this, Choose.class));
        // finish removes Login from the back stack, so Back from Choose does not return here.
        finish();
    }
}
