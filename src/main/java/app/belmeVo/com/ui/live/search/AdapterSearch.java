/*
 * Shows channels whose names match a typed search and hands the chosen channel back through
 * ISearchCallback. The list starts empty; running the filter from getFilter builds the matches
 * from channels in performFiltering, and publishResults swaps them into FilteredData and refreshes
 * the list. Binding, item count and click handling all read FilteredData, so every position a user
 * sees or clicks indexes that filtered list, never the full channels list.
 */
package app.belmeVo.com.ui.live.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.searchViewHolder> implements Filterable {
    private Context mContext;
    private List<ChannelModel> channels;
    /**
     * Holds the last published filter result; it is empty until the first filter run, so nothing
     * is shown before a query.
     */
    private List<ChannelModel> FilteredData;
    private ISearchCallback iSearchCallback;

    public interface ISearchCallback {
        void SearchChannelClicked(ChannelModel channelModel);
    }

    public AdapterSearch(List<ChannelModel> channels, Context mContext, ISearchCallback iSearchCallback) {
        this.channels = channels;
        this.mContext = mContext;
        this.iSearchCallback = iSearchCallback;
        this.FilteredData = new ArrayList<>();
    }



    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and all of them read channels and write FilteredData.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence search) {
            String text = search.toString();
                List<ChannelModel> found;
                // An empty query yields no rows rather than every channel.
                if (text.isEmpty()) {
                    found =new ArrayList<>();
                } else {
                    List<ChannelModel> filteringList = new ArrayList<>();
                    for (ChannelModel channelModel : channels) {
                        // The match is a case-insensitive substring test on the name, so "bbc"
                        // keeps "BBC One" but drops "CNN".
                        if (channelModel.getName().toLowerCase().contains(text.toLowerCase())) {
                            filteringList.add(channelModel);
                        }
                    }
                    found = filteringList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return  filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing the reference and then notifying makes the adapter redraw against the
                // new result list in one step.
                FilteredData = (List<ChannelModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class searchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.channelName)
        TextView channelName;

        searchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * A click on any row reports the channel at that row's position in FilteredData.
         */
        @OnClick(2131361946)
        void clicked() {
            // A holder being removed or not yet laid out has no position; returning here avoids
            // indexing FilteredData with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            iSearchCallback.SearchChannelClicked(FilteredData.get(getAdapterPosition()));
        }

    }

    @Override
    public int getItemCount() {
        return FilteredData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSearch.searchViewHolder holder, int position) {
        ChannelModel channel = FilteredData.get(position);
        // Rows read as number, dash, name; for example 5 and "News" give "5 - News".
        holder.channelName.setText(channel.getNum() + " - " + channel.getName());
        // Focus swaps the text between white and gray so the focused row stands out during remote
        // navigation.
        holder.channelName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) holder.channelName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            else
                holder.channelName.setTextColor(mContext.getResources().getColor(R.color.colorGray));
        });
    }


    @NonNull
    @Override
    public searchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_search, viewGroup, false);
        return new searchViewHolder(view);
    }
}
