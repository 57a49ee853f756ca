/*
 * Robolectric tests that drive the settings screen through its widgets and check that the results
 * reach the main screen started before it. A saved channel name and subscriber count must appear
 * in the first list row and in the header. A picked picture must be saved as a square avatar file
 * and shown in the header, while a picture that cannot be read leaves the default avatar in place.
 * The pick helper opens the picker with the button and answers it with an OK result carrying the
 * file's URI.
 */
package com.evlelor.videoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlelor.videoplayer.AppTestCase;
import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.core.manager.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTestCase {

    @Test
    public void newNameAndCountReachListAndHeader() {
        MainActivity main = startMain();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((EditText) settings.findViewById(R.id.channel_name_edt)).setText("Cats TV");
        ((EditText) settings.findViewById(R.id.nb_subscriber_edt)).setText("42");
        // Saving must close the settings screen, and idle runs before any check so that work
        // queued by the click has run first.
        settings.findViewById(R.id.save_btn).performClick();
        idle();
        assertTrue(settings.isFinishing());
        ListView list = main.findViewById(R.id.video_listview);
        // Passing null as the recycled view builds the first row afresh, so the row reflects the
        // adapter's current data rather than a row drawn before the save.
        assertEquals("Cats TV", text(list.getAdapter().getView(0, null, list), R.id.channel_tv));
        assertEquals("Cats TV", text(header(main), R.id.channel_name_tv));
        assertEquals("42", text(header(main), R.id.nb_subscriber_tv));
    }

    private static void pick(File picture) {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.pick_avatar_btn).performClick();
        // The started intent must ask for images only; the same intent is passed back as the
        // request so that the result is delivered as its answer.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /**
     * Native graphics mode gives real bitmap encoding and decoding, so the PNG written below and
     * the saved avatar have true pixel sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureIsSavedSquareAndShownElseDefaultAvatar() throws Exception {
        MainActivity main = startMain();
        File picture = new File(main.getCacheDir(), "picture.png");
        // The empty file cannot be decoded, so the first pick must write no avatar file and leave
        // the user drawable in the header.
        picture.createNewFile();
        pick(picture);
        File avatar = new File(FileManager.getInstance().getImageDir(), "channel_crop_img.jpg");
        assertFalse(avatar.exists());
        ImageView avatarView = header(main).findViewById(R.id.avatar_img);
        assertEquals(R.drawable.user, shadowOf(avatarView.getDrawable()).getCreatedFromResId());

        // Closing the stream before picking makes sure the whole PNG is on disk when the activity
        // reads it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(picture);
        Bitmap saved = BitmapFactory.decodeFile(avatar.getPath());
        // A 30x20 picture becomes a 20x20 avatar, a square whose side is the shorter side of the
        // picture.
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
        assertEquals(20, ((BitmapDrawable) avatarView.getDrawable()).getBitmap().getWidth());
    }
}
