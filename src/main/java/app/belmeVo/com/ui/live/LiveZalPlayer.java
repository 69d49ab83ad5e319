/*
 * Drives the live screen from LiveViewModel. Its observers copy categories and channels into the
 * two lists the adapters hold, and route the guide, catch-up, record and download replies to the
 * handlers below. The adapters call back through the three interfaces when a category is focused
 * or clicked, when a channel is played or long-pressed, or when focus reaches a grid edge.
 * onKeyDown uses those edge flags to move focus between the two lists. Playing a channel stores
 * its stream id, which onCreate reads on the next start. Number keys collect into typedNumber, and
 * a delayed runnable plays that number.
 */
package app.belmeVo.com.ui.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.guide.ChannelGuide;
import app.belmeVo.com.data.model.guide.Epg;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.liveChannels.RecordResponse;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.LiveViewModel;
import app.belmeVo.com.ui.exo.PlayerExo;
import app.belmeVo.com.ui.live.search.AdapterSearch;
import app.belmeVo.com.ui.live.subMenu.AdapterCategories;
import app.belmeVo.com.ui.live.subMenu.AdapterChannels;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Live TV: categories on the left, their channels in a 4-column grid, a search over all channels,
 * and the guide of the channel in view. A channel's long press opens its small dialog
 * (favourite, guide, catch-up, record).
 */
