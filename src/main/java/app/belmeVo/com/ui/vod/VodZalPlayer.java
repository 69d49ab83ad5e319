/*
 * Lists recorded channels by name and plays the clicked one through PlayerExo with its URL. The
 * adapter is wired to the recordings LiveData of an activity-scoped SeriesViewModel, and the
 * recordings are requested only when the launching intent carries type "recorded"; otherwise the
 * list shows whatever that LiveData already holds.
 */
package app.belmeVo.com.ui.vod;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.belmeVo.com.R;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.recordedChannel.RecordedChannel;
import app.belmeVo.com.ui.SeriesViewModel;
import app.belmeVo.com.ui.exo.PlayerExo;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * With the extra type "recorded": the user's recordings, each played on a click.
 */
public class VodZalPlayer extends AppCompatActivity {
    @BindView(R.id.rv_items)
    RecyclerView rv_items;
    @BindView(R.id.tv_details)
    TextView tv_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ButterKnife.bind(this);
        SeriesViewModel viewModel = ViewModelProviders.of(this).get(SeriesViewModel.class);
        AdapterVod<RecordedChannel> adapter = new AdapterVod<>(new ArrayList<>(), RecordedChannel::getName,
                recording -> PlayerExo.start(this, recording.getUrl()));
        rv_items.setLayoutManager(new LinearLayoutManager(this));
        rv_items.setAdapter(adapter);
        // SUCCESS replaces the rows and ERROR prints the message; LOADING changes nothing, so
        // earlier rows stay visible while a reload runs.
        viewModel.getRecordedLiveData().observe(this, resource -> {
            if (resource.status == Resource.Status.SUCCESS) {
                adapter.replace(resource.data);
            } else if (resource.status == Resource.Status.ERROR) {
                tv_details.setText(resource.message);
            }
        });
        // Observing before triggering the load lets the result reach the adapter; with the
        // constant first, a missing extra (null) simply skips the load.
        if ("recorded".equals(getIntent().getStringExtra("type")))
            viewModel.getRecordedChannels();
    }
}
