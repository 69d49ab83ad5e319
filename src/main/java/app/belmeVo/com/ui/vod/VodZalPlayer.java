package app.belmeVo.com.ui.vod;

import androidx.appcompat.app.AppCompatActivity;

public class VodZalPlayer extends AppCompatActivity {
}
