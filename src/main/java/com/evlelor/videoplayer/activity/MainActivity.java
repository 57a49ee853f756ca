/*
 * Lists local videos, plays the chosen one in a draggable player panel, and offers search,
 * sharing, consent, rating, privacy and settings from the toolbar menu. setVideoList fills the
 * static videoListItems, which every list adapter, search and playback index refers to.
 * playingPosition is the shared cursor into that list: list clicks and search clicks write it, the
 * PLAY_NEXT broadcast advances it, and the share button reads it. Three local broadcasts are
 * registered in onCreate and unregistered in onDestroy; they advance playback and refresh the drag
 * list and its header. A back press unwinds in a fixed order: player, maximized panel, open
 * search, then an exit confirmation.
 */
package com.evlelor.videoplayer.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.evlelor.videoplayer.MyApp;
import com.evlelor.videoplayer.R;
import com.evlelor.videoplayer.Utils;
import com.evlelor.videoplayer.VideoAdapter;
import com.evlelor.videoplayer.VideoRaw;
import com.evlelor.videoplayer.core.manager.AdsManager;
import com.evlelor.videoplayer.core.manager.FileManager;
import com.evlelor.videoplayer.core.manager.SettingsManager;
import com.evlelor.videoplayer.plugin.libdraggableview.DraggableListener;
import com.evlelor.videoplayer.plugin.libdraggableview.DraggableView;
import com.evlelor.videoplayer.plugin.playerlib.JCVideoPlayer;
import com.evlelor.videoplayer.plugin.playerlib.JCVideoPlayerStandard;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    // CLASS FIELDS
    public static final String TAG = "MainActivity";

    private final int READ_EXTERNAL_STORAGE_PERM = 129;
    private final int FULL_SCREEN_REQUEST_CODE = 1924;

    /**
     * Static, so it is shared by every instance and outlives any one activity. Every index stored
     * in playingPosition, and every position mapped by the list click listeners, points into this
     * list.
     */
    private static ArrayList<VideoRaw> videoListItems;

    // UI FIELDS
    @InjectView(R.id.draggable_view)
    DraggableView draggableView;
    @InjectView(R.id.video_view_drag)
    JCVideoPlayerStandard videoViewDraggable;
    private ListView videosListView;
    private ListView videosListViewDrag;
    private VideoAdapter videoAdapter;
    private View headerListView;
    /**
     * Index in videoListItems of the video last started, and -1 until one plays. PLAY_NEXT
     * increments it first, so from -1 the next video would be index 0.
     */
    private int playingPosition = -1;

    private Toolbar mToolbar;
    private MenuItem mSearchAction;
    /**
     * True while the search bar custom view replaces the toolbar title. handleMenuSearch flips it
     * on each call, and onBackPressed checks it to close search before offering to exit.
     */
    private boolean isSearchOpened = false;
    private EditText edtSearch;
    /**
     * Static and reused across searches, so doSearch clears it before adding new hits; its click
     * listener reads hits from it by position.
     */
    private static ArrayList<VideoRaw> searchResultVideoListItems = new ArrayList<>();

    private ConsentForm form;
    private SharedPreferences prefs;

    // MAIN
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load new ad for subsequent loads
        AdsManager.getInstance().loadRepeatableAdmobAd();

        // The layout must be inflated before ButterKnife.inject, because injection looks up
        // draggable_view and video_view_drag in it and throws if either is absent.
        setContentView(R.layout.activity_main);

        // Initialize view injection
        ButterKnife.inject(this);

        getWindow().setFormat(PixelFormat.UNKNOWN);

        // Toolbar
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.toolbar_title));
        setSupportActionBar(mToolbar);

        // Create video player drag view
        draggableView.setVisibility(View.GONE);
        draggableView.maximize();

        videosListView = findViewById(R.id.video_listview);
        // Populate videos to UI
        populateVideoListToUI();

        // populateVideoListDragUI creates headerListView, which the broadcast receivers, the share
        // button and refreshPlaylistHeader all read, so it has to run during onCreate before any
        // of them can fire.
        videosListViewDrag = findViewById(R.id.video_listview_drag);
        // Populate videos to drag UI
        populateVideoListDragUI();

        // Hook draggable view listener
        hookDraggableViewListener();

        // Play next video on request
        IntentFilter intentFilter = new IntentFilter();
        // LocalBroadcastManager delivers only broadcasts sent inside this app, and only ones with
        // these exact action strings reach the three receivers.
        intentFilter.addAction("PLAY_NEXT");
        LocalBroadcastManager.getInstance(this).registerReceiver(intentReceiverPlayNext, intentFilter);

        // Reload image profile when change in setting
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("UPDATE_AVATAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(intentReceiverUpdateAvatar, intentFilter2);

        // Reload channel name when change in setting
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("UPDATE_CHANNEL_NAME");
        LocalBroadcastManager.getInstance(this).registerReceiver(intentReceiverUpdateChannelName, intentFilter3);

    }

    // Broadcast receiver for the request to play the next video, wrapping to the first one at the end
    private BroadcastReceiver intentReceiverPlayNext = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Example: with 3 videos and playingPosition 2, the increment gives 3, which is
                // not below size 3, so the position wraps to 0 and the first video plays. With an
                // empty list, get(0) throws and the catch only prints the error.
                playingPosition++;
                if (playingPosition < videoListItems.size()) {
                    playVideo(videoListItems.get(playingPosition));
                }
                else {
                    playingPosition = 0;
                    playVideo(videoListItems.get(playingPosition));
                }
            } catch (Exception e) {
                System.out.printf("Error on completion playing video %s\n", e);
            }
        }
    };


    // Create our own broadcast receiver to receive the request for updating avatar in UI thread
    private BroadcastReceiver intentReceiverUpdateAvatar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Update avatar
                ImageView avatarImageView = headerListView.findViewById(R.id.avatar_img);
                // The avatar is always read from channel_crop_img.jpg in FileManager's image
                // directory. populateVideoListDragUI uses the same path, so both paths show the
                // same picture.
                final Uri cropCachePath = Uri.fromFile(new File ( FileManager.getInstance().getImageDir().getPath() +
                        File.separator + "channel_crop_img.jpg"));
                Bitmap saveBitmap = Utils.loadBitmapFromGallery(cropCachePath, MainActivity.this, getContentResolver());

                // A null bitmap means no saved avatar could be loaded, and the bundled user
                // drawable is shown instead.
                if (saveBitmap != null) { // Avatar is set
                    avatarImageView.setImageBitmap(saveBitmap);

                } else { // Default avatar
                    avatarImageView.setImageResource(R.drawable.user);
                }

            } catch (Exception e) {
                System.out.printf("Error when updating channel picture %s\n", e);
            }
        }
    };


    // Create our own broadcast receiver to receive the request for updating channel name in UI thread
    private BroadcastReceiver intentReceiverUpdateChannelName = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Update default video list
                populateVideoListToUI();
                // Update channel name
                ((TextView) headerListView.findViewById(R.id.channel_name_tv)).setText(SettingsManager.getInstance().getChannelName());
                // Update video list drag
                populateVideoListDragUI();

            } catch (Exception e) {
                System.out.printf("Error when updating channel name %s\n", e);
            }
        }
    };

    // MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is captured each time the menu is prepared, because handleMenuSearch
        // swaps its icon between open and close and needs this reference.
        mSearchAction = menu.findItem(R.id.action_search);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                handleMenuSearch();
                return true;
            case R.id.action_gdpr:
                showConsentForm();
                return true;
            case R.id.action_privacy:
                // A cancelable dialog shows the privacy text; the positive button, tapping outside
                // and back all close it.
                AlertDialog privacyDialog = new AlertDialog.Builder(MainActivity.this).create();
                privacyDialog.setCancelable(true);
                privacyDialog.setCanceledOnTouchOutside(true);
                privacyDialog.setMessage(getResources().getString(R.string.dialog_privacy_policy_txt));

                privacyDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.close_dialog),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                privacyDialog.show();
                return true;
            case R.id.action_share_app:
                String shareText = getResources().getString(R.string.msg_share);
                // The quoted app name, followed by a store link built from this package's name, is
                // formatted into the msg_share string.
                shareText = String.format(shareText, "'" + getResources().getString(R.string.app_name) + "'. \nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, shareText);
                // A chooser lets the user pick which app receives the text, with the app name as
                // subject.
                startActivity(Intent.createChooser(i, "Share Using"));
                return true;
            case R.id.action_rate_us:
                // When offline, only a toast is shown. When online, the market: URI is tried
                // first, and if no activity can handle it, the ActivityNotFoundException falls
                // back to opening the https store page.
                if (Utils.isOnline())
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                else
                    Toast.makeText(MainActivity.this, getString(R.string.check_connection), Toast.LENGTH_LONG).show();
                return true;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts two asynchronous steps side by side: a consent status request, whose answer is
     * written into the appSettings preferences, and a consent form load, which shows the form once
     * it has loaded. Neither step waits for the other.
     */
    private void showConsentForm() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // The two booleans written below are the stored consent choice.
                prefs = MyApp.getAppContext().getSharedPreferences("appSettings", Context.MODE_PRIVATE);
                // commit writes synchronously, so the stored flags are in place when each case
                // breaks.
                SharedPreferences.Editor editor = prefs.edit();

                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        editor.putBoolean("userHasSelectedGDPR", true);
                        editor.putBoolean("useNonPersonalizedAds", false);
                        editor.commit();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        editor.putBoolean("userHasSelectedGDPR", true);
                        editor.putBoolean("useNonPersonalizedAds", true);
                        editor.commit();
                        break;

                    // UNKNOWN is handled exactly like NON_PERSONALIZED: the status is set to
                    // NON_PERSONALIZED, and the flags record that a choice exists with
                    // non-personalized ads.
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        editor.putBoolean("userHasSelectedGDPR", true);
                        editor.putBoolean("useNonPersonalizedAds", true);
                        editor.commit();
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(TAG, "FAILED TO UPDATE CONSENT");
            }
        });

        // If privacy_url does not parse, the stack trace is printed and the builder receives a
        // null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both a personalized and a non-personalized option. Its loaded callback
        // shows it through showform.
        form = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                showform();
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

            }

            @Override
            public void onConsentFormError(String errorDescription) {
            }

        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        // Loading is asynchronous: onConsentFormLoaded later calls showform, which shows nothing
        // if form is null.
        form.load();
    }

    private void showform() {
        if (form != null) {
            form.show();
        }
    }

    /**
     * Toggles between the toolbar title and a search bar custom view. Both branches change the
     * icon of mSearchAction, so onPrepareOptionsMenu must have run first.
     */
    protected void handleMenuSearch() {
        ActionBar action = getSupportActionBar(); //get the actionbar

        if (isSearchOpened) { //test if the search is open
            Log.e("DEB", "close search");

            //hides the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // getCurrentFocus can be null when no view has focus, and then the keyboard is left as
            // it is.
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            //hide the search view
            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar
            mSearchAction.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_open_search));
            isSearchOpened = false;
            // Closing search restores the full list, replacing the search adapter and the search
            // click listener with the normal ones.
            populateVideoListToUI();
        } else { //open the search entry
            Log.e("DEB", "open search");

            action.setDisplayShowCustomEnabled(true); //enable it to display a custom view in the action bar.
            // The custom view is set each time search opens, so edtSearch is looked up again and
            // gets its listener attached again.
            action.setCustomView(R.layout.search_bar);//add the custom view
            action.setDisplayShowTitleEnabled(false); //hide the title

            edtSearch = action.getCustomView().findViewById(R.id.edtSearch); //the text editor

            edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs doSearch; other editor actions return
                    // false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        doSearch(edtSearch.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

            edtSearch.requestFocus();
            //open the keyboard focused in the edtSearch
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The field is focused first so the soft keyboard opens onto it.
            imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);

            mSearchAction.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_close_search)); //add the close icon

            isSearchOpened = true;

        }
    }

    /**
     * Matches case-insensitively by substring after trimming both sides. Example: the keyword "
     * Cat " becomes "cat", which is found in "my cat video", the lowercased title "My cat video".
     */
    private void doSearch(String keyword) {
        searchResultVideoListItems.clear();
        for (VideoRaw video : videoListItems) {
            if (video.title.trim().toLowerCase().contains(keyword.trim().toLowerCase())) {
                searchResultVideoListItems.add(video);
            }
        }
        VideoAdapter adapter = new VideoAdapter(MainActivity.this, searchResultVideoListItems);
        // The search results replace the main list's adapter until search is closed or
        // populateVideoListToUI runs again.
        videosListView.setAdapter(adapter);

        videosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Result positions differ from full-list positions. Example: if the first hit sits at
            // index 4 of videoListItems, playingPosition becomes 4, so PLAY_NEXT then plays index
            // 5, not the second hit.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Play selected video
                VideoRaw selectedVideoRaw = searchResultVideoListItems.get(position);
                // Must always reference in the initial list or the "playingPosition" will not be correct
                playingPosition = videoListItems.lastIndexOf(selectedVideoRaw);
                VideoRaw videoRaw = videoListItems.get(playingPosition);
                playVideo(videoRaw);

                // First item selected by default
                videosListViewDrag.setSelection(0);
            }
        });

        adapter.notifyDataSetChanged();

        //hides the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // DRAGGABLE VIEW RELATED
    private void hookDraggableViewListener() {
        // Only closing the panel does anything. Swiping it off to either side releases the player
        // and then shows the ad requested by loadRepeatableAdmobAd in onCreate.
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
            }

            @Override
            public void onMinimized() {
            }

            @Override
            public void onClosedToLeft() {
                releaseVideoPlayer();
                // Show admob ad
                AdsManager.getInstance().showRepeatableAdmobAd();
            }

            @Override
            public void onClosedToRight() {
                releaseVideoPlayer();
                // Show admob ad
                AdsManager.getInstance().showRepeatableAdmobAd();
            }
        });
    }

    private void releaseVideoPlayer() {
        // Sets up the player with a null URL and an empty title, so it no longer points at the
        // closed video; playVideo gives it a new source before starting.
        videoViewDraggable.setUp(null, 0, "");
    }

    // LIST VIEW RELATED
    private void populateVideoListToUI() {
        // A new adapter and click listener are installed on each call, which is how closing search
        // and a channel name change both rebuild this list.
        videoAdapter = new VideoAdapter(MainActivity.this, videoListItems);
        videosListView.setAdapter(videoAdapter);

        videosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Play selected video
                playingPosition = position;
                VideoRaw videoRaw = videoListItems.get(playingPosition);
                playVideo(videoRaw);
                // After a main list click, the drag list scrolls to its first row, the header that
                // refreshPlaylistHeader has just filled.
                videosListViewDrag.setSelection(0);

            }
        });
        videoAdapter.notifyDataSetChanged();

    }

    /**
     * The drag list's row 0 is a header with the autoplay switch, channel name, subscriber count,
     * share button, avatar and current video details; videos start at row 1.
     */
    private void populateVideoListDragUI() {
        VideoAdapter adapter = new VideoAdapter(MainActivity.this, videoListItems);
        videosListViewDrag.setAdapter(adapter);

        videosListViewDrag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header view is not a video
                if (position < 1) {
                    return;
                }
                // Play selected video
                playingPosition = position - 1; // minus the header view
                VideoRaw videoRaw = videoListItems.get(playingPosition);
                playVideo(videoRaw);
            }
        });

        // Removing the previous header before inflating a new one keeps a single header when this
        // runs again after a channel name change.
        videosListViewDrag.removeHeaderView(headerListView);
        headerListView = getLayoutInflater().inflate(R.layout.draggable_listview_header, null);

        final SwitchCompat switchAutoPlay = headerListView.findViewById(R.id.switch_auto_play);
        // The switch starts from the stored autoplay setting and writes each change straight back
        // to SettingsManager.
        switchAutoPlay.setChecked(SettingsManager.getInstance().isAutoplay());
        switchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               SettingsManager.getInstance().setAutoplay(isChecked);
            }
        });

        TextView channelNameTextView = headerListView.findViewById(R.id.channel_name_tv);
        channelNameTextView.setText(SettingsManager.getInstance().getChannelName());

        TextView subscribersTextView = headerListView.findViewById(R.id.nb_subscriber_tv);
        subscribersTextView.setText(SettingsManager.getInstance().getNbSubscriber());

        // Share current playing video
        headerListView.findViewById(R.id.ly_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoRaw videoRaw = videoListItems.get(playingPosition);
                // Share video file
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");

                File shareFile = new File(videoRaw.path);
                if (shareFile.exists()) {
                    final Uri uri = Uri.fromFile(shareFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.share_non_existing_file_msg), Toast.LENGTH_LONG).show();
                }
            }
        });


        // Update avatar in case of it changes by Settings
        try {
            // Update avatar
            ImageView avatarImageView = headerListView.findViewById(R.id.avatar_img);
            // Same lookup as the UPDATE_AVATAR receiver. It runs here because every call inflates
            // a new header that needs its avatar set again.
            final Uri cropCachePath = Uri.fromFile(new File ( FileManager.getInstance().getImageDir().getPath() +
                    File.separator + "channel_crop_img.jpg"));
            Bitmap saveBitmap = Utils.loadBitmapFromGallery(cropCachePath, MainActivity.this, getContentResolver());

            if (saveBitmap != null) { // Avatar is set
                avatarImageView.setImageBitmap(saveBitmap);

            } else { // Default avatar
                avatarImageView.setImageResource(R.drawable.user);
            }

        } catch (Exception e) {
            System.out.printf("Error when updating channel picture %s\n", e);
        }

        // The header shifts every video one row down, and the click listener above makes up for it
        // with position - 1.
        videosListViewDrag.addHeaderView(headerListView);

    }

    /**
     * Stores a shallow copy, so adding or removing items in the caller's list afterwards does not
     * change what is listed or indexed here; the VideoRaw objects themselves are shared.
     */
    public static void setVideoList(ArrayList<VideoRaw> videos) {
        videoListItems = new ArrayList<>(videos);
    }

    /**
     * Writes the title, view count and thumbs-up and thumbs-down counts of the given video into
     * the current header. The counts are turned into strings so setText does not treat them as
     * resource ids.
     */
    private void refreshPlaylistHeader(VideoRaw videoRaw) {
        ((TextView) headerListView.findViewById(R.id.video_title_tv)).setText(videoRaw.getTitle());
        ((TextView) headerListView.findViewById(R.id.nb_view_tv)).setText(String.valueOf(videoRaw.getNbViews()));
        ((TextView) headerListView.findViewById(R.id.nb_thumbs_up_tv)).setText(String.valueOf(videoRaw.getNbThumbsUp()));
        ((TextView) headerListView.findViewById(R.id.nb_thumbs_down_tv)).setText(String.valueOf(videoRaw.getNbThumbsDown()));
    }

    /**
     * Each caller sets playingPosition before calling, so the header, the share button and
     * PLAY_NEXT all agree on the current video.
     */
    private void playVideo(VideoRaw videoRaw) {
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
        videoViewDraggable.setUp("file://" + videoRaw.path, 0, "");
        videoViewDraggable.startVideo();

        // Update video name, number of views, thumbs up, thumbs down
        refreshPlaylistHeader(videoRaw);
    }

    // DESTRUCTOR
    @Override
    public void onBackPressed() {
        // A true return from JCVideoPlayer.backPress means the player used this press, so nothing
        // else happens.
        if (JCVideoPlayer.backPress()) {
            return;
        }

        // A visible, maximized panel is minimized rather than closed, and playback is left to the
        // player.
        if (draggableView.isShown() && draggableView.isMaximized()) {
            draggableView.minimize();
            return;
        }

        if (isSearchOpened) {
            handleMenuSearch();
            return;
        }

        // Show ads
        AdsManager.getInstance().showRepeatableAdmobAdNoCache();

        AlertDialog exitDialog = new AlertDialog.Builder(MainActivity.this).create();
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setMessage(getResources().getString(R.string.close_app_dialog_confirm));

        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.confirm_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes finishes the activity and then ends the whole process with status 0.
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
        exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only closes the dialog; the activity keeps running.
                dialog.cancel();
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Leaving the foreground releases every player through the library's static call.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        // Unregisters the three receivers registered in onCreate, before super.onDestroy, so none
        // of them runs against this activity's views after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentReceiverPlayNext);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentReceiverUpdateAvatar);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(intentReceiverUpdateChannelName);
        super.onDestroy();
    }
}
