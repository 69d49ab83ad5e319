/*
 * Runs the home screen that picks between live TV, movies, series and recordings, and also hosts a
 * settings panel, a help panel and a list of lockable categories, all shown and hidden inside one
 * activity. The currentView string records which panel is showing; click handlers and the dialog
 * helpers set it, and onKeyDown reads it so the back key steps out one level at a time. Category
 * data comes from ChooseViewModel through LiveData into a shared list that AdapterCategories
 * renders. Settings such as the lock code, reboot flag, scale mode and player type are read from
 * and written to PreferencesHelper. A time-tick receiver refreshes the clock while the activity is
 * started.
 */
package app.belmeVo.com.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.live.LiveZalPlayer;
import app.belmeVo.com.ui.live.subMenu.AdapterCategories;
import app.belmeVo.com.ui.login.Login;
import app.belmeVo.com.ui.vod.VodZalPlayer;
import app.belmeVo.com.ui.vod.movies.MoviesActivity;
import app.belmeVo.com.ui.vod.series.SeriesActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Also receives focus, lock and selection callbacks from AdapterCategories; only LockCategory does
 * any work.
 */
public class Choose extends AppCompatActivity implements AdapterCategories.ICategoriesCallback {
    public static final String MOBILE = "mobile";
    public static final String TV = "tv";
    public static final String TABLET = "tablet";
    /**
     * Set in onCreate from the device type and later used to pick phone or TV dialog layouts and
     * widths.
     */
    public String device_type;
    ChooseViewModel viewModel;
    PreferencesHelper helper;
    @BindView(R.id.linearLive)
    LinearLayout live;
    @BindView(R.id.linearMovies)
    LinearLayout movies;
    @BindView(R.id.linearSeries)
    LinearLayout series;
    @BindView(R.id.linearRecorded)
    LinearLayout recordedTile;
    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.current_date)
    TextView current_date;

    @BindView(R.id.chooseFr)
    FrameLayout chooseFr;

    BroadcastReceiver _broadcastReceiver;

    /**
     * Both formats fix an English locale so clock and month names look the same whatever the
     * device language is.
     */
    private final SimpleDateFormat _sdfWatchTime = new SimpleDateFormat("HH:mm", new Locale("en"));
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("en"));
    /**
     * Kept as a field so the item-click lambda in CreateAlertDialogWithRadioButtonGroup can
     * dismiss the dialog that is created after that lambda.
     */
    AlertDialog alertDialog1;

    @BindView(R.id.img_setting_choose)
    ImageView img_setting_choose;

    //categories
    @BindView(R.id.rv_categorySubMenu)
    RecyclerView rv_categoryS;
    @BindView(R.id.categoryLayoutMenu)
    ConstraintLayout categoryLayoutMenu;

    //mobile and tv
    @BindView(R.id.customizeSettingsView)
    ConstraintLayout customizeSettingsView;
    @BindView(R.id.expireDateLayout)
    LinearLayout expireDateLayout;
    @BindView(R.id.linearClearDisk)
    LinearLayout linearClearDisk;
    @BindView(R.id.checkboxReboot)
    CheckBox checkboxReboot;
    @BindView(R.id.linearReboot)
    LinearLayout linearReboot;
    @BindView(R.id.checkboxEPG)
    CheckBox checkboxEPG;
    @BindView(R.id.linearAspectRatio)
    LinearLayout linearAspectRatio;
    @BindView(R.id.linearShowEPG)
    LinearLayout linearShowEPG;
    @BindView(R.id.tv_help)
    TextView tv_help;
    @BindView(R.id.tv_lock_category)
    TextView tv_lock_category;

    @BindView(R.id.help_View)
    ConstraintLayout help_View;
    @BindView(R.id.first_layout_help)
    LinearLayout first_layout_help;
    @BindView(R.id.tv_App_Version)
    TextView tv_App_Version;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_password)
    TextView tv_password;
    @BindView(R.id.tv_Date)
    TextView tv_Date;
    @BindView(R.id.tv_device)
    TextView tv_device;
    @BindView(R.id.tv_OS_Version)
    TextView tv_OS_Version;
    @BindView(R.id.tv_expireDate)
    TextView tv_expireDate;

    /**
     * Holds one of the four panel constants below; every assignment in this class uses one of
     * them, and onKeyDown switches on it to route the back key.
     */
    private String currentView = CHOOSE;
    private static final String CHOOSE = "choose";
    private static final String SUB_MENU_CAT = "sub_menu_cat";
    private static final String CUSTOMIZE_SETTINGS = "customize_settings";
    private static final String HELP = "help";

    //categories
    private ArrayList<LiveCategoryModel> categories = new ArrayList<>();
    /**
     * The categories list above is handed to the adapter in onCreate and is only ever cleared and
     * refilled, never reassigned, so this instance stays the one the adapter was built with.
     */
    private RecyclerView.LayoutManager layoutManagerCat;
    private AdapterCategories adapterCat;
    private LiveCategoryModel oOldCategory;
    private LiveCategoryModel oNewCategory;
    private int oOldCategoryP = 0;
    private int oNewCategoryP = 0;
    private String password;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A device type of 0 selects the phone layout and sets MOBILE; 1 or 2 select the TV layout
        // and set TV.
        int deviceType = ZalApp.getDeviceType(this);
        switch (deviceType) {
            case 0:
                device_type = MOBILE;
                setContentView(R.layout.activity_choose_phone);
                break;
            case 1:
            case 2:
                device_type = TV;
                setContentView(R.layout.activity_choose_tv);
                break;
        }
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // that was just inflated.
        ButterKnife.bind(this);
        current_time.setText(_sdfWatchTime.format(new Date()));
        current_date.setText(dateFormat.format(new Date()));

        viewModel = ViewModelProviders.of(this).get(ChooseViewModel.class);
        // LiveData only delivers to an observer once the owner is started, so adapterCat, created
        // a few lines below, already exists when onCategoryResponse first runs.
        viewModel.getCategoryLiveData().observe(this, this::onCategoryResponse);

        adapterCat = new AdapterCategories(this, categories, 0, this);
        layoutManagerCat = new LinearLayoutManager(this);

        rv_categoryS.setLayoutManager(layoutManagerCat);
        rv_categoryS.setHasFixedSize(true);
        rv_categoryS.setAdapter(adapterCat);

        // Keeps the screen awake and puts the window into fullscreen with a translucent navigation
        // bar; hideSystemUI and onWindowFocusChanged reapply the hiding later.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        helper = ZalApp.getPreferencesHelper();
        // Seeds a default lock code on first run so the password dialogs always have a stored
        // value to compare against.
        if (helper.getPassLock() == null) {
            helper.setPassLock("0000");
        }

        Fabric.with(this, new Crashlytics());
        userName = helper.getUserName();
        password = helper.getPassword();

        // Gives each main tile and the settings icon its grow-on-focus animation, then puts
        // initial focus on the live tile for remote control navigation.
        setAnimation(live);
        setAnimation(movies);
        setAnimation(series);
        setAnimation(img_setting_choose);
        live.requestFocus();
        // The expiration is stored as a numeric string of seconds; null means no expiry and is
        // shown as an unlimited license.
        String expirationDate = helper.getExpirationDate();
        if (expirationDate != null) {
            long timeStamp = Long.parseLong(expirationDate);
            tv_expireDate.setText(getDateCurrentTimeZone(timeStamp));
        } else {
            tv_expireDate.setText("Unlimited license");

        }

    }


    /**
     * A null update from the LiveData is ignored, leaving the currently shown categories
     * unchanged.
     */
    private void onCategoryResponse(List<LiveCategoryModel> categories) {
        if (categories != null) {
            onCategorySuccess(categories);
        }
    }

    /**
     * When more than one category arrives, the first two are dropped before display: 5 entries
     * give 3 rows, 2 entries give none, and a single entry is kept as is. The removal changes the
     * list object passed in, not a copy.
     */
    private void onCategorySuccess(List<LiveCategoryModel> categories) {
        if (categories.size() > 1) {
            categories.remove(0);
            categories.remove(0);
        }

        // Cleared and refilled in place so the adapter sees the new rows on the
        // notifyDataSetChanged call below.
        this.categories.clear();
        this.categories.addAll(categories);

        adapterCat.notifyDataSetChanged();
    }

    @Override
    public void CategoryFocused(LiveCategoryModel category) {

    }

    /**
     * Toggles the lock on a category: isLocked of 1 means locked, so it is unlocked through the
     * view model, and any other value locks it. In both cases the adapter is told to keep the
     * clicked position in view and redraw.
     */
    @Override
    public void LockCategory(LiveCategoryModel category, int position) {

        if (category.getIsLocked() == 1) {
            viewModel.RemoveCategoryFromLocked(category);
            adapterCat.setScrollToPosition(position);
            adapterCat.notifyDataSetChanged();
        } else {
            viewModel.AddCategoryFromLocked(category);
            adapterCat.setScrollToPosition(position);
            adapterCat.notifyDataSetChanged();
        }
    }

    @Override
    public void showCategoryChannels(LiveCategoryModel category, int adapterPosition) {
    }

    /**
     * Deletes the app cache directory recursively; any exception is swallowed, so the toast only
     * appears when deleteDir returns without throwing, whether or not every file was removed.
     */
    @OnClick(R.id.linearClearDisk)
    void clearDisk() {
        try {
            deleteDir(this.getCacheDir());
            Toast.makeText(this, "Disk Cleared", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Works depth first: each child is deleted recursively and the first failure returns false at
     * once, leaving the rest in place; a directory is removed only after all its children. An
     * empty directory skips the loop and is deleted directly, a plain file is deleted directly,
     * and null or a missing path returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Flips the EPG checkbox on each click of its row.
     */
    @OnClick(R.id.linearShowEPG)
    void showEPG() {
        if (checkboxEPG.isChecked()) {
            checkboxEPG.setChecked(false);
        } else {
            checkboxEPG.setChecked(true);
        }
    }

    /**
     * Keeps the checkbox and the stored reboot flag in step: checked means 1, unchecked means 0.
     * showCustomizeSettings reloads the checkbox from the stored flag.
     */
    @OnClick(R.id.linearReboot)
    void reboot() {
        if (checkboxReboot.isChecked()) {
            helper.setReboot(0);
            checkboxReboot.setChecked(false);
        } else {
            helper.setReboot(1);
            checkboxReboot.setChecked(true);
        }
    }

    @OnClick(R.id.linearLive)
    void GoLive() {
        startActivity(new Intent(this, LiveZalPlayer.class));
    }

    @OnClick(R.id.linearMovies)
    void GoMovies() {
        startActivity(new Intent(this, MoviesActivity.class));
    }

    @OnClick(R.id.linearSeries)
    void GoSeries() {
        startActivity(new Intent(this, SeriesActivity.class));

    }

    @OnClick(R.id.linearAspectRatio)
    void showAspectRatio() {
        CreateAlertDialogWithRadioButtonGroup();
    }

    @OnClick(R.id.tv_help)
    void showHelp() {
        showHelpView();
    }

    /**
     * Opens the same player used for video on demand, passing a type extra of "recorded".
     */
    @OnClick(R.id.linearRecorded)
    void recorded() {
        Intent intent = new Intent(this, VodZalPlayer.class);
        intent.putExtra("type", "recorded");
        startActivity(intent);
    }

    /**
     * Replaces the four tiles and the settings icon with the settings panel and sets currentView
     * so the back key later calls hideCustomizeSettings.
     */
    @OnClick(R.id.img_setting_choose)
    void showCustomizeSettings() {
        live.setVisibility(View.GONE);
        movies.setVisibility(View.GONE);
        series.setVisibility(View.GONE);
        recordedTile.setVisibility(View.GONE);
        img_setting_choose.setVisibility(View.GONE);
        currentView = CUSTOMIZE_SETTINGS;
        customizeSettingsView.setVisibility(View.VISIBLE);
        tv_help.requestFocus();
        // The checkbox is synced from the stored flag each time the panel opens, because reboot()
        // is the only place that changes both together.
        if (helper.getReboot() == 1) {
            checkboxReboot.setChecked(true);

        } else {
            checkboxReboot.setChecked(false);
        }
    }

    //show categories
    @OnClick(R.id.categoryLock)
    void categoryLock() {
        openPasswordDialog();
    }

    /**
     * Clears stored preferences and the local database, opens the login screen, and finishes this
     * activity so back does not return to a signed-out home screen.
     */
    @OnClick(R.id.SignOut)
    void SignOut() {
        helper.clear();
        viewModel.clearDatabase();
        startActivity(
                new Intent(this, Login.class)
        );
        finish();
    }

    @OnClick(R.id.ChangePassword)
    void ChangePassword() {
        openChangePasswordDialog();
    }

    @OnClick(R.id.ChangePlayer)
    void ChangePlayer() {
        openChangePlayerDialog();
    }

    /**
     * Opens the product web page in whatever app handles an ACTION_VIEW of that URI.
     */
    @OnClick(R.id.mainLayoutTv)
    public void appInfo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.streamhub.example"));
        startActivity(intent);
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 so the cast rounds to the nearest
     * pixel: at density 2.0, 450 dp gives 900.5 and then 900.
     */
    private int dpToPx(int dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds a lock-code prompt whose input is capped at four characters by the length filter.
     */
    @SuppressLint("DefaultLocale")
    public void addCategoryDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Password Lock");

        final EditText editPass = new EditText(this);
        editPass.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        editPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editPass.setTextColor(ContextCompat.getColor(this, R.color.lb_tv_white));
        editPass.setLines(1);
        editPass.setSingleLine(true);
        editPass.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), dpToPx(20));
        builder.setView(editPass);

        // Buttons added through the builder close the dialog right after the listener returns, so
        // the error messages are shown on a dialog that is already closing.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks run in order, so only the first failing rule sets an error: empty input,
                // then fewer than three characters, then a mismatch with the stored lock code.
                Boolean correct = true;
                if (editPass.getText().toString().length() == 0) {
                    editPass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (editPass.getText().toString().length() < 3) {
                    editPass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (!helper.getPassLock().equals(editPass.getText().toString())) {
                    editPass.setError("wrong password");
                    Toast.makeText(Choose.this, "wrong password", Toast.LENGTH_SHORT).show();
                    correct = false;
                }

                if (correct) {
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog only closes through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        editPass.requestFocus();
    }

    /**
     * Prompts for the lock code in a dialog built from a bare EditText and opens the category list
     * on a correct entry.
     */
    private void openPasswordDialog1() {

        final EditText editPass = new EditText(this);
        editPass.setMaxLines(1);
        editPass.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editPass.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
        editPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPass.setSelection(editPass.getText().length());

        // The positive button is created with a null listener and given its real listener in the
        // show listener below, which stops the dialog from closing on a wrong entry.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(editPass).setTitle("Password")
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
        alertDialog.setOnShowListener(dialog -> {
            // The width is fixed and the height follows the content.
            alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Buttons exist only once the dialog is showing, which is why they are looked up
            // inside the show listener.
            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                Boolean correct = true;

                // Same three ordered checks as the other lock prompts: empty, shorter than three
                // characters, or different from the stored lock code.
                if (editPass.getText().toString().length() == 0) {
                    editPass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (editPass.getText().toString().length() < 3) {
                    editPass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (helper.getPassLock()
                        .equals(editPass.getText().toString()) == false) {
                    editPass.setError("wrong password");
                    Toast.makeText(Choose.this, "wrong password", Toast.LENGTH_SHORT).show();
                    correct = false;
                }

                if (correct) {
                    showCategories();
                }
            });
            Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            button2.setOnClickListener(view -> {
                dialog.cancel();
            });
        });
        alertDialog.show();
    }

    /**
     * Asks for the lock code with the phone or TV password layout; a correct entry opens the
     * category list and closes the dialog, while a wrong one keeps it open with an error on the
     * field.
     */
    private void openPasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(Choose.this);
        View view;

        if (device_type.equals(MOBILE)) {
            view = inflater.inflate(R.layout.dialog_change_pass_phone, null);
        } else {
            view = inflater.inflate(R.layout.dialog_change_pass_tv, null);
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(Choose.this)
                .setView(view).create();

        // The inflated views are found inside the show listener so the lookups and listeners are
        // set up after the dialog has attached the layout.
        alertDialog.setOnShowListener(dialog -> {
            EditText editPass = view.findViewById(R.id.et_pass);
            TextView tv_close = view.findViewById(R.id.tv_close);
            TextView tv_ok = view.findViewById(R.id.tv_ok);

            editPass.requestFocus();

            // Only the TV layout gets a fixed 450 dp width; on phones the dialog keeps its default
            // size.
            if (!device_type.equals(MOBILE)) {
                alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            tv_ok.setOnClickListener(v -> {

                Boolean correct = true;
                if (editPass.getText().toString().length() == 0) {
                    editPass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (editPass.getText().toString().length() < 3) {
                    editPass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (helper.getPassLock()
                        .equals(editPass.getText().toString()) == false) {
                    editPass.setError("wrong password");
                    Toast.makeText(Choose.this, "wrong password", Toast.LENGTH_SHORT).show();
                    correct = false;
                }

                // showCategories runs before dismiss, so the category list is already visible and
                // focused when the dialog goes away.
                if (correct) {
                    showCategories();
                    alertDialog.dismiss();
                }
            });

            tv_close.setOnClickListener(v -> dialog.cancel());

        });
        alertDialog.show();
    }

    /**
     * Reuses the password dialog layout for changing the lock code, retitling it and revealing the
     * new and confirm fields that the plain prompt leaves hidden.
     */
    private void openChangePasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(Choose.this);
        View view;

        if (device_type.equals(MOBILE)) {
            view = inflater.inflate(R.layout.dialog_change_pass_phone, null);
        } else {
            view = inflater.inflate(R.layout.dialog_change_pass_tv, null);
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(Choose.this)
                .setView(view).create();

        alertDialog.setOnShowListener(dialog -> {

            TextView text_header = view.findViewById(R.id.text_header);
            EditText edit_old_pass = view.findViewById(R.id.et_pass);
            EditText edit_new_pass = view.findViewById(R.id.et_new_pass);
            EditText edit_confirm_pass = view.findViewById(R.id.et_confirm_pass);
            TextView tv_close = view.findViewById(R.id.tv_close);
            TextView tv_ok = view.findViewById(R.id.tv_ok);

            text_header.setText("Change password");
            edit_old_pass.setHint("Old Password");
            edit_new_pass.setVisibility(View.VISIBLE);
            edit_confirm_pass.setVisibility(View.VISIBLE);

            edit_old_pass.requestFocus();

            if (!device_type.equals(MOBILE)) {
                alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            tv_ok.setOnClickListener(v -> {

                Boolean correct = true;
                // Checks run in order and stop at the first failure: old code empty, old code
                // shorter than three characters, old code different from the stored one, new code
                // shorter than three characters, then new and confirm entries not equal. For
                // example an old code that matches, a new code of 12345 and a confirm of 1234 fail
                // only on the last rule.
                if (edit_old_pass.getText().toString().length() == 0) {
                    edit_old_pass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (edit_old_pass.getText().toString().length() < 3) {
                    edit_old_pass.setError("please write password");
                    Toast.makeText(Choose.this, "please write password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (helper.getPassLock()
                        .equals(edit_old_pass.getText().toString()) == false) {
                    edit_old_pass.setError("wrong password");
                    Toast.makeText(Choose.this, "wrong password", Toast.LENGTH_SHORT).show();
                    correct = false;
                } else if (edit_new_pass.getText().length() < 3) {
                    edit_new_pass.setError("The new password must be at least four letters");
                    Toast.makeText(Choose.this, "The new password must be at least four letters", Toast.LENGTH_LONG).show();
                    correct = false;
                } else if (!edit_new_pass.getText().toString().equals(edit_confirm_pass.getText().toString())) {
                    edit_confirm_pass.setError("The password is not match");
                    Toast.makeText(Choose.this, "The password is not match", Toast.LENGTH_LONG).show();
                    correct = false;
                }


                // Only when every check passes is the new code stored, and it then becomes the
                // value every lock prompt compares against.
                if (correct) {
                    helper.setPassLock(edit_new_pass.getText().toString());
                    Toast.makeText(Choose.this, "Password successfully changed",
                            Toast.LENGTH_LONG).show();
                    alertDialog.dismiss();
                }
            });

            tv_close.setOnClickListener(v -> dialog.cancel());

        });
        alertDialog.show();
    }

    /**
     * Lets the user pick one of three players; the choice is stored as 1 for tv_vlc, 2 for tv_exo
     * and 3 for tv_ijk through static PreferencesHelper methods, and the matching check icon is
     * the only one made visible.
     */
    private void openChangePlayerDialog() {
        LayoutInflater inflater = LayoutInflater.from(Choose.this);
        View view = inflater.inflate(R.layout.dialog_change_player, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(Choose.this)
                .setView(view).create();

        alertDialog.setOnShowListener(dialog -> {

            LinearLayout tv_vlc = view.findViewById(R.id.tv_vlc);
            ImageView img_vlc = view.findViewById(R.id.img_vlc);
            LinearLayout tv_exo = view.findViewById(R.id.tv_exo);
            ImageView img_exo = view.findViewById(R.id.img_exo);
            LinearLayout tv_ijk = view.findViewById(R.id.tv_ijk);
            ImageView img_ijk = view.findViewById(R.id.img_ijk);

            // Phones get a 350 dp wide dialog; TV gets 450 dp and makes the first two rows
            // focusable so a remote can move between them.
            if (device_type.equals(MOBILE)) {
                alertDialog.getWindow().setLayout(dpToPx(350), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                alertDialog.getWindow().setLayout(dpToPx(450), ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_vlc.setFocusable(true);
                tv_vlc.setFocusableInTouchMode(true);
                tv_exo.setFocusable(true);
                tv_exo.setFocusableInTouchMode(true);
            }

            // Each row stores its number, updates the check icons, shows a toast and closes the
            // dialog; the icon changes are made on a dialog that is being dismissed.
            tv_vlc.setOnClickListener(v -> {

                PreferencesHelper.setPlayerType(1);
                img_vlc.setVisibility(View.VISIBLE);
                img_exo.setVisibility(View.GONE);
                img_ijk.setVisibility(View.GONE);
                Toast.makeText(Choose.this,
                        "VLC Player has been activated", Toast.LENGTH_LONG)
                        .show();
                alertDialog.dismiss();
                tv_vlc.requestFocus();
            });

            tv_exo.setOnClickListener(v -> {
                PreferencesHelper.setPlayerType(2);
                img_vlc.setVisibility(View.GONE);
                img_ijk.setVisibility(View.GONE);
                img_exo.setVisibility(View.VISIBLE);
                Toast.makeText(Choose.this,
                        "Exo Player has been activated", Toast.LENGTH_LONG)
                        .show();
                alertDialog.dismiss();
                tv_exo.requestFocus();
            });

            tv_ijk.setOnClickListener(v -> {
                PreferencesHelper.setPlayerType(3);
                img_vlc.setVisibility(View.GONE);
                img_exo.setVisibility(View.GONE);
                img_ijk.setVisibility(View.VISIBLE);
                Toast.makeText(Choose.this,
                        "Any-Video Player has been activated", Toast.LENGTH_LONG)
                        .show();
                alertDialog.dismiss();
                tv_ijk.requestFocus();

            });

            // Marks and focuses the stored choice when the dialog opens; a stored value other than
            // 1, 2 or 3 leaves the icons as the layout sets them and requests no focus.
            int type = PreferencesHelper.getPlayerType();

            if (type == 1) {
                img_vlc.setVisibility(View.VISIBLE);
                img_exo.setVisibility(View.GONE);
                img_ijk.setVisibility(View.GONE);
                tv_vlc.requestFocus();
            } else if (type == 2) {
                img_vlc.setVisibility(View.GONE);
                img_ijk.setVisibility(View.GONE);
                img_exo.setVisibility(View.VISIBLE);
                tv_exo.requestFocus();
            } else if (type == 3) {
                img_vlc.setVisibility(View.GONE);
                img_exo.setVisibility(View.GONE);
                img_ijk.setVisibility(View.VISIBLE);
                tv_ijk.requestFocus();
            }


        });

        alertDialog.show();

    }

    /**
     * Both animator sets are built once per view and reused on each focus change: gaining focus
     * scales the view to 1.2 and raises its elevation to 20 over 200 ms, and losing focus returns
     * it to 1.0 and 0. Calling this replaces any focus listener the view already had.
     */
    private void setAnimation(View view) {
        ObjectAnimator grow_elevation = ObjectAnimator.ofFloat(view, "elevation", 20f);
        ObjectAnimator grow_x = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
        ObjectAnimator grow_y = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);
        grow_elevation.setDuration(200);
        grow_x.setDuration(200);
        grow_y.setDuration(200);

        ObjectAnimator shrink_elevation = ObjectAnimator.ofFloat(view, "elevation", 0f);
        ObjectAnimator shrink_x = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator shrink_y = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        shrink_elevation.setDuration(200);
        shrink_x.setDuration(200);
        shrink_y.setDuration(200);

        AnimatorSet enlargeAnimator = new AnimatorSet();
        enlargeAnimator.play(grow_elevation).with(grow_x).with(grow_y);
        AnimatorSet shrinkAnimator = new AnimatorSet();
        shrinkAnimator.play(shrink_elevation).with(shrink_x).with(shrink_y);

        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                enlargeAnimator.start();
            } else {
                shrinkAnimator.start();
            }
        });
    }

    /**
     * Swaps the settings panel for the category list and switches the adapter into lock mode, so
     * back from here returns to CUSTOMIZE_SETTINGS through onKeyDown.
     */
    private void showCategories() {
        img_setting_choose.setVisibility(View.GONE);
        customizeSettingsView.setVisibility(View.GONE);

        currentView = SUB_MENU_CAT;
        // The adapter is told the current view and lock mode before notifyDataSetChanged so the
        // rows rebind with the new mode.
        adapterCat.setCurrentView(currentView);
        adapterCat.setLockMode(true);
        adapterCat.notifyDataSetChanged();
        categoryLayoutMenu.setVisibility(View.VISIBLE);
        rv_categoryS.requestFocus();
    }

    /**
     * Returns from help to the settings panel; the second focus request runs last, so focus lands
     * on the help entry the user came from.
     */
    private void hideHelpView() {
        help_View.setVisibility(View.GONE);

        currentView = CUSTOMIZE_SETTINGS;
        customizeSettingsView.requestFocus();
        tv_help.requestFocus();
    }

    /**
     * Fills the help panel each time it opens from stored credentials, the stored expiration and
     * the device build fields; the version text is a fixed string.
     */
    private void showHelpView() {
        help_View.setVisibility(View.VISIBLE);

        currentView = HELP;
        tv_App_Version.setText("1.0");
        tv_userName.setText(userName);
        tv_password.setText(password);
        String expirationDate = helper.getExpirationDate();
        if (expirationDate != null) {
            long timeStamp = Long.parseLong(expirationDate);
            tv_Date.setText(getDateCurrentTimeZone(timeStamp));
        } else {
            tv_Date.setText("Unlimited license");
        }
        tv_OS_Version.setText(Build.MODEL + " - " + Build.VERSION.RELEASE);
        tv_device.setText(Build.MANUFACTURER);

    }

    /**
     * Reverses showCustomizeSettings, restoring the tiles and the settings icon and setting
     * currentView back to CHOOSE.
     */
    private void hideCustomizeSettings() {
        live.setVisibility(View.VISIBLE);
        movies.setVisibility(View.VISIBLE);
        series.setVisibility(View.VISIBLE);
        recordedTile.setVisibility(View.VISIBLE);
        img_setting_choose.setVisibility(View.VISIBLE);

        currentView = CHOOSE;
        customizeSettingsView.setVisibility(View.GONE);
    }

    /**
     * Takes a timestamp in seconds, converts it to milliseconds, adds the default zone's offset at
     * that instant, and formats the result as yyyy-MM-dd. For example 86400 seconds becomes
     * 86,400,000 ms, and a zone offset of three hours adds 10,800,000 ms before formatting.
     */
    private String getDateCurrentTimeZone(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        calendar.setTimeInMillis(timestamp * 1000);
        calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        Date currentTimeZone = calendar.getTime();
        return sdf.format(currentTimeZone);
    }


    /**
     * Shows a two-choice list for the stored scale mode: "original" preselects the first row and
     * any other stored value preselects the second.
     */
    public void CreateAlertDialogWithRadioButtonGroup() {
        final CharSequence[] dialogList = {" Original - Keep original aspect ratio ",
                " Stretch - stretch video to fit display"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change Aspect Ratio.");
        final String scaleMode = helper.getScaleMode();
        int i = 0;
        if (scaleMode.equals("original")) {
            i = 0;
        } else {
            i = 1;
        }
        // Picking a row stores "original" or "stretch" at once and closes the dialog, with no
        // separate confirm button.
        builder.setSingleChoiceItems(dialogList, i, (dialog, item) -> {
            switch (item) {
                case 0:
                    helper.setScaleMode("original");
                    break;
                case 1:
                    helper.setScaleMode("stretch");
                    break;
            }
            alertDialog1.dismiss();
        });

        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    /**
     * Remote keys are routed by currentView: up and down keep their default focus movement for all
     * four panels, while back is always consumed and steps out one level.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switch (currentView) {
                    case CHOOSE:
                    case HELP:
                    case CUSTOMIZE_SETTINGS:
                    case SUB_MENU_CAT:
                        return super.onKeyDown(keyCode, event);
                    default:
                        return true;
                }
            case KeyEvent.KEYCODE_DPAD_UP:
                switch (currentView) {
                    case CHOOSE:
                    case HELP:
                    case CUSTOMIZE_SETTINGS:
                    case SUB_MENU_CAT:
                        return super.onKeyDown(keyCode, event);
                    default:
                        return true;
                }
            // Back unwinds one level per press: help to settings, settings to the tiles,
            // categories to settings, and from the tiles the normal back handling closes the
            // activity.
            case KeyEvent.KEYCODE_BACK:
                switch (currentView) {
                    case CHOOSE:
                        onBackPressed();
                        break;
                    case HELP:
                        hideHelpView();
                        break;
                    case CUSTOMIZE_SETTINGS:
                        hideCustomizeSettings();
                        break;
                    // Leaving the category list redoes the settings panel state by hand, since
                    // hideHelpView and showCustomizeSettings each set up a different panel; focus
                    // ends on the category lock entry.
                    case SUB_MENU_CAT:
                        img_setting_choose.setVisibility(View.VISIBLE);
                        categoryLayoutMenu.setVisibility(View.GONE);

                        currentView = CUSTOMIZE_SETTINGS;
                        customizeSettingsView.setVisibility(View.VISIBLE);
                        customizeSettingsView.requestFocus();
                        tv_lock_category.requestFocus();
                        break;
                    default:
                        onBackPressed();
                        break;
                }
                return true;
            default:
                Log.d("OnKey", String.valueOf(keyCode));
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The clock receiver is registered here and unregistered in onStop, so it only updates the
     * time and date views while the activity is started; the tick fires once a minute.
     */
    @Override
    protected void onStart() {
        super.onStart();
        hideSystemUI();
        _broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Compares the action string with ACTION_TIME_TICK, matching the only action the
                // filter below registers.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    current_time.setText(_sdfWatchTime.format(new Date()));
                    current_date.setText(dateFormat.format(new Date()));
                }

            }
        };
        this.registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();
        // A new receiver is created in each onStart, so this unregisters the one registered by the
        // most recent start.
        if (_broadcastReceiver != null) {
            this.unregisterReceiver(_broadcastReceiver);
        }
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode, so swiped-in bars hide
     * themselves again after a short time.
     */
    @SuppressLint("NewApi")
    private void hideSystemUI() {
        //hide navigation
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * When the window regains focus, for example after a dialog closes, the fullscreen flags and
     * the hidden navigation bar are applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

}
