/*
 * Binds each VideoRaw of a list to a video_item row. Thumbnail, title and duration come from the
 * video, while the channel name is the same on every row and is read from the stored settings each
 * time a row is bound, so rows drawn after a rename show the new name.
 */
package com.evlelor.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlelor.videoplayer.core.manager.SettingsManager;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VideoRaw> {

    public VideoAdapter(Context context, ArrayList<VideoRaw> videos) {
        super(context, R.layout.video_item, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, so only the rows first put on screen are
        // inflated.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.video_item, parent, false);
        VideoRaw video = getItem(position);
        ((ImageView) row.findViewById(R.id.thumbnail_img)).setImageBitmap(video.getVideoThumbnail());
        ((TextView) row.findViewById(R.id.title_tv)).setText(video.getTitle());
        ((TextView) row.findViewById(R.id.channel_tv)).setText(SettingsManager.getInstance().getChannelName());
        ((TextView) row.findViewById(R.id.duration_tv)).setText(video.getVideoDuration());
        return row;
    }
}
