package com.syberex.ilockos10.pro.layouts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syberex.ilockos10.pro.NotificationListener;
import com.syberex.ilockos10.pro.R;
import com.syberex.ilockos10.pro.customviews.BlurringViewiLockScreen;
import com.syberex.ilockos10.pro.service.GenneralLockScreenService;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Lock-screen music page that shows now-playing metadata, a position bar and a music-volume bar,
 * and forwards button presses to NotificationListener once it is bound. The fields below hold the
 * last inflated instance and its container, so getUIFromXML must run before openLayout or
 * closeLayout.
 */
public class MusicPage1Layout extends RelativeLayout implements View.OnClickListener {

	public static Context mContext;
	public static ViewGroup mViewGroup;
	public static MusicPage1Layout layout;

	public BlurringViewiLockScreen blurring_view_control_music;

	// Instance of the remote control service
	protected NotificationListener mRCService;

	// Does this have a bound service connecting to the RemoteControlReceiver?
	protected boolean mBound = false;

	// Handler to run who's updateSeekBar callback will update the seek bar
	protected Handler mHandler = new Handler();

	// Is the music currently playing?
	protected boolean mIsPlaying = false;

	// Length of the current song
	protected long mSongDuration = 1;

	// References to the views in the layout's widgets
	protected ImageView mPrevButton;
	protected ImageView mPlayPauseButton;
	protected ImageView mNextButton;
	protected TextView mTitleText;
	protected TextView mAlbumText;
	protected TextView mArtistText;
	public ImageView mArtwork;
	protected SeekBar mScrubBar;

	/**
	 * Inflate this layout in the given context and the container where it'll be added to
	 */
	public static MusicPage1Layout getUIFromXML(Context mContext, ViewGroup mViewGroup) {
		MusicPage1Layout.mContext = mContext;
		MusicPage1Layout.mViewGroup = mViewGroup;
		layout = (MusicPage1Layout) LayoutInflater.from(mContext).inflate(R.layout.music_page1_layout, mViewGroup, false);
		return layout;
	}

	public static MusicPage1Layout getInstance() {
		return layout;
	}

	/**
	 * Show this layout
	 */
	public void openLayout() {
		initData();

		requestFocus();
		requestLayout();
	}

