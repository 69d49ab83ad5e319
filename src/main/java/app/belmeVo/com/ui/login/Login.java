package app.belmeVo.com.ui.login;

import androidx.appcompat.app.AppCompatActivity;

public class Login extends AppCompatActivity {
}
