/*
 * Shows the channels of a category as rows with logo, name, favorite star and archive badge, and
 * reports play, long press and grid-edge focus to an IChannelsCallback. Gaining focus on a row
 * stores its index in both currentIndex and scrollToPosition, then handlePosition tells the host
 * whether that row sits at the left or right edge of the grid. Rows are focusable only while
 * currentView is "sub_menu_cha" or "player", and the row matching scrollToPosition requests focus
 * when bound, so a rebind returns focus to the last focused channel. Clicks and long presses read
 * channels at the holder's current position.
 */
package app.belmeVo.com.ui.live.subMenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterChannels extends RecyclerView.Adapter<AdapterChannels.ChannelViewHolder> {

    private Context mContext;
    private ArrayList<ChannelModel> channels;
    private IChannelsCallback iChannelsCallback;
    /**
     * Changed by focus as well as by setScrollToPosition, so getScrollToPosition reports the most
     * recently focused row.
     */
    private int scrollToPosition;
    private String currentView = "";
    /**
     * Index of the last focused row, or -1 when focus arrived on a row without a position.
     */
    private int currentIndex;

    public AdapterChannels(Context context, ArrayList<ChannelModel> channels, String currentView, int scrollToPosition, IChannelsCallback iChannelsCallback) {
        this.mContext = context;
        this.channels = channels;
        this.currentView = currentView;
        this.scrollToPosition = scrollToPosition;
        this.iChannelsCallback = iChannelsCallback;
    }

    public interface IChannelsCallback {
        void playChannel(ChannelModel channel, int position);
        void GoLeft(boolean atLeftEdge);
        void GoRight(boolean atRightEdge);
        void openSmallDialog(ChannelModel channel, int position);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_channel_image_item)
        ImageView img_channel_image_item;
        @BindView(R.id.tv_channel_name_item)
        TextView tv_channel_name_item;
        @BindView(R.id.tv_channel_num_item)
        TextView tv_channel_num_item;
        @BindView(R.id.linear_channel_item)
        LinearLayout linear_channel_item;

        @BindView(R.id.img_channel_star_item)
        ImageView img_channel_star_item;
        @BindView(R.id.tv_archive)
        ImageView tv_archive;

        ChannelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            linear_channel_item.setOnFocusChangeListener((view1, hasFocus) -> {
                Log.i("ZalApp","begin");
                if (hasFocus) {
                    currentIndex = getAdapterPosition();
                    // Saving the focused index here lets a later bind of the same row call
                    // requestFocus on it again.
                    scrollToPosition = getAdapterPosition();

                    handlePosition(currentIndex);
                    this.linear_channel_item.setBackground(mContext.getDrawable(R.drawable.item_channel_style_focused));
                    Log.i("ZalApp","true");
                } else {
                    Log.i("ZalApp","false");
                    this.linear_channel_item.setBackground(mContext.getDrawable(R.drawable.item_channel_style_normal));
                }
            });
        }



        @OnClick(R.id.linear_channel_item)
        void play() {
            // A row without a position has no channel to play.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            iChannelsCallback.playChannel(channels.get(getAdapterPosition()), getAdapterPosition());
        }

        @OnLongClick(R.id.linear_channel_item)
        boolean openSmallDialog() {
            // Returning true consumes the long press even when ignored, so no click follows it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            iChannelsCallback.openSmallDialog(channels.get(getAdapterPosition()), getAdapterPosition());
            return true;
        }
    }

    // Tells the callback whether the focused item sits at the left or right edge of a 4-column row.
    private void handlePosition(int position) {
        // The left-edge test runs first; in a list of 5, position 4 gives 4 % 4 == 0 and reports
        // the left edge though it is also the last item, while position 7 gives (7 + 1) % 4 == 0
        // and reports the right edge.
        if (position % 4 == 0 || position == 0) {
            iChannelsCallback.GoLeft(true);
            iChannelsCallback.GoRight(false);
        } else if ((position + 1) % 4 == 0 || position == (channels.size() - 1)) {
            iChannelsCallback.GoRight(true);
            iChannelsCallback.GoLeft(false);
        } else {
            // Middle items, such as position 6 in a list of 10, clear both flags; every branch
            // sends both flags so the host never keeps the previous row's edge.
            iChannelsCallback.GoRight(false);
            iChannelsCallback.GoLeft(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder holder = null;
        // device type: 0 phone, 1 and 2 use the TV layout
        switch (ZalApp.getDeviceType(mContext)) {
            case 0:
                holder = new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_sub_menu_phone, parent, false));
                break;
            case 1:
                holder = new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_sub_menu_tv, parent, false));
                break;
            case 2:
                holder = new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_sub_menu_tv, parent, false));
                break;
            default:
                holder = new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_sub_menu_tv, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelModel channel = channels.get(position);
        holder.tv_channel_name_item.setText(channel.getName());
        holder.tv_channel_num_item.setText(String.valueOf(channel.getNum()));
        // The number is filled in but hidden, so only the name shows.
        holder.tv_channel_num_item.setVisibility(View.GONE);

        // Logos are fitted inside the view, show default_icon while loading, are kept in the disk
        // cache in both original and resized form, and load ahead of lower-priority requests.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // Loading into the ImageView replaces any earlier request on that recycled view, so a
        // reused row doesn't end up with the previous channel's logo.
        Glide.with(mContext)
                .load(channel.getStreamIcon())
                .apply(requestOptions)
                .into(holder.img_channel_image_item);

        // The star shows only when the favorite flag is 1.
        if(channel.getFavorite() == 1) {
            holder.img_channel_star_item.setVisibility(View.VISIBLE);
        } else {
            holder.img_channel_star_item.setVisibility(View.GONE);
        }
        Log.e("CHAcurrentView", currentView);
        // Unlike category rows, channel rows take focus in both the sub-menu and the player view.
        if (currentView.equals("sub_menu_cha") || currentView.equals("player")) {
            holder.linear_channel_item.setFocusable(true);
        } else {
            holder.linear_channel_item.setFocusable(false);
        }

        // Because scrollToPosition follows focus, rebinding the focused row asks for focus on it
        // again.
        if (scrollToPosition == position && (currentView.equals("sub_menu_cha") || currentView.equals("player"))) {
            holder.linear_channel_item.requestFocus();
            Log.e("mmA","how do this");
        }

        // The archive badge shows only when the archive flag is 1.
        if (channel.getTvArchive() == 1) {
            holder.tv_archive.setVisibility(View.VISIBLE);
        } else {
            holder.tv_archive.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void setScrollToPosition(int scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }

    public int getScrollToPosition() {
        return scrollToPosition;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public String getCurrentView() {
        return currentView;
    }


}
