/*
 * Browses movies in three steps: a category click fills the movie list from the view model, a
 * movie click makes it the current movie, shows the play and favourite buttons and triggers a
 * details request, and the details LiveData fills the text panel. The fields movie and extension
 * are state set by showMovie and read by onVodInfo, play and favorite, so those only work once a
 * movie has been chosen.
 */
package app.belmeVo.com.ui.vod.movies;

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
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.belmeVo.com.data.model.vodInfo.Info;
import app.belmeVo.com.data.model.vodInfo.Video;
import app.belmeVo.com.data.model.vodInfo.VodInfo;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;
import app.belmeVo.com.ui.MoviesViewModel;
import app.belmeVo.com.ui.exo.PlayerExo;
import app.belmeVo.com.ui.vod.AdapterVod;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

/**
 * Movie categories (Favorite first), the movies of the chosen one, and the chosen movie's details.
 */
public class MoviesActivity extends AppCompatActivity {
    @BindView(R.id.rv_categories)
    RecyclerView rv_categories;
    @BindView(R.id.rv_items)
    RecyclerView rv_items;
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.btn_play)
    Button btn_play;
    @BindView(R.id.btn_favorite)
    Button btn_favorite;

    private MoviesViewModel viewModel;
    private PreferencesHelper helper;
    private AdapterVod<MoviesModel> adapterMovies;
    private MoviesModel movie;
    private String extension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);
        ButterKnife.bind(this);
        helper = ZalApp.getPreferencesHelper();
        viewModel = ViewModelProviders.of(this).get(MoviesViewModel.class);

        // The lambda reads adapterMovies only when a category is clicked, by which time the next
        // line has assigned it.
        AdapterVod<MoviesCategoriesModel> adapterCategories = new AdapterVod<>(new ArrayList<>(),
                MoviesCategoriesModel::getCategoryName, category ->
                adapterMovies.replace(viewModel.getListMoviesByCategoryId(category.getCategoryId())));
        adapterMovies = new AdapterVod<>(new ArrayList<>(), MoviesModel::getName, this::showMovie);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories.setAdapter(adapterCategories);
        rv_items.setLayoutManager(new LinearLayoutManager(this));
        rv_items.setAdapter(adapterMovies);
        // Keeping the buttons hidden until showMovie runs stops play and favorite from being used
        // while movie is still null.
        showButtons(false);

        viewModel.getMoviesCategoryLiveData().observe(this, adapterCategories::replace);
        viewModel.getVodInfoLiveData().observe(this, this::onVodInfo);
    }

    private void showButtons(boolean shown) {
        btn_play.setVisibility(shown ? View.VISIBLE : View.GONE);
        btn_favorite.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void showMovie(MoviesModel movie) {
        this.movie = movie;
        // The list entry's extension is used until the details arrive, and is replaced only if
        // they carry movie data.
        extension = movie.getContainerExtension();
        btn_favorite.setText(movie.getFavorite() == 1 ? "Remove from favourites" : "Add to favourites");
        showButtons(true);
        viewModel.setVodInfoTrigger(String.valueOf(movie.getStreamId()));
    }

    private void onVodInfo(Resource<VodInfo> resource) {
        if (resource.status == Resource.Status.LOADING) {
            tv_details.setText(movie.getName());
        } else if (resource.status == Resource.Status.ERROR) {
            tv_details.setText(movie.getName() + "\n" + resource.message);
        } else {
            Info info = resource.data.getInfo();
            Video video = info.getVideo();
            if (resource.data.getMovieData() != null)
                extension = resource.data.getMovieData().getContainerExtension();
            // Details text: name, then genre · rating · duration, then the frame size only when
            // video info exists (for example 1920x1080), then the plot.
            tv_details.setText(info.getName() + "\n" + info.getGenre() + " · " + info.getRating() + " · " + info.getDuration()
                    + (video == null ? "" : "\n" + video.getWidth() + "x" + video.getHeight()) + "\n" + info.getPlot());
        }
    }

    @OnClick(R.id.btn_play)
    void play() {
        // Builds url/movie/user/password/streamId.extension from the stored login; for stream 42
        // with extension mkv the path ends in /42.mkv.
        PlayerExo.start(this, helper.getUrl() + "/movie/" + helper.getUserName() + "/" + helper.getPassword() + "/"
                + movie.getStreamId() + "." + extension);
    }

    @OnClick(R.id.btn_favorite)
    void favorite() {
        if (movie.getFavorite() == 1) {
            viewModel.RemoveMovieFromFavorites(movie);
        } else {
            viewModel.AddMovieToFavorites(movie);
        }
        // The label is recomputed from this movie object's favorite flag after the view-model
        // call, so it flips only if that call changed the flag on the same object.
        btn_favorite.setText(movie.getFavorite() == 1 ? "Remove from favourites" : "Add to favourites");
    }
}
