/*
 * Video picker fragment. onViewCreated first reads every device video from MediaStore into the
 * videos list, most recently modified first. It then shows either an empty view or a three-column
 * grid whose adapter reads that same list. Each cell loads a thumbnail from the video's content
 * uri with Glide and shows its duration. A tap calls pick, which returns the chosen video to the
 * host activity as its result and finishes that activity. The list is filled before the adapter is
 * attached, so the adapter reads a list that is already complete.
 */
package com.mitetra.mkllovehome.ease.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitetra.mkllovehome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the videos on the device (MediaStore). Picking one ends the activity with RESULT_OK and the extras
 * "dur" (length in seconds), "path" (file path, may be empty) and "uri" (content uri).
 */
public class ImageGridFragment extends Fragment {

    /**
     * One row of the query: the content uri, the file path from the DATA column, and the length in
     * whole seconds.
     */
    static class VideoItem {
        Uri uri;
        String path;
        int duration;
    }

    private final List<VideoItem> videos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demo_fragment_image_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadVideos();
        RecyclerView grid = view.findViewById(R.id.demo_video_grid);
        // Whether the empty view shows is decided once here, after loading.
        view.findViewById(R.id.demo_video_empty).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.demo_item_video_grid, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                VideoItem video = videos.get(position);
                // Glide takes the thumbnail frame from the video's content uri and crops it to
                // fill the cell. formatElapsedTime renders seconds as MM:SS or H:MM:SS, so 75
                // seconds shows as 01:15.
                Glide.with(holder.itemView).load(video.uri).centerCrop()
                        .into((ImageView) holder.itemView.findViewById(R.id.demo_video_thumb));
                ((TextView) holder.itemView.findViewById(R.id.demo_video_duration))
                        .setText(DateUtils.formatElapsedTime(video.duration));
                holder.itemView.setOnClickListener(v -> pick(video));
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
    }

    private void loadVideos() {
        // The column order fixed here sets the indexes read below: 0 is the id, 1 the path and 2
        // the duration.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Try-with-resources closes the cursor however the block exits. A null cursor is allowed
        // and simply leaves the list empty.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                // The uri is built from the row id, so it is usable even when the path column is
                // empty.
                video.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                video.path = cursor.getString(1);
                // DURATION is stored in milliseconds and integer division drops the remainder, so
                // 65,900 ms becomes 65 seconds.
                video.duration = (int) (cursor.getLong(2) / 1000);
                videos.add(video);
            }
        }
    }

    private void pick(VideoItem video) {
        Intent data = new Intent();
        data.putExtra("dur", video.duration);
        data.putExtra("path", video.path);
        // The uri travels as a string, and the receiver must turn it back into a Uri with
        // Uri.parse.
        data.putExtra("uri", video.uri.toString());
        // requireActivity throws if the fragment is no longer attached when the tap arrives.
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }
}
