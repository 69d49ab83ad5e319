/*
 * Browses series down to a playable episode: a category click fills the series list, a series
 * click stores it, clears the seasons and triggers a series-info request, and the info (or, after
 * an info error, an episodes request) yields a sorted set of season numbers. A season click, or
 * the first season automatically, asks the view model for that season's episodes, which arrive
 * through a LiveData into the episode list. The series field holds the current choice and is read
 * by the info, episode and favourite handlers, so they assume a series has been clicked.
 */
package app.belmeVo.com.ui.vod.series;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.series.Episodes.EpisodeModel;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.belmeVo.com.data.model.seriesInfo.Episodes;
import app.belmeVo.com.data.model.seriesInfo.SeriesInfo;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.SeriesViewModel;
import app.belmeVo.com.ui.exo.PlayerExo;
import app.belmeVo.com.ui.vod.AdapterVod;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Series categories (Favorite first), the series of the chosen one, its details and seasons, and
 * the episodes of the chosen season, each played on a click.
 */
public class SeriesActivity extends AppCompatActivity {
    @BindView(R.id.rv_categories)
    RecyclerView rv_categories;
    @BindView(R.id.rv_items)
    RecyclerView rv_items;
    @BindView(R.id.rv_seasons)
    RecyclerView rv_seasons;
    @BindView(R.id.rv_episodes)
    RecyclerView rv_episodes;
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.btn_favorite)
    Button btn_favorite;

    private SeriesViewModel viewModel;
    private PreferencesHelper helper;
    private AdapterVod<SeriesModel> adapterSeries;
    private AdapterVod<Integer> adapterSeasons;
    private SeriesModel series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        ButterKnife.bind(this);
        helper = ZalApp.getPreferencesHelper();
        viewModel = ViewModelProviders.of(this).get(SeriesViewModel.class);

        // The lambda reads adapterSeries only when a category is clicked, after the next line has
        // assigned it.
        AdapterVod<SeriesCategoriesModel> adapterCategories = new AdapterVod<>(new ArrayList<>(),
                SeriesCategoriesModel::getCategoryName, category ->
                adapterSeries.replace(viewModel.getListSeriesByCategoryId(category.getCategoryId())));
        adapterSeries = new AdapterVod<>(new ArrayList<>(), SeriesModel::getName, this::showSeries);
        // Seasons are plain numbers shown as, say, "Season 3"; a click passes the number to
        // getEpisodeBySeason, whose answer comes back through getEpisodeLiveData observed below.
        adapterSeasons = new AdapterVod<>(new ArrayList<>(), season -> "Season " + season, viewModel::getEpisodeBySeason);
        AdapterVod<EpisodeModel> adapterEpisodes = new AdapterVod<>(new ArrayList<>(),
                episode -> episode.getEpisodeNum() + ". " + episode.getTitle(), this::play);
        setList(rv_categories, adapterCategories);
        setList(rv_items, adapterSeries);
        setList(rv_seasons, adapterSeasons);
        setList(rv_episodes, adapterEpisodes);
        btn_favorite.setVisibility(View.GONE);

        viewModel.getSeriesCategoryLiveData().observe(this, adapterCategories::replace);
        viewModel.getSeriesInfoLiveData().observe(this, this::onSeriesInfo);
        viewModel.getEpisodesLiveData().observe(this, this::onEpisodes);
        viewModel.getEpisodeLiveData().observe(this, adapterEpisodes::replace);
    }

    private void setList(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void showSeries(SeriesModel series) {
        this.series = series;
        btn_favorite.setText(series.getFavorite() == 1 ? "Remove from favourites" : "Add to favourites");
        btn_favorite.setVisibility(View.VISIBLE);
        // Emptying the seasons keeps the previous series' seasons from staying clickable while the
        // new info loads.
        adapterSeasons.replace(new ArrayList<>());
        viewModel.setSeriesInfoTrigger(String.valueOf(series.getSeriesId()));
    }

    /**
     * The repository stores the episodes it answers with; the seasons that hold any are listed and
     * the first is shown. Without info, the episodes API is asked instead.
     */
    private void onSeriesInfo(Resource<SeriesInfo> resource) {
        if (resource.status == Resource.Status.LOADING) {
            tv_details.setText(series.getName());
        } else if (resource.status == Resource.Status.ERROR) {
            tv_details.setText(series.getName() + "\n" + resource.message);
            // On an info error the episodes are fetched by category and series id instead; that
            // result reaches onEpisodes, which builds the seasons from it.
            viewModel.getSeriesEpisodes(series.getCategoryId(), String.valueOf(series.getSeriesId()));
        } else {
            SeriesInfo.Info info = resource.data.getInfo();
            tv_details.setText(info.getName() + "\n" + info.getGenre() + " · " + info.getRating() + "\n" + info.getPlot());
            TreeSet<Integer> seasons = new TreeSet<>();
            // Season slots are read by reflection through methods named get_1 to get_30; a slot
            // counts when its getter returns non-null, and a method that does not exist is
            // skipped. For example, non-null get_1 and get_3 give seasons [1, 3]; with no episodes
            // object the loop never runs and the set stays empty.
            for (int i = 1; i <= 30 && resource.data.getEpisodes() != null; i++) {
                try {
                    if (Episodes.class.getDeclaredMethod("get_" + i).invoke(resource.data.getEpisodes()) != null)
                        seasons.add(i);
                } catch (ReflectiveOperationException ignored) {
                }
            }
            showSeasons(seasons);
        }
    }

    private void onEpisodes(Resource<List<EpisodeModel>> resource) {
        if (resource.status == Resource.Status.ERROR) {
            // Appended rather than set, so the series name and the earlier info error stay on
            // screen above this message.
            tv_details.append("\n" + resource.message);
        } else if (resource.status == Resource.Status.SUCCESS) {
            // The TreeSet drops repeats and sorts: episodes from seasons 2, 1, 2 give [1, 2].
            TreeSet<Integer> seasons = new TreeSet<>();
            for (EpisodeModel episode : resource.data)
                seasons.add(episode.getSeason());
            showSeasons(seasons);
        }
    }

    private void showSeasons(TreeSet<Integer> seasons) {
        adapterSeasons.replace(new ArrayList<>(seasons));
        // The first season's episodes are requested at once; with no seasons, null is passed as
        // the season.
        viewModel.getEpisodeBySeason(seasons.isEmpty() ? null : seasons.first());
    }

    private void play(EpisodeModel episode) {
        // Same URL form as movies but under /series/, with the episode id and that episode's own
        // container extension, e.g. ending in /101.mp4.
        PlayerExo.start(this, helper.getUrl() + "/series/" + helper.getUserName() + "/" + helper.getPassword() + "/"
                + episode.getId() + "." + episode.getContainerExtension());
    }

    @OnClick(R.id.btn_favorite)
    void favorite() {
        if (series.getFavorite() == 1) {
            viewModel.RemoveSeriesFromFavorites(series);
        } else {
            viewModel.AddSeriesToFavorites(series);
        }
        // As in the movies screen, the label follows whatever flag the series object holds after
        // the call.
        btn_favorite.setText(series.getFavorite() == 1 ? "Remove from favourites" : "Add to favourites");
    }
}
