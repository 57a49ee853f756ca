/*
 * Edits the channel settings that SettingsManager keeps and tells the rest of the app about
 * changes through local broadcasts. Save writes the name and subscriber count, broadcasts
 * UPDATE_CHANNEL_NAME only when one of them differs from the stored value, and then closes the
 * screen. Picking a picture goes out to the system picker; its result is cropped, written as a
 * JPEG into FileManager's image folder and announced with UPDATE_AVATAR.
 */
package com.evlelor.videoplayer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.Utils;
import com.evlelor.videoplayer.core.manager.FileManager;
import com.evlelor.videoplayer.core.manager.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Changes the channel name, the subscriber count and the channel picture.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Matches the picker's result to its request in onActivityResult.
     */
    private static final int PICK_AVATAR_REQUEST_CODE = 1;

    private EditText channelNameEdt;
    private EditText nbSubscriberEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        channelNameEdt = findViewById(R.id.channel_name_edt);
        channelNameEdt.setText(SettingsManager.getInstance().getChannelName());
        nbSubscriberEdt = findViewById(R.id.nb_subscriber_edt);
        nbSubscriberEdt.setText(SettingsManager.getInstance().getNbSubscriber());

        findViewById(R.id.pick_avatar_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_AVATAR_REQUEST_CODE);
            }
        });

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsManager settings = SettingsManager.getInstance();
                String channelName = channelNameEdt.getText().toString().trim();
                String nbSubscriber = nbSubscriberEdt.getText().toString().trim();
                // Both values are compared after trimming, so adding only spaces counts as no
                // change and sends no broadcast; when either value differs, both are written.
                // Example: stored "My Channel" and typed " My Channel " is unchanged.
                if (!channelName.equals(settings.getChannelName()) || !nbSubscriber.equals(settings.getNbSubscriber())) {
                    settings.setChannelName(channelName);
                    settings.setNbSubscriber(nbSubscriber);
                    sendLocalBroadcast("UPDATE_CHANNEL_NAME");
                }
                // Closes the screen whether or not anything changed.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled picker and a result that carries no data.
        if (requestCode != PICK_AVATAR_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picture = Utils.loadBitmapFromGallery(data.getData(), this, getContentResolver());
        if (picture == null) {
            Toast.makeText(this, R.string.unreadable_picture, Toast.LENGTH_LONG).show();
            return;
        }
        // Cut to a centred square, saved where MainActivity reads the channel picture.
        int size = Math.min(picture.getWidth(), picture.getHeight());
        // Example: a 1200×800 picture gives size 800 and a crop starting at x 200, y 0, which
        // keeps the middle of the wider side.
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, size, size);
        File avatarFile = new File(FileManager.getInstance().getImageDir(), "channel_crop_img.jpg");
        // The file name is fixed, so each new picture overwrites the previous one.
        try (FileOutputStream out = new FileOutputStream(avatarFile)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failed write returns before the broadcast, so no update is announced.
            Log.e("SettingsActivity", "Can't save the channel picture", e);
            return;
        }
        sendLocalBroadcast("UPDATE_AVATAR");
    }

    /**
     * LocalBroadcastManager delivers only to receivers inside this app's process.
     */
    private void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
