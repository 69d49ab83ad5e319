/*
 * Shows a list of any item type as one text row per item and reports clicks back by item. The
 * caller supplies the backing list, a function that turns an item into its row text, and a
 * callback; replace swaps the list contents in place and redraws every row, and a click looks its
 * item up by the holder's current adapter position.
 */
package app.belmeVo.com.ui.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * A list of movies, series, seasons, episodes or recordings by name. A click hands the item to the
 * callback.
 */
public class AdapterVod<T> extends RecyclerView.Adapter<AdapterVod<T>.VodViewHolder> {

    /**
     * The caller's list is kept and mutated by replace, so it must be modifiable; the screens here
     * each pass a new ArrayList.
     */
    private final List<T> items;
    private final Function<T, String> name;
    private final IVodCallback<T> iVodCallback;

    public interface IVodCallback<T> {
        void itemClicked(T item);
    }

    public AdapterVod(List<T> items, Function<T, String> name, IVodCallback<T> iVodCallback) {
        this.items = items;
        this.name = name;
        this.iVodCallback = iVodCallback;
    }

    class VodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_vod_name)
        TextView tv_vod_name;

        VodViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tv_vod_name)
        void clicked() {
            // The position is NO_POSITION while the holder is not tied to an item, for example
            // right after notifyDataSetChanged and before the next layout; such a click is dropped
            // rather than reaching items.get(-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            iVodCallback.itemClicked(items.get(getAdapterPosition()));
        }
    }

    @Override
    public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false));
    }

    @Override
    public void onBindViewHolder(VodViewHolder holder, int position) {
        holder.tv_vod_name.setText(name.apply(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows another list in place of the current one.
     */
    public void replace(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
