/*
 * Builds a list dialog from the selector's current mapping. Two parallel lists are kept, so the
 * tapped row's index finds both its label and its renderer index. That pair goes to ExoPlayer's
 * TrackSelectionDialogBuilder on the same selector, so the choice applies to that selector's
 * player. Dismissal reaches the listener after the fragment's own handling.
 */
package app.belmeVo.com.ui.exo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the player's video, audio and text renderers that have tracks; choosing one opens
 * ExoPlayer's track choice for it. The listener hears when this list is dismissed.
 */
public class TrackSelectionDialog extends AppCompatDialogFragment {

    /**
     * Set only by createForTrackSelector and not saved in arguments. A fragment the system
     * recreates has it null, and then shows an empty list.
     */
    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Use this instead of the bare constructor, since it is the only place the selector and
     * listener are set.
     */
    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        List<Integer> renderers = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // With no selector, or no mapping yet, info is null and the loop runs zero times.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        for (int i = 0; info != null && i < info.getRendererCount(); i++) {
            // Renderers without track groups are skipped, so the rows stay in step with renderers.
            // Example: video at 0, audio at 1 with no groups and text at 2 give names [Video,
            // Subtitles] and renderers [0, 2]; tapping row 1 opens renderer 2.
            if (info.getTrackGroups(i).length == 0)
                continue;
            switch (info.getRendererType(i)) {
                case C.TRACK_TYPE_VIDEO:
                    names.add("Video");
                    break;
                case C.TRACK_TYPE_AUDIO:
                    names.add("Audio");
                    break;
                case C.TRACK_TYPE_TEXT:
                    names.add("Subtitles");
                    break;
                default:
                    // This continue moves on to the next loop round, so other renderer types add
                    // neither a name nor an index.
                    continue;
            }
            renderers.add(i);
        }
        // With no rows, the title says so and setItems gets an empty array.
        return new AlertDialog.Builder(context)
                .setTitle(names.isEmpty() ? "No tracks to choose" : "Tracks")
                .setItems(names.toArray(new String[0]), (dialog, which) ->
                        new TrackSelectionDialogBuilder(context, names.get(which), trackSelector, renderers.get(which))
                                .build().show())
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the optional listener gets the same
        // DialogInterface.
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }
}