public class LiveZalPlayer extends AppCompatActivity implements AdapterCategories.ICategoriesCallback,
        AdapterChannels.IChannelsCallback, AdapterSearch.ISearchCallback {
    /**
     * Tags set on both adapters through setCurrentView: this one while focus is in the categories,
     * SUB_MENU_CHA while it is in the channel grid. onKeyDown switches between them.
     */
    private static final String SUB_MENU_CAT = "sub_menu_cat";
    private static final String SUB_MENU_CHA = "sub_menu_cha";

    @BindView(R.id.rv_categories)
    RecyclerView rv_categories;
    @BindView(R.id.rv_channels)
    RecyclerView rv_channels;
    @BindView(R.id.rv_search)
    RecyclerView rv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_channel_info)
    TextView tv_channel_info;
    @BindView(R.id.tv_channel_number)
    TextView tv_channel_number;

    private LiveViewModel viewModel;
    private PreferencesHelper helper;
    private String device_type;
    /**
     * Both lists are owned here and shared with the adapters. Observers refill them in place with
     * clear and addAll, so each adapter keeps reading the same list object.
     */
    private final ArrayList<LiveCategoryModel> categories = new ArrayList<>();
    private final ArrayList<ChannelModel> channels = new ArrayList<>();
    private AdapterCategories adapterCategories;
    private AdapterChannels adapterChannels;
    private AdapterSearch adapterSearch;
    /**
     * The channel whose number, name and now/next titles tv_channel_info shows. onShortInfo
     * ignores replies while it is null.
     */
    private ChannelModel channelInView;
    /**
     * Edge flags set by the channel adapter through GoLeft and GoRight. onKeyDown reads them to
     * decide whether a D-pad press leaves the grid or stays in it.
     */
    private boolean goLeft;
    private boolean goRight;
    /**
     * A main-looper handler, so the delayed channel-number lookup runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Digits typed so far, emptied after each lookup.
     */
    private final StringBuilder typedNumber = new StringBuilder();
    /**
     * One Runnable is kept in a field because removeCallbacks matches by identity. A fresh method
     * reference each time would leave the earlier post pending.
     */
    private final Runnable playTypedNumber = this::playTypedNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // device type: 0 phone, 1 and 2 use the TV layout
        if (ZalApp.getDeviceType(this) == 0) {
            device_type = "mobile";
            setContentView(R.layout.activity_live_phone);
        } else {
            device_type = "tv";
            setContentView(R.layout.activity_live_tv);
        }
        // Binds the @BindView fields. It must follow setContentView, which creates those views in
        // the chosen layout.
        ButterKnife.bind(this);
        helper = ZalApp.getPreferencesHelper();
        viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);

        // The adapters start on the still empty lists, and the observers below fill them.
        adapterCategories = new AdapterCategories(this, categories, 0, this);
        adapterCategories.setCurrentView(SUB_MENU_CAT);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories.setAdapter(adapterCategories);
        adapterChannels = new AdapterChannels(this, channels, SUB_MENU_CAT, 0, this);
        rv_channels.setLayoutManager(new GridLayoutManager(this, 4));
        rv_channels.setAdapter(adapterChannels);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        // the remote's digits go to the channel number, not into the search field
        rv_categories.requestFocus();

        // Each category update replaces the whole list and redraws it.
        viewModel.getCategoryLiveData().observe(this, list -> {
            categories.clear();
            categories.addAll(list);
            adapterCategories.notifyDataSetChanged();
        });
        viewModel.getChannelsLiveData().observe(this, list -> {
            channels.clear();
            channels.addAll(list);
            adapterChannels.notifyDataSetChanged();
        });
        // The guide, catch-up, record and download replies each go to their own handler. They fire
        // after the matching view-model call from showChannelInView or the long-press dialog.
        viewModel.getChannelShortInfoLiveData().observe(this, this::onShortInfo);
        viewModel.getChannelInfoLiveData().observe(this, this::onDayGuide);
        viewModel.getChannelsGuideLiveData().observe(this, this::onCatchUpGuide);
        viewModel.getRecordLiveData().observe(this, this::onRecord);
        viewModel.getDownloadRecordLiveData().observe(this, this::onDownload);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search adapter is built on the first edit, over the channels the view model
                // returns at that moment. Later edits reuse it.
                if (adapterSearch == null) {
                    adapterSearch = new AdapterSearch(viewModel.getAllChannelsForChannelNumberSearch(), LiveZalPlayer.this, LiveZalPlayer.this);
                    rv_search.setAdapter(adapterSearch);
                }
                // Android's Filter works off the main thread and publishes its result back to the
                // adapter, so each keystroke starts a new filter pass.
                adapterSearch.getFilter().filter(s.toString());
            }
        });

        // Back to the channel played last: its category, and its guide in view.
        ChannelModel last = helper.getChannelId() == -1 ? null : viewModel.getChannelById(helper.getChannelId());
        // -1 from getChannelId means nothing is stored. An id the view model no longer finds also
        // gives null, and this step is skipped.
        if (last != null) {
            // Loading the category fills the grid through the channels observer, and
            // showChannelInView brings up the short guide.
            viewModel.getChannelsByCategoryId(last.getCategoryId());
            showChannelInView(last);
        }
    }

    private String streamUrl(ChannelModel channel) {
        // Example: stream id 42 gives <server url>/live/<user>/<password>/42.ts, using the values
        // Login stored.
        return helper.getUrl() + "/live/" + helper.getUserName() + "/" + helper.getPassword() + "/" + channel.getStreamId() + ".ts";
    }

    private void showChannelInView(ChannelModel channel) {
        // Set before the request, so onShortInfo labels its reply with this channel.
        channelInView = channel;
        tv_channel_info.setText(channel.getNum() + " - " + channel.getName());
        viewModel.getChannelShortInfo(String.valueOf(channel.getStreamId()));
    }

    /**
     * The panel sends guide titles base64-encoded.
     */
    private static String decode(String text) {
        // A missing title gives an empty string. The decoded bytes become text in the platform's
        // default charset.
        return text == null ? "" : new String(Base64.decode(text, Base64.DEFAULT));
    }

    private static String entryText(ChannelGuide entry) {
        // In a value shaped like YYYY-MM-DD HH:MM:SS, characters 11 to 15 are HH:MM, so each line
        // reads HH:MM - HH:MM followed by the title. Both start and end need at least 16
        // characters.
        return entry.getStart().substring(11, 16) + " - " + entry.getEnd().substring(11, 16) + "  " + decode(entry.getTitle());
    }

    private void onShortInfo(Resource<Epg> resource) {
        // Loading and error replies leave the label as showChannelInView set it.
        if (resource.status != Resource.Status.SUCCESS || channelInView == null)
            return;
        StringBuilder text = new StringBuilder(channelInView.getNum() + " - " + channelInView.getName());
        List<ChannelGuide> listings = resource.data.getEpgListings();
        // Shows at most two listings: index 0 becomes Now and index 1 becomes Next. With one
        // listing only Now appears; with none, or a null list, only the channel line appears.
        for (int i = 0; listings != null && i < listings.size() && i < 2; i++)
            text.append(i == 0 ? "\nNow: " : "\nNext: ").append(decode(listings.get(i).getTitle()));
        tv_channel_info.setText(text);
    }

    private void onDayGuide(Resource<Epg> resource) {
        // Loading shows nothing. On success, every listing becomes one line.
        if (resource.status == Resource.Status.ERROR) {
            Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        } else if (resource.status == Resource.Status.SUCCESS) {
            List<String> entries = new ArrayList<>();
            for (ChannelGuide entry : resource.data.getEpgListings())
                entries.add(entryText(entry));
            // setItems gets a null listener, so tapping an entry only closes the list.
            new AlertDialog.Builder(this).setTitle("Guide")
                    .setItems(entries.toArray(new String[0]), null).show();
        }
    }

    /**
     * A catch-up entry plays, or is downloaded into the app's files.
     */
    private void onCatchUpGuide(Resource<List<ChannelGuide>> resource) {
        if (resource.status == Resource.Status.ERROR) {
            Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        } else if (resource.status == Resource.Status.SUCCESS) {
            List<ChannelGuide> guide = resource.data;
            if (guide.isEmpty()) {
                Toast.makeText(this, "No catch-up for this channel", Toast.LENGTH_SHORT).show();
                return;
            }
            // Built once and captured by both dialogs, so the second dialog's title is the tapped
            // entry's line.
            String[] entries = new String[guide.size()];
            for (int i = 0; i < entries.length; i++)
                entries[i] = entryText(guide.get(i));
            new AlertDialog.Builder(this).setTitle("Catch-up")
                    .setItems(entries, (dialog, which) -> new AlertDialog.Builder(this).setTitle(entries[which])
                            .setItems(new String[]{"Play", "Download"}, (choice, action) -> {
                                // action indexes {Play, Download}, while which still indexes
                                // guide, so both branches use the tapped entry's URL.
                                if (action == 0) {
                                    PlayerExo.start(this, guide.get(which).getUrl());
                                } else {
                                    // The body arrives later, through the download observer and
                                    // onDownload.
                                    viewModel.startDownload(guide.get(which).getUrl());
                                }
                            }).show())
                    .show();
        }
    }

    private void onRecord(Resource<RecordResponse> resource) {
        // Loading shows nothing.
        if (resource.status == Resource.Status.SUCCESS) {
            Toast.makeText(this, "Recording started", Toast.LENGTH_SHORT).show();
        } else if (resource.status == Resource.Status.ERROR) {
            Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the body off the main thread, since reading it reads the network.
     */
    private void onDownload(ResponseBody body) {
        // A null body is reported as a failed download, and nothing is written.
        if (body == null) {
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Named by the current milliseconds, so each download gets its own file under
        // files/records.
        File file = new File(new File(getFilesDir(), "records"), "record_" + System.currentTimeMillis() + ".ts");
        new Thread() {
            @Override
            public void run() {
                String message;
                // Creates the records folder on first use and does nothing once it exists.
                file.getParentFile().mkdirs();
                // try-with-resources closes both streams, even when the copy fails.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the body. Each pass writes only the n bytes
                    // just read, at most 8192.
                    for (int n; (n = in.read(buffer)) != -1; )
                        out.write(buffer, 0, n);
                    message = "Saved to " + file.getPath();
                } catch (Exception e) {
                    // Any exception while opening, reading or writing ends with this message.
                    message = "Download failed";
                }
                // Copied to an effectively final local, because message is assigned in two
                // branches and the lambda cannot capture it.
                String text = message;
                // Toasts must be shown from the UI thread, so the result is posted back to it.
                runOnUiThread(() -> Toast.makeText(LiveZalPlayer.this, text, Toast.LENGTH_LONG).show());
            }
        }.start();
    }

    @Override
    public void CategoryFocused(LiveCategoryModel category) {
        // Focus alone loads channels only when the lock flag is not 1. A locked category waits for
        // a click and the password.
        if (category.getIsLocked() != 1)
            viewModel.getChannelsByCategoryId(category.getCategoryId());
    }

    @Override
    public void showCategoryChannels(LiveCategoryModel category, int position) {
        // Clicking a locked category asks for the password first; any other category loads at
        // once.
        if (category.getIsLocked() == 1) {
            openLockDialog(category);
        } else {
            viewModel.getChannelsByCategoryId(category.getCategoryId());
        }
    }

    @Override
    public void LockCategory(LiveCategoryModel category, int position) {
    }

    /**
     * Same checks as the main menu's lock dialog: empty, shorter than 3, then the stored code.
     */
    private void openLockDialog(LiveCategoryModel category) {
        // The phone or TV layout is chosen by the device_type that onCreate set.
        View view = LayoutInflater.from(this).inflate(device_type.equals("mobile")
                ? R.layout.dialog_change_pass_phone : R.layout.dialog_change_pass_tv, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
        EditText editPass = view.findViewById(R.id.et_pass);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> alertDialog.cancel());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            String pass = editPass.getText().toString();
            // Example: 12 gets please write password; 123 against a stored 1234 gets wrong
            // password. Only an exact match loads the category.
            String error = pass.length() < 3 ? "please write password"
                    : !helper.getPassLock().equals(pass) ? "wrong password" : null;
            if (error != null) {
                editPass.setError(error);
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            } else {
                viewModel.getChannelsByCategoryId(category.getCategoryId());
                // Dismissed only on success. After an error the dialog stays open with the field
                // marked.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void playChannel(ChannelModel channel, int position) {
        // Stored as the last channel, which onCreate reopens on the next start.
        helper.setChannelId(channel.getStreamId());
        showChannelInView(channel);
        PlayerExo.start(this, streamUrl(channel));
    }

    @Override
    public void GoLeft(boolean atLeftEdge) {
        goLeft = atLeftEdge;
    }

    @Override
    public void GoRight(boolean atRightEdge) {
        goRight = atRightEdge;
    }

    @Override
    public void openSmallDialog(ChannelModel channel, int position) {
        // The first label follows the channel's current favourite flag. The order of the labels is
        // the order the switch below handles.
        String[] actions = {channel.getFavorite() == 1 ? "Remove from favourites" : "Add to favourites",
                "Guide", "Catch-up", "Record"};
        new AlertDialog.Builder(this).setTitle(channel.getName()).setItems(actions, (dialog, which) -> {
            String streamId = String.valueOf(channel.getStreamId());
            // Index 1 asks for the day guide (onDayGuide), 2 for catch-up (onCatchUpGuide) and 3
            // starts a recording (onRecord).
            switch (which) {
                case 0:
                    if (channel.getFavorite() == 1) {
                        viewModel.RemoveChannelFromFavorites(channel);
                    } else {
                        viewModel.AddChannelToFavorites(channel);
                    }
                    // Redraws only this row, at the position the adapter passed in.
                    adapterChannels.notifyItemChanged(position);
                    break;
                case 1:
                    viewModel.getChannelInfo(streamId);
                    break;
                case 2:
                    viewModel.getChannelsGuide(streamId);
                    break;
                case 3:
                    // The whole record request, credentials and stream_id included, goes as one
                    // URL.
                    viewModel.record("http://media.example/ott/record.php?username=" + helper.getUserName()
                            + "&password=" + helper.getPassword() + "&stream_id=" + streamId);
                    break;
            }
        }).show();
    }

    @Override
    public void SearchChannelClicked(ChannelModel channelModel) {
        playChannel(channelModel, 0);
    }

    private void playTypedNumber() {
        // Example: keys 0, 4, 2 build 042, which parses as 42, and the view model looks up channel
        // number 42.
        ChannelModel channel = viewModel.getChannelsForChannelNumberSearch(Integer.parseInt(typedNumber.toString()));
        if (channel == null) {
            Toast.makeText(this, "No channel " + typedNumber, Toast.LENGTH_SHORT).show();
        } else {
            playChannel(channel, 0);
        }
        // The buffer and the on-screen number are cleared whether or not a channel matched.
        typedNumber.setLength(0);
        tv_channel_number.setText("");
    }

    /**
     * Digits typed on the remote pick a channel by number, two seconds after the last one. Left on
     * the grid's left edge goes to the categories, right from the categories to the grid.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so the difference is the digit itself.
            typedNumber.append(keyCode - KeyEvent.KEYCODE_0);
            tv_channel_number.setText(typedNumber);
            // Each digit restarts the two-second wait. Pressing 1 then 5 within it plays channel
            // 15, two seconds after the 5.
            handler.removeCallbacks(playTypedNumber);
            handler.postDelayed(playTypedNumber, 2000);
            // Digits are consumed here and never reach the focused view.
            return true;
        }
        boolean inGrid = rv_channels.hasFocus();
        // Leaves the grid only when focus is in it and the adapter reported the left edge. The
        // category list then scrolls back to its current item before taking focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && inGrid && goLeft) {
            adapterChannels.setCurrentView(SUB_MENU_CAT);
            adapterCategories.setCurrentView(SUB_MENU_CAT);
            adapterCategories.setScrollToPosition(adapterCategories.getCurrentIndex());
            adapterCategories.notifyDataSetChanged();
            rv_categories.requestFocus();
            return true;
        }
        // At the right edge the press is consumed, so focus does not move out of the grid.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && inGrid && goRight)
            return true;
        // Moves into the grid only when it has channels to focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && rv_categories.hasFocus() && !channels.isEmpty()) {
            adapterCategories.setCurrentView(SUB_MENU_CHA);
            adapterChannels.setCurrentView(SUB_MENU_CHA);
            adapterChannels.notifyDataSetChanged();
            rv_channels.requestFocus();
            return true;
        }
        // Other keys, and D-pad presses that are not at an edge, keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending lookup so it cannot run after the activity is gone.
        handler.removeCallbacks(playTypedNumber);
    }
}
