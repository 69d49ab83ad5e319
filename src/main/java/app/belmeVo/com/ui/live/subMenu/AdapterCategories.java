/*
 * Lists live channel categories and reports focus and clicks on each row to an
 * ICategoriesCallback. The host sets currentView and scrollToPosition; when currentView is
 * "sub_menu_cat" rows are focusable and the row at scrollToPosition requests focus as it is bound.
 * Focusing a row records its index in currentIndex and calls CategoryFocused, while a click goes
 * to LockCategory when lockMode is on or to showCategoryChannels otherwise. lockMode also decides
 * whether locked categories show their lock icon, and since that is read only while binding, rows
 * already drawn keep their icon state until rebound.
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
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class AdapterCategories extends RecyclerView.Adapter<AdapterCategories.CategoryViewHolder> {

    private Context mContext;
    private ArrayList<LiveCategoryModel> categories;
    private ICategoriesCallback iCategoriesCallback;
    /**
     * Switches clicks from opening a category to locking it, and gates the lock icon in
     * onBindViewHolder.
     */
    private boolean lockMode = false;
    private boolean isMobile = false;
    /**
     * Index of the row that should take focus when it is next bound; only the constructor and
     * setScrollToPosition change it.
     */
    private int scrollToPosition;
    /**
     * Name of the screen area that owns focus; binding compares it with "sub_menu_cat".
     */
    private String currentView = "";
    /**
     * Index of the last row that gained focus, or -1 if that row had no adapter position at the
     * time.
     */
    private int currentIndex;

    public AdapterCategories(Context context, ArrayList<LiveCategoryModel> categories, int scrollToPosition, ICategoriesCallback iCategoriesCallback) {
        this.mContext = context;
        this.categories = categories;
        this.scrollToPosition = scrollToPosition;
        this.iCategoriesCallback = iCategoriesCallback;
    }

    public interface ICategoriesCallback {
        void CategoryFocused(LiveCategoryModel liveCategoryModel);
        void showCategoryChannels(LiveCategoryModel liveCategoryModel, int position);
        void LockCategory(LiveCategoryModel liveCategoryModel, int position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_channel_image_item)
        ImageView img_channel_image_item;
        @BindView(R.id.tv_channel_name_item)
        TextView tv_channel_name_item;
        @BindView(R.id.linear_channel_item)
        LinearLayout linear_channel_item;
        @BindView(R.id.lockImg)
        ImageView lockImg;

        CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            linear_channel_item.setOnFocusChangeListener((view1, hasFocus) -> {
                Log.i("ZalApp", "begin");
                if (hasFocus) {
                    // getAdapterPosition returns NO_POSITION (-1) while the layout is changing,
                    // which is why the check below comes before indexing categories.
                    currentIndex = getAdapterPosition();

                    // Every row with a position, the first one too, reports CategoryFocused.
                    if (currentIndex >= 0) {
                        iCategoriesCallback.CategoryFocused(categories.get(getAdapterPosition()));
                    }

                    // The background swaps between the focused and normal drawables to highlight
                    // the row.
                    this.linear_channel_item.setBackground(mContext.getDrawable(R.drawable.item_channel_style_focused));
                    Log.i("ZalApp", "true");
                } else {
                    Log.i("ZalApp", "false");
                    this.linear_channel_item.setBackground(mContext.getDrawable(R.drawable.item_channel_style_normal));
                }
            });

        }

        @OnClick(R.id.linear_channel_item)
        void play() {
            // A row without a position has no category to report.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Both callbacks get the category and its index; clicking the third row, for example,
            // passes index 2.
            if (lockMode) {
                iCategoriesCallback.LockCategory(categories.get(getAdapterPosition()), getAdapterPosition());
            } else {
                iCategoriesCallback.showCategoryChannels(categories.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder holder = null;
        // device type: 0 phone, 1 and 2 use the TV layout
        switch (ZalApp.getDeviceType(mContext)) {
            case 0:
                holder = new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_sub_menu_phone, parent, false));
                break;
            case 1:
                holder = new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_sub_menu_tv, parent, false));
                break;
            case 2:
                holder = new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_sub_menu_tv, parent, false));
                break;
            default:
                holder = new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_sub_menu_tv, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        LiveCategoryModel category = categories.get(position);
        holder.tv_channel_name_item.setText(category.getCategoryName());
        // Keeps D-pad focus on the row container instead of the lock icon.
        holder.lockImg.setFocusable(false);

        // The icon shows only when the category's locked flag is 1 and lockMode is on; any other
        // flag value, or lockMode off, hides it.
        if (category.getIsLocked() == 1 && lockMode) {
            holder.lockImg.setVisibility(View.VISIBLE);
        } else {
            holder.lockImg.setVisibility(View.GONE);
        }

            // Category rows never show their image.
            holder.img_channel_image_item.setVisibility(View.GONE);
        Log.e("CatcurrentView", currentView);
        // Rows are unfocusable outside the category view, so D-pad focus cannot land in this list
        // while another area is active.
        if (currentView.equals("sub_menu_cat")) {
            holder.linear_channel_item.setFocusable(true);
        } else {
            holder.linear_channel_item.setFocusable(false);
        }

        // Focus is requested during binding, so it lands only when that row is actually bound,
        // such as after scrolling to it or after a data refresh.
        if (scrollToPosition == position && currentView.equals("sub_menu_cat")) {
            holder.linear_channel_item.requestFocus();
        }

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setScrollToPosition(int scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }

    public void setLockMode(boolean lockMode) {
        this.lockMode = lockMode;
    }

    public boolean isLockMode() {
        return lockMode;
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public String getCurrentView() {
        return currentView;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