	/**
	 * Init data and add this layout to the content view
	 */
	private void initData() {
		mViewGroup.addView(this);

		// Set Remote Service
		sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("ACCESS", false)) {
			Intent i = new Intent("tmw.lockscreen.ios11.BIND_RC_CONTROL_SERVICE");
			i.setPackage(getContext().getPackageName()); // Restrict the intent to this app's package
			mBindRequested = true;

			this.mContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE); // BIND_AUTO_CREATE
			// automatically
			// creates
			// service
		}
	}

	/**
	 * Close Layout
	 */
	public void closeLayout() {
		mViewGroup.removeView(this);

		// remove remote control, unbind service
		if (mBindRequested) {
			// mRCService is only set after the connection callback, so the controller is disabled
			// only when bound. Only a bind that initData asked for is undone, and the ticker stops.
			if (mBound)
				mRCService.setRemoteControllerDisabled();

			mContext.unbindService(mConnection);
			mBindRequested = false;
			mBound = false;
			mHandler.removeCallbacks(mUpdateSeekBar);
		}
		clearFocus();
	}

	private SharedPreferences sharedPreferences;
	private boolean mBindRequested;

	public MusicPage1Layout(Context context) {
		super(context);
	}

	public MusicPage1Layout(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public MusicPage1Layout(Context context, AttributeSet atts, int defaultStyle) {
		super(context, atts, defaultStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		blurring_view_control_music = (BlurringViewiLockScreen) findViewById(R.id.blurring_view_control_music);
		// Get references to the views in the widgets
		mPrevButton = (ImageView) findViewById(R.id.prev_button);
		mPlayPauseButton = (ImageView) findViewById(R.id.play_pause_button);
		mNextButton = (ImageView) findViewById(R.id.next_button);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mAlbumText = (TextView) findViewById(R.id.album_text);
		mArtistText = (TextView) findViewById(R.id.artist_text);
		mArtwork = (ImageView) findViewById(R.id.album_art);
		mScrubBar = (SeekBar) findViewById(R.id.track_scrubber);

		// Set the click listeners to each button
		mPrevButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mPlayPauseButton.setOnClickListener(this);
		mArtwork.setOnClickListener(this);

		// Set the onseekbarchangelistener to move to the position by factoring
		// in the duration
		// and number of steps on the seekbar
		mScrubBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
				// Ignores changes made by the ticker or by metadata updates, so moving the thumb
				// in code never issues a seek back to the player.
				if (!mBound || fromUser == false)
					return;

				// Scales bar steps to a position in the track, e.g. duration 200000, step 25 of
				// max 100 gives 200000*25/100 = 50000. The multiply happens in long before the
				// divide, so it neither overflows int nor truncates to zero.
				mRCService.seekTo(mSongDuration * i / seekBar.getMax());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the ticker while the user drags, so the thumb does not jump under the
				// finger; releasing restarts it.
				mHandler.removeCallbacks(mUpdateSeekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mHandler.post(mUpdateSeekBar);
			}
		});

		// Bind the SeekBar to AudioManager
		DiscreteSeekBar seekBar = (DiscreteSeekBar) findViewById(R.id.dsb_volume_mode);

		final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Bar range matches the music stream's 0..max, read once at inflate time.
		seekBar.setMax(maxVolume);
		seekBar.setProgress(currentVolume);

		seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar volumeBar, int progress, boolean fromUser) {
				// Change the music stream volume in AudioManager
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar volumeBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar volumeBar) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prev_button:
			// Each control first shows the passcode screen. Media keys are sent only once the
			// service is bound.
			GenneralLockScreenService.getInstance().showPassCodeScreen();
			if (mBound) {
				mRCService.sendPreviousKey();
			}
			break;
		case R.id.play_pause_button:
			GenneralLockScreenService.getInstance().showPassCodeScreen();
			if (mBound) {
				// Toggles based on the last playback state received, not on the button image.
				if (mIsPlaying == true) {
					mRCService.sendPauseKey();
				} else {
					mRCService.sendPlayKey();
				}
			}
			break;
		case R.id.next_button:
			GenneralLockScreenService.getInstance().showPassCodeScreen();
			if (mBound) {
				mRCService.sendNextKey();
			}
			break;
		case R.id.album_art:
			GenneralLockScreenService.getInstance().showPassCodeScreen();
			break;
		default:
			break;
		}
	}

	/********************
	 * Remote Control Observer + Button Handler Implementation
	 ********************/

	/**
	 * Service connection for remote control service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		// Make sure mBound is set correctly
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			NotificationListener.RCBinder binder = (NotificationListener.RCBinder) service;
			mRCService = binder.getService(); // Save the RemoteControlService
			// instance reference
			mRCService.setRemoteControllerEnabled(); // Register RemoteControl
			// to use for MediaSession
			// callbacks
			mRCService.setClientUpdateListener(mClientUpdateListener); // Set
			// the
			// RemoteController.OnClientUpdateListener
			// to change
			// UI
			mBound = true; // flag to indicate success when unbinding later
		}

		/**
		 * If service connection was lost, updates variables so we don't send
		 * commands
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the flag is cleared; every caller checks it before using mRCService.
			mBound = false;
		}
	};

	/**
	 * RemoteController.OnClientUpdateListener that changes the play/pause
	 * button, seek bar, metadata and album art when new info is received
	 * from RCC
	 */
	private RemoteController.OnClientUpdateListener mClientUpdateListener = new RemoteController.OnClientUpdateListener() {
		// Do we support scrubbing?
		private boolean mScrubbingSupported = false;

		@Override
		public void onClientPlaybackStateUpdate(int state) {
			// The ticker runs only while playing and only if the client reports position updates.
			// Any other state removes it, so a paused track does not keep polling.
			if (state == RemoteControlClient.PLAYSTATE_PLAYING) {
				// Start updating seekbar
				if (mScrubbingSupported == true) {
					mHandler.post(mUpdateSeekBar);
				}
				mIsPlaying = true;
				mPlayPauseButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_pause));
			} else {
				// clear callbacks so it doesn't continue
				mHandler.removeCallbacks(mUpdateSeekBar);
				mIsPlaying = false;
				mPlayPauseButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_play));
			}
		}

		@Override
		public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
			if (state == RemoteControlClient.PLAYSTATE_PLAYING) {
				if (mScrubbingSupported == true) {
					mHandler.post(mUpdateSeekBar);
				}
				mIsPlaying = true;
				mPlayPauseButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_pause));
			} else {
				// clear callbacks so it doesn't continue
				mHandler.removeCallbacks(mUpdateSeekBar);
				mIsPlaying = false;
				mPlayPauseButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_media_play));
			}

			// Always update seek-bar
			if (mSongDuration != 0)
				mScrubBar.setProgress((int) (currentPosMs * mScrubBar.getMax() / mSongDuration));

		}

		/**
		 * Stores the new duration and updates the metadata in the UI
		 *
		 * @param metadataEditor
		 *            the metadata of the current track
		 */
		@Override
		public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
			// Artist falls back to album artist, then to the "unknown" string.
			mArtistText.setText(metadataEditor.getString(android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST, metadataEditor.getString(android.media.MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, mContext.getString(R.string.unknown))));
			mTitleText.setText(metadataEditor.getString(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE, mContext.getString(R.string.unknown)));
			mAlbumText.setText(metadataEditor.getString(android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM, mContext.getString(R.string.unknown)));
			// Falls back to 1 when the key is absent, which keeps the divisions here and in the
			// ticker defined. A reported 0 is caught by the != 0 checks instead.
			mSongDuration = metadataEditor.getLong(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, 1);
			// A missing artwork bitmap gives null and clears the previous image.
			mArtwork.setImageBitmap(metadataEditor.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, null));
		}

		@Override
		public void onClientChange(boolean b) {
		}

		@Override
		public void onClientTransportControlUpdate(int transportControlFlags) {
			// The client's transport flags decide whether the bar can be dragged. The same flag
			// gates the ticker in the playback callbacks.
			mScrubbingSupported = isScrubbingSupported(transportControlFlags);
			if (mScrubbingSupported) {
				mScrubBar.setEnabled(true);
				mHandler.post(mUpdateSeekBar);
			} else {
				mScrubBar.setEnabled(false);
				mHandler.removeCallbacks(mUpdateSeekBar);
			}
		}

		private boolean isScrubbingSupported(int transportFlags) {
			return ((transportFlags & RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE) != 0);
		}
	};

	/**
	 * Runnable that updates seek bar to match position from remote control
	 */
	private Runnable mUpdateSeekBar = new Runnable() {
		@Override
		public void run() {
			if (mBound && mSongDuration != 0) {
				// Maps the player position onto the bar, e.g. 30000*100/200000 = 15. The runnable
				// re-posts itself every second only while bound with a nonzero duration; once
				// either fails, the ticking stops until something posts it again.
				mScrubBar.setProgress((int) (mRCService.getEstimatedPosition() * mScrubBar.getMax() / mSongDuration));
				mHandler.postDelayed(this, 1000);
			}
		}
	};
}
