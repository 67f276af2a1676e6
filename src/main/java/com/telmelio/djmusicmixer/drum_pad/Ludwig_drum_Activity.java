/*
 * Shows a fifteen-piece drum kit whose images are scaled from an 800x480 reference layout to the
 * screen. When a finger lands inside a piece's rectangle, it plays a SoundPool sample and a pulse
 * animation. Toggling record collects parallel lists of tap times and beat ids; once
 * BeatNameDialog returns a name, BeatSaver writes them as delay;id lines to a .drm file.
 * BeatPlayer replays such a file on a worker thread by posting beat ids to beatHandler, which
 * plays and animates on the UI thread. Other buttons capture the microphone through MediaRecorder
 * and StorageHelper, or play a chosen music file with MediaPlayer. Beat ids used in touches,
 * files, beatHandler and animateDrumHit form one numbering, distinct from the SoundPool sample ids
 * passed to play.
 */
package com.telmelio.djmusicmixer.drum_pad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telmelio.djmusicmixer.R;

import app.ads.AdCloseCallback;
import app.ads.AdManager;
import app.common.core.library.BeatNameDialog;
import app.library.MusicListDialog;
import app.library.MusicSelectCallback;
import app.library.PathCallback;
import app.library.RecordActionCallback;
import app.library.RecordListDialog;
import app.common.util.helper.PathBuilder;
import app.storage.StorageHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own callback target: onPlayRecord starts beat playback from a file, onPathSelected
 * saves the captured beats under a name, onMusicSelected plays a music file, and onCancelled does
 * nothing.
 */
public class Ludwig_drum_Activity extends AppCompatActivity 
		implements View.OnClickListener, RecordActionCallback, PathCallback, MusicSelectCallback {
	/**
	 * One ImageView per drum piece, added to gridLayout in onCreate; animateDrumHit pulses them by
	 * beat id.
	 */
	private ImageView snareView,  bassLeftView, bassRightView, tambourineView, hihatOpenView;
	private ImageView tom1View, tom2View, tom3View, crash1View, crash3View, crash2View;
	private ImageView rideView, hihatPedalView, bellView, blockView;
	/**
	 * Each bitmap holds the decoded and then scaled image only until it is handed to its view;
	 * onCreate sets every one to null right after, so these fields are null once onCreate returns.
	 */
	private Bitmap snareBitmap,  bassLeftBitmap, bassRightBitmap, tambourineBitmap, hihatOpenBitmap;
	private Bitmap tom1Bitmap, tom2Bitmap, tom3Bitmap, crash1Bitmap, crash3Bitmap, crash2Bitmap;
	private Bitmap rideBitmap, hihatPedalBitmap, bellBitmap, blockBitmap;

	/**
	 * Scaled size and top-left position of each piece in gridLayout pixels; handleTouchAt
	 * hit-tests against exactly these rectangles, so they must stay equal to the layout params set
	 * on the views in onCreate.
	 */
	private int snareHeight, snareWidth, snareX, snareY;
	private int bassLeftHeight, bassLeftWidth, bassLeftX, bassLeftY, bassRightHeight, bassRightWidth, bassRightX, bassRightY;
	private int tambourineHeight, tambourineWidth, tambourineX, tambourineY, hihatOpenHeight, hihatOpenWidth, hihatOpenX, hihatOpenY;
	private int tom1Height, tom2Height, tom3Height, tom1Width, tom2Width, tom3Width, crash1Height, crash3Height, crash2Height;
	private int tom1X, tom1Y, tom2X, tom2Y,tom3X, tom3Y, crash1X, crash1Y, crash3X, crash3Y, crash2X, crash2Y;
	private int crash1Width, crash3Width, crash2Width;
	private int rideHeight, rideWidth, rideX, rideY;
	private int bellHeight, bellWidth, bellX, bellY;
	private int hihatPedalHeight, hihatPedalWidth, hihatPedalX, hihatPedalY;
	private int blockHeight, blockWidth, blockX, blockY;

	// Drum positions on an 800x480 reference layout
	private int bassLeftBaseX = 214, bassLeftBaseY = 240;
	private int bassRightBaseX = 405, bassRightBaseY = 240;
	private int bellBaseX = 645, bellBaseY = 135;
	/**
	 * Negative bases put part of a piece beyond the left or top edge, and the hit rectangle keeps
	 * that negative origin; e.g. blockBaseX -20 at scaleX 2.0 gives blockX -40.
	 */
	private int blockBaseX = -20, blockBaseY = 250;
	private final int crash1BaseX = 0;
	private int crash1BaseY = -40;
	private int crash2BaseX = 170, crash2BaseY = -40;
	private int crash3BaseX = 371, crash3BaseY = -40;
	private int hihatOpenBaseX = 10, hihatOpenBaseY = 100;
	private int hihatPedalBaseX = 150, hihatPedalBaseY = 270;
	private int rideBaseX = 540, rideBaseY = -100;
	private int snareBaseX = 326, snareBaseY = 246;
	private int tambourineBaseX = 530, tambourineBaseY = 250;
	private int tom1BaseX = 190, tom1BaseY = 130;
	private int tom2BaseX = 338, tom2BaseY = 102;
	private int tom3BaseX = 483, tom3BaseY = 130;
	
	/**
	 * statusBarHeight is subtracted from every touch Y in handleTouchAt; screenWidth feeds scaleX.
	 */
	private int screenWidth, statusBarHeight; // screen width and status bar height

	private Button beatPlayButton, musicPlayButton;
	private ToggleButton recordToggle;
	private LinearLayout recordButton;
	private TextView recordLabel;
	private ImageView recordIcon;
	private RelativeLayout padLayout, gridLayout;
	
	private Random generator = new Random();   
	/**
	 * Screen size over the 800x480 reference, set once in onCreate; e.g. a 1600x960 display gives
	 * 2.0 on both axes, so a 100x80 asset becomes 200x160 and bassLeftBaseX 214 becomes 428.
	 */
	private double scaleX, scaleY;
	/**
	 * Loaded from R.anim.animation in onCreate and started on a drum view for each hit, whether
	 * tapped or replayed.
	 */
	private Animation beatAnimation; 
	/**
	 * Only set on Android Q and later; on older versions it stays null and no directory is
	 * created.
	 */
	private File musicDir;
	

	private SoundPool soundPool;
	/**
	 * Drum key 1 to 15 mapped to the sample id SoundPool.load returned; the play calls in this
	 * class pass literal ids and do not read this map.
	 */
	private HashMap<Integer, Integer> soundIds;
	/**
	 * recording means the toggle is capturing taps into beatTimes and beatIds; beatPlaying means a
	 * BeatPlayer thread was started and neither a stop click nor completionHandler has reset it;
	 * recordingActive means a MediaRecorder microphone take is running.
	 */
	private boolean recording, beatPlaying, recordingActive;
	/**
	 * Static, so it is shared across instances; it holds the output directory briefly and then the
	 * full path of the current microphone take, which the stop branch and onDestroy pass to
	 * StorageHelper.
	 */
	private static String recordingPath;
	/**
	 * The BeatPlayer of the current playback; the stop click and onStop set it to null after
	 * flagging it cancelled.
	 */
	private BeatPlayer beatPlayerTask;
	/**
	 * Parallel lists: entry i of beatIds is the beat id of the tap whose
	 * System.currentTimeMillis() is entry i of beatTimes. They are replaced with new lists when a
	 * capture starts and after a save.
	 */
	private  	List<Integer> beatIds;  
	private  List<Long> beatTimes;
	/**
	 * Both Handlers are built in onCreate on the UI thread, so their callbacks run there even when
	 * BeatPlayer sends from its worker thread; beatHandler treats msg.what as a beat id, while
	 * completionHandler ignores it.
	 */
	Handler beatHandler, completionHandler;
	private MediaPlayer musicPlayer;
	private MediaRecorder mediaRecorder;
	
	/**
	 * Both are requested together in onCreate under permissionRequestCode when either is missing.
	 */
	private String [] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
	private int permissionRequestCode = 1;
	/**
	 * Builds a new MediaPlayer on each call and prepares it synchronously, so setDataSource or
	 * prepare failures propagate to onMusicSelected before start, the animation or the listener
	 * are set up. While the track plays, the button spins a full turn every 3000 ms.
	 */
	private void playMusicFile(String path) throws IOException {
		musicPlayer = new MediaPlayer();
		musicPlayer.reset();
		musicPlayer.setDataSource(path);
		musicPlayer.prepare();
		musicPlayer.start();
		// Create a animation
		RotateAnimation rotateAnimation =
				new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);

		// Now set that animation on the button
		musicPlayButton.startAnimation(rotateAnimation);

		// On natural end the player stops and releases itself and the button returns to idle;
		// musicPlayer then refers to a released player until the next track is chosen.
		musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				musicPlaying = false;
				mp.stop();
				mp.release();

				musicPlayButton.clearAnimation();
				musicPlayButton.setBackgroundResource(R.drawable.playerpause);
			}
		});
	}

			/**
			 * True from a successful onMusicSelected until the stop click or the completion
			 * listener; it decides whether the music button stops the player or opens
			 * MusicListDialog.
			 */
			private Boolean musicPlaying = false;
    
	/**
	 * Each button toggles on its own flag: while active it stops, otherwise it opens the dialog
	 * from which playback starts.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_play:
			if (beatPlaying) {
				// Cancelling only sets a flag; the worker checks it before its next sleep, so at
				// most one more beat can sound. Because beatPlaying is reset here,
				// completionHandler's later message repeats the same reset.
				if (beatPlayerTask != null && beatPlayerTask.running) {
					beatPlayerTask.cancelled = true;
				beatPlayerTask =null;
				}

				beatPlayButton.setBackgroundResource(R.drawable.record_play);
				beatPlaying = false;
			}
			else {
				// Beat playback itself begins in onPlayRecord.
				RecordListDialog dialog = new RecordListDialog();
				dialog. show(getSupportFragmentManager(), "dd");
			}
			break;

		case R.id.btn_music_play:
			if (musicPlaying){

				musicPlayButton.setBackgroundResource(R.drawable.playerpause);
				musicPlayer.stop();
				musicPlayer.release();
				musicPlaying = false;
				musicPlayButton.clearAnimation();

			} else {
				// Music playback itself begins in onMusicSelected, which also sets musicPlaying.
				MusicListDialog dialog = new MusicListDialog();
				dialog. show(getSupportFragmentManager(), "music");
			}
			break;


		}
		}

	/**
	 * Creates the beat lists, sets a fullscreen window without a title (requestWindowFeature must
	 * come before setContentView), requests permissions and wires the buttons. It then lays out
	 * every piece, loads the sounds and builds the two Handlers. handleTouchAt depends on the
	 * rectangles computed here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		beatTimes = new ArrayList<Long>();
		beatIds = new ArrayList<Integer>();

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // Remove notification bar
		setContentView(R.layout.drum_main_activity);

		// PERMISSION_GRANTED is 0 and a denial is -1, so the sum stays 0 only if every permission
		// is granted; e.g. storage granted and microphone denied gives 0 + 0 - 1 = -1, which
		// triggers the request. Below Android M the loop is skipped and nothing is requested.
		int permissionCheck = PackageManager.PERMISSION_GRANTED;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission:permissions) {
				permissionCheck += ContextCompat.checkSelfPermission(this, permission);
			}
		}

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
		}
		
		padLayout = findViewById(R.id.relativeLayout1);
		beatPlayButton = findViewById(R.id.btn_play);
		beatPlayButton.setOnClickListener(this);
		musicPlayButton = findViewById(R.id.btn_music_play);
		musicPlayButton.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ // check for the android higher version
			musicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +File.separator+"DJMusic_Mixer");
		}

		if (musicDir != null && !musicDir.isDirectory()) {
			musicDir.mkdirs();
		}
		recordButton = findViewById(R.id.record);
		recordIcon = findViewById(R.id.recordiv);
		recordLabel = findViewById(R.id.recordtxt);
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a take when none is running; otherwise hands the recorder to
				// StorageHelper to stop and save it.
				if (!recordingActive){
					recordingPath = StorageHelper.getOutputDirectory();
					// The take's time after the prefix gives each recording its own file name.
					File outfile = new File(recordingPath, PathBuilder.build(PathBuilder.begin("LudwingDrum_"), ".mp3"));
					// createNewFile makes an empty file at the path; an IOException there is only
					// printed, and the recorder still writes to the same path.
					MediaScannerConnection.scanFile(Ludwig_drum_Activity.this, new String[]{outfile.getAbsolutePath()},
							null, null);
					try {
						outfile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				recordingPath = outfile.toString();
					// Source, output format, encoder and output file are set in the order
					// MediaRecorder requires, all before prepare.
					mediaRecorder = new MediaRecorder();
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mediaRecorder.setOutputFile(recordingPath);
					mediaRecorder.setOnErrorListener(null);
					mediaRecorder.setOnInfoListener(null);

					// If prepare or start fails, the recorder is released and the listener returns
					// before recordingActive is set, so the next click tries a fresh take.
					try {
						mediaRecorder.prepare();
						mediaRecorder.start();
					} catch (IOException | IllegalStateException e) {
						mediaRecorder.release();
						Toast.makeText(Ludwig_drum_Activity.this, "Recording Failed", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(Ludwig_drum_Activity.this, "Recording Started", Toast.LENGTH_SHORT).show();
					recordingActive = true;
					recordIcon.setImageResource(R.drawable.record_stop);
					recordLabel.setText("Stop");

				} else {
					// finishRecording receives the live recorder and the path and reports whether
					// the take was kept; the button returns to Start either way.
					boolean saved = StorageHelper.finishRecording(Ludwig_drum_Activity.this, mediaRecorder, recordingPath);
					Toast.makeText(Ludwig_drum_Activity.this, saved ? "Recording Saved" : "Recording Failed", Toast.LENGTH_SHORT).show();
					recordingActive = false;
					recordIcon.setImageResource(R.drawable.recorder);
					recordLabel.setText("Start");

			}
			}
		});
		recordToggle = findViewById(R.id.btn_record);
		recordToggle.setChecked(false);
		// Checking starts a fresh capture and disables the play button while taps are collected.
		// Unchecking stops capture: with at least one tap, BeatNameDialog asks for a name, which
		// reaches BeatSaver through onPathSelected; with none, a toast is shown and nothing is
		// saved.
		recordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {	
				
				if (isChecked) {
					beatTimes = new ArrayList<Long>();
					beatIds = new ArrayList<Integer>();
					beatPlayButton.setEnabled(false);
					recording = true;
				}
				else {	
					recording = false;
					if (beatIds.size() > 0) {
						BeatNameDialog dialog = new BeatNameDialog();
						dialog. show(getSupportFragmentManager(), "diaglog");
						beatPlayButton.setEnabled(true);
					}
					else{beatPlayButton.setEnabled(true);

						Toast.makeText(Ludwig_drum_Activity.this, "Select at least  one beats to save ", Toast.LENGTH_LONG).show();
					}
				}					
			}	
		});

		// Map of drum ids to loaded sound ids
		soundIds = new HashMap<Integer, Integer>();
		
		//get the status bar height programatically
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    // The platform dimension may be missing, or the fullscreen window set above shows no
	    // status bar; then no status bar offset is subtracted from touch Y.
	    if (resourceId > 0 && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
	        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
	    }
	    else{ statusBarHeight = 0;}
		
		// The drum views are placed in gridLayout, so every margin below is in gridLayout
		// coordinates.
		gridLayout = findViewById(R.id.parent);
		// Hardware volume keys then adjust the music stream, which the SoundPool below plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Get device dimensions
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;

        int screenHeight = displaymetrics.heightPixels;
        
        // The two scales are independent, so on a screen that is not 5:3 the images stretch
        // unevenly; e.g. 1280x720 gives scaleX 1.6 and scaleY 1.5.
        scaleY = (double) screenHeight/ 480;
        scaleX = (double) screenWidth / 800;
        
        // Set the animation
		beatAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);

       	// bass drum(left)scale down the bitmap according to screen resolution and configure paramerters
      	bassLeftBitmap = loadAsset(this, "drumicons/bass_left.png");
      	// Every piece follows the same steps: decode the asset, scale its size by scaleY and
      	// scaleX (the int casts truncate), resize the bitmap, scale its base position, and add an
      	// ImageView with those margins. The stored X, Y, width and height are reused as the hit
      	// rectangle.
      	bassLeftHeight = (int)(bassLeftBitmap.getHeight() * scaleY);
      	bassLeftWidth = (int)(bassLeftBitmap.getWidth() * scaleX );       	      	       	
      	bassLeftBitmap = Bitmap.createScaledBitmap(bassLeftBitmap, bassLeftWidth, bassLeftHeight, true);
      	bassLeftX = (int) (bassLeftBaseX * scaleX);
      	bassLeftY = (int)(bassLeftBaseY * scaleY);
    	bassLeftView = new ImageView(this);
    	RelativeLayout.LayoutParams bassLeftParams = new RelativeLayout.LayoutParams(bassLeftWidth, bassLeftHeight);
    	bassLeftParams.leftMargin = bassLeftX;
    	bassLeftParams.topMargin = bassLeftY;
    	gridLayout.addView(bassLeftView, bassLeftParams);
    	bassLeftView.setImageBitmap(bassLeftBitmap);
    	// Only the field is cleared; the view keeps its reference to the scaled image.
    	bassLeftBitmap = null;
       	
       	// bass drum (right)scale down the bitmap according to screen resolution and configure paramerters 	
      	bassRightBitmap = loadAsset(this, "drumicons/bass_right.png");
      	bassRightHeight = (int)(bassRightBitmap.getHeight() * scaleY);
      	bassRightWidth = (int)(bassRightBitmap.getWidth() * scaleX );
      	bassRightBitmap = Bitmap.createScaledBitmap(bassRightBitmap, bassRightWidth, bassRightHeight, true);
      	bassRightX = (int) (bassRightBaseX * scaleX);
      	bassRightY = (int)(bassRightBaseY * scaleY);
    	bassRightView = new ImageView(this);
    	RelativeLayout.LayoutParams bassRightParams = new RelativeLayout.LayoutParams(bassRightWidth, bassRightHeight);
    	bassRightParams.leftMargin = bassRightX;
    	bassRightParams.topMargin = bassRightY;
    	gridLayout.addView(bassRightView, bassRightParams);
    	bassRightView.setImageBitmap(bassRightBitmap);
    	bassRightBitmap = null;

		// hihat pedal scale down the bitmap according to screen resolution and configure paramerters 	
		hihatPedalBitmap = loadAsset(this, "drumicons/hihat_pedal.png");
		hihatPedalHeight = (int)(hihatPedalBitmap.getHeight() * scaleY);
		hihatPedalWidth = (int)(hihatPedalBitmap.getWidth() * scaleX );
		hihatPedalBitmap = Bitmap.createScaledBitmap(hihatPedalBitmap,
				hihatPedalWidth, hihatPedalHeight, true);
		hihatPedalX = (int) (hihatPedalBaseX * scaleX);
		hihatPedalY = (int)(hihatPedalBaseY * scaleY);
		hihatPedalView = new ImageView(this);
		RelativeLayout.LayoutParams hihatPedalParams = new RelativeLayout.LayoutParams(hihatPedalWidth, hihatPedalHeight);
	  	 hihatPedalParams.leftMargin = hihatPedalX;
	  	 hihatPedalParams.topMargin = hihatPedalY;
	  	gridLayout.addView(hihatPedalView, hihatPedalParams);
	  	 hihatPedalView.setImageBitmap(hihatPedalBitmap);
	  	 hihatPedalBitmap = null;

		//tom1 scale down the bitmap according to screen resolution and configure paramerters
		blockView = new ImageView(this);
		// All three toms decode the same tom.png separately and differ only in position and sound.
		tom1Bitmap = loadAsset(this, "drumicons/tom.png");
		tom1Height = (int)(tom1Bitmap.getHeight() * scaleY);
		tom1Width = (int)(tom1Bitmap.getWidth() * scaleX );
		tom1Bitmap = Bitmap.createScaledBitmap(tom1Bitmap, tom1Width, tom1Height, true);
		tom1X = (int) (tom1BaseX * scaleX);
		tom1Y = (int)(tom1BaseY * scaleY);
		tom1View = new ImageView(this);
		RelativeLayout.LayoutParams tom1Params = new RelativeLayout.LayoutParams(tom1Width, tom1Height);
		tom1Params.leftMargin = tom1X;
		tom1Params.topMargin = tom1Y;
		gridLayout.addView(tom1View, tom1Params);
		tom1View.setImageBitmap(tom1Bitmap);
		tom1Bitmap = null;

		//snare scale down the bitmap according to screen resolution and configure paramerters
		snareBitmap = loadAsset(this, "drumicons/snare.png");
		snareHeight = (int)(snareBitmap.getHeight() * scaleY);
		snareWidth = (int)(snareBitmap.getWidth() * scaleX );
		snareBitmap = Bitmap.createScaledBitmap(snareBitmap, snareWidth, snareHeight, true);
		snareX = (int) (snareBaseX * scaleX);
		snareY = (int)(snareBaseY * scaleY);
		snareView = new ImageView(this);
		RelativeLayout.LayoutParams snareParams = new RelativeLayout.LayoutParams(snareWidth, snareHeight);
		snareParams.leftMargin = snareX;
		snareParams.topMargin = snareY;
		gridLayout.addView(snareView, snareParams);
		snareView.setImageBitmap(snareBitmap);
		snareBitmap = null;

		// tom2 scale down the bitmap according to screen resolution and configure paramerters
		tom2Bitmap = loadAsset(this, "drumicons/tom.png");
		tom2Height = (int)(tom2Bitmap.getHeight() * scaleY);
		tom2Width = (int)(tom2Bitmap.getWidth() * scaleX );
		tom2Bitmap = Bitmap.createScaledBitmap(tom2Bitmap, tom2Width, tom2Height, true);
		tom2X = (int) (tom2BaseX * scaleX);
		tom2Y = (int)(tom2BaseY * scaleY);
		tom2View = new ImageView(this);
		RelativeLayout.LayoutParams tom2Params = new RelativeLayout.LayoutParams(tom2Width, tom2Height);
		tom2Params.leftMargin = tom2X;
		tom2Params.topMargin = tom2Y;
		gridLayout.addView(tom2View, tom2Params);
		tom2View.setImageBitmap(tom2Bitmap);
		tom2Bitmap = null;

		// tom3 scale down the bitmap according to screen resolution and configure paramerters
		tom3Bitmap = loadAsset(this, "drumicons/tom.png");
		tom3Height = (int)(tom3Bitmap.getHeight() * scaleY);
		tom3Width = (int)(tom3Bitmap.getWidth() * scaleX );
		tom3Bitmap = Bitmap.createScaledBitmap(tom3Bitmap, tom3Width, tom3Height, true);
		tom3X = (int) (tom3BaseX * scaleX);
		tom3Y = (int)(tom3BaseY * scaleY);
		tom3View = new ImageView(this);
		RelativeLayout.LayoutParams tom3Params = new RelativeLayout.LayoutParams(tom3Width, tom3Height);
		tom3Params.leftMargin = tom3X;
		tom3Params.topMargin = tom3Y;
		gridLayout.addView(tom3View, tom3Params);
		tom3View.setImageBitmap(tom3Bitmap);
		tom3Bitmap = null;

		// bell scale down the bitmap according to screen resolution and configure paramerters 	
		bellBitmap = loadAsset(this, "drumicons/bell.png");
		bellHeight = (int)(bellBitmap.getHeight() * scaleY);
		bellWidth = (int)(bellBitmap.getWidth() * scaleX );
		bellBitmap = Bitmap.createScaledBitmap(bellBitmap, bellWidth, bellHeight, true);
		bellX = (int) (bellBaseX * scaleX);
		bellY = (int)(bellBaseY * scaleY);
		bellView = new ImageView(this);
		RelativeLayout.LayoutParams bellParams = new RelativeLayout.LayoutParams(bellWidth, bellHeight);
	  	bellParams.leftMargin = bellX;
	  	bellParams.topMargin = bellY;
		gridLayout.addView(bellView, bellParams);
	  	bellView.setImageBitmap(bellBitmap);
	  	bellBitmap = null;

		// block scale down the bitmap according to screen resolution and configure paramerters
		blockBitmap = loadAsset(this, "drumicons/block.png");
		blockHeight = (int)(blockBitmap.getHeight() * scaleY);
		blockWidth = (int)(blockBitmap.getWidth() * scaleX );
		blockBitmap = Bitmap.createScaledBitmap(blockBitmap, blockWidth, blockHeight, true);
		blockX = (int) (blockBaseX * scaleX);
		blockY = (int)(blockBaseY * scaleY);
		blockView = new ImageView(this);
		RelativeLayout.LayoutParams blockParams = new RelativeLayout.LayoutParams(blockWidth, blockHeight);
		blockParams.leftMargin = blockX;
		blockParams.topMargin = blockY;
		gridLayout.addView(blockView, blockParams);
		blockView.setImageBitmap(blockBitmap);
		blockBitmap = null;

		//tambourine scale down the bitmap according to screen resolution and configure paramerters
		tambourineBitmap = loadAsset(this, "drumicons/tambourine.png");
		tambourineHeight = (int)(tambourineBitmap.getHeight() * scaleY);
		tambourineWidth = (int)(tambourineBitmap.getWidth() * scaleX );
		tambourineBitmap = Bitmap.createScaledBitmap(tambourineBitmap, tambourineWidth, tambourineHeight, true);
		tambourineX = (int) (tambourineBaseX * scaleX);
		tambourineY = (int)(tambourineBaseY * scaleY);
		tambourineView = new ImageView(this);
		RelativeLayout.LayoutParams tambourineParams = new RelativeLayout.LayoutParams(tambourineWidth, tambourineHeight);
		tambourineParams.leftMargin = tambourineX;
		tambourineParams.topMargin = tambourineY;
		gridLayout.addView(tambourineView, tambourineParams);
		tambourineView.setImageBitmap(tambourineBitmap);
		tambourineBitmap = null;

		//hihat open scale down the bitmap according to screen resolution and configure paramerters
		hihatOpenBitmap = loadAsset(this, "drumicons/hihat_open.png");
		hihatOpenHeight = (int)(hihatOpenBitmap.getHeight() * scaleY);
		hihatOpenWidth = (int)(hihatOpenBitmap.getWidth() * scaleX );
		hihatOpenBitmap = Bitmap.createScaledBitmap(hihatOpenBitmap, hihatOpenWidth, hihatOpenHeight, true);
		hihatOpenX = (int) (hihatOpenBaseX * scaleX);
		hihatOpenY = (int)(hihatOpenBaseY * scaleY);
		hihatOpenView = new ImageView(this);
		RelativeLayout.LayoutParams hihatOpenParams = new RelativeLayout.LayoutParams(hihatOpenWidth, hihatOpenHeight);
		hihatOpenParams.leftMargin = hihatOpenX;
		hihatOpenParams.topMargin = hihatOpenY;
		gridLayout.addView(hihatOpenView, hihatOpenParams);
		hihatOpenView.setImageBitmap(hihatOpenBitmap);
		hihatOpenBitmap = null;

		//crash (first) scale down the bitmap according to screen resolution and configure paramerters
		crash1Bitmap = loadAsset(this, "drumicons/crash1.png");
		crash1Height = (int)(crash1Bitmap.getHeight() * scaleY);
		crash1Width = (int)(crash1Bitmap.getWidth() * scaleX );
		crash1Bitmap = Bitmap.createScaledBitmap(crash1Bitmap, crash1Width, crash1Height, true);
		crash1X = (int) (crash1BaseX * scaleX);
		crash1Y = (int)(crash1BaseY * scaleY);
		crash1View = new ImageView(this);
		RelativeLayout.LayoutParams crash1Params = new RelativeLayout.LayoutParams(crash1Width, crash1Height);
		crash1Params.leftMargin = crash1X;
		crash1Params.topMargin = crash1Y;
		gridLayout.addView(crash1View, crash1Params);
		crash1View.setImageBitmap(crash1Bitmap);
		crash1Bitmap = null;

		//crash3 scale down the bitmap according to screen resolution and configure paramerters
		crash3Bitmap = loadAsset(this, "drumicons/crash1.png");
		crash3Height = (int)(crash3Bitmap.getHeight() * scaleY);
		crash3Width = (int)(crash3Bitmap.getWidth() * scaleX );
		crash3Bitmap = Bitmap.createScaledBitmap(crash3Bitmap, crash3Width, crash3Height, true);
		crash3X = (int) (crash3BaseX * scaleX);
		crash3Y = (int)(crash3BaseY * scaleY);
		crash3View = new ImageView(this);
		RelativeLayout.LayoutParams crash3Params = new RelativeLayout.LayoutParams(crash3Width, crash3Height);
		crash3Params.leftMargin = crash3X;
		crash3Params.topMargin = crash3Y;
		gridLayout.addView(crash3View, crash3Params);
		crash3View.setImageBitmap(crash3Bitmap);
		crash3Bitmap = null;

		//crash2 scale down the bitmap according to screen resolution and configure paramerters
		crash2Bitmap = loadAsset(this, "drumicons/crash2.png");
		crash2Height = (int)(crash2Bitmap.getHeight() * scaleY);
		crash2Width = (int)(crash2Bitmap.getWidth() * scaleX );
		crash2Bitmap = Bitmap.createScaledBitmap(crash2Bitmap, crash2Width, crash2Height, true);
		crash2X = (int) (crash2BaseX * scaleX);
		crash2Y = (int)(crash2BaseY * scaleY);
		crash2View = new ImageView(this);
		RelativeLayout.LayoutParams crash2Params = new RelativeLayout.LayoutParams(crash2Width, crash2Height);
		crash2Params.leftMargin = crash2X;
		crash2Params.topMargin = crash2Y;
		gridLayout.addView(crash2View, crash2Params);
		crash2View.setImageBitmap(crash2Bitmap);
		crash2Bitmap = null;
		
		//ride scale down the bitmap according to screen resolution and configure paramerters
		rideBitmap = loadAsset(this, "drumicons/ride.png");
		rideHeight = (int)(rideBitmap.getHeight() * scaleY);
		rideWidth = (int)(rideBitmap.getWidth() * scaleX );
		rideBitmap = Bitmap.createScaledBitmap(rideBitmap, rideWidth, rideHeight, true);
		rideX = (int) (rideBaseX * scaleX);
		rideY = (int)(rideBaseY * scaleY);
		rideView = new ImageView(this);
		RelativeLayout.LayoutParams rideParams = new RelativeLayout.LayoutParams(rideWidth, rideHeight);
		rideParams.leftMargin = rideX;
		rideParams.topMargin = rideY;
		gridLayout.addView(rideView, rideParams);
		rideView.setImageBitmap(rideBitmap);
		rideBitmap = null;
		
		// Load the sound
		soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
		// Keys 1 to 15 are drum keys; both bass pieces use R.raw.bass, loaded twice under keys 1
		// and 13.
		soundIds.put(1, soundPool.load(this, R.raw.bass, 1));
		soundIds.put(2, soundPool.load(this, R.raw.hihat_pedal, 1));
		soundIds.put(3, soundPool.load(this, R.raw.hihat_open, 1));
		soundIds.put(4, soundPool.load(this, R.raw.snare, 1));
		soundIds.put(5, soundPool.load(this, R.raw.bell, 1));
		soundIds.put(6, soundPool.load(this, R.raw.tom1, 1));
		soundIds.put(7, soundPool.load(this, R.raw.tom2, 1));
		soundIds.put(8, soundPool.load(this, R.raw.tom3, 1));
		soundIds.put(9, soundPool.load(this, R.raw.crash1, 1));
		soundIds.put(10, soundPool.load(this, R.raw.crash2, 1));
		soundIds.put(11, soundPool.load(this, R.raw.crash3, 1));
		soundIds.put(12, soundPool.load(this, R.raw.ride, 1));
		soundIds.put(13, soundPool.load(this, R.raw.bass, 1));
		soundIds.put(14, soundPool.load(this, R.raw.block, 1));
		soundIds.put(15, soundPool.load(this, R.raw.tambourine, 1));

		// Turns the beat id in msg.what into the matching sample and animation on the UI thread;
		// an id outside 1 to 15 leaves id at -1, so nothing plays or animates. E.g. msg.what 9
		// plays sample 1 and pulses bassRightView.
		beatHandler = new Handler(new Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                int id = -1;
                switch(msg.what) {	                	
	             	 	case 1:
	             	 	 soundPool.play(12, 1, 1, 1, 0, 1f);
	                	 id = 1;
	                	 break;	                	 
	                 case 2:
			             	 soundPool.play(10, 1, 1, 1, 0, 1f);	
				             id = 2;
				             break;			              
	                case 3:
	                	soundPool.play(9, 1, 1, 1, 0, 1f);
	                	id = 3;
						break;
			        case 4:
					     soundPool.play(11, 1, 1, 1, 0, 1f);
					     id = 4;
					     break;
					     
			        case 5:
			        	soundPool.play(4, 1, 1, 1, 0, 1f);
				    	id = 5;
					    break;
			        case 6:
					   	soundPool.play(6, 1, 1, 1, 0, 1f);
						id = 6;
						break;
			        case 7:
						soundPool.play(7, 1, 1, 1, 0, 1f);
						id = 7;
						break;	
			       case 8:
						soundPool.play(8, 1, 1, 1, 0, 1f);
						id = 8;
						break;
						
			       case 9:
			        	soundPool.play(1, 1, 1, 1, 0, 1f);
			        	id = 9;
						break;	
			       case 10:
					   	soundPool.play(3, 1, 1, 1, 0, 1f);	
					   	id = 10;
						break;
			        case 11:
					   	soundPool.play(2, 1, 1, 1, 0, 1f);	
					   	id = 11;
						break;
			       case 12:
					   	soundPool.play(5, 1, 1, 1, 0, 1f);	
					   	id = 12;
						break;
					case 13:
						soundPool.play(13, 1, 1, 1, 0, 1f);
						id =13;
						break;
					case 14:
						soundPool.play(14, 1, 1, 1, 0, 1f);
						id =14;
						break;
					case 15:
						soundPool.play(15, 1, 1, 1, 0, 1f);
						id =15;
						break;
		        }
                if (id > -1)
                	animateDrumHit(id);
                 return true;
            }
        });
		
	   // Receives BeatPlayer's end-of-run message and restores the play button, whether the replay
	   // finished or was cancelled.
	   completionHandler = new Handler(new Callback() {
		   
            @Override
            public boolean handleMessage(Message msg) {
            	beatPlayButton.setBackgroundResource(R.drawable.record_play);
				beatPlaying = false;
            	return true;
            }
	   });

	}

	/**
	 * Flags any running replay as cancelled and stops the music when the activity leaves the
	 * screen; musicPlaying keeps its value and the player is not released here.
	 */
	@Override
	public void onStop() {
		super.onStop();;
		
		if (beatPlaying) {
			if (beatPlayerTask != null && beatPlayerTask.running) {
				beatPlayerTask.cancelled = true;
				beatPlayerTask =null;
			}
		}
		if (musicPlaying){
			musicPlayer.stop();
		}
	}
	
	/**
	 * Decodes an asset image at full size and returns null if the asset cannot be opened or read;
	 * BitmapFactory also returns null for data it cannot decode. The callers in onCreate scale the
	 * result directly.
	 */
	public static Bitmap loadAsset(Context context, String filename) {
		AssetManager assetManager = context.getAssets();
		Bitmap  bitmap;
		try {
			InputStream is = assetManager.open(filename);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e){
			bitmap = null;
		}		
		return bitmap;		
	}
	
	
	/**
	 * Maps beat ids to views in the same numbering that handleTouchAt records and beatHandler
	 * receives; an unknown id does nothing.
	 */
	private void animateDrumHit(int drumid) {
		switch(drumid) {
    	 	case 1:
    	 		 rideView.startAnimation(beatAnimation);
            	 break;	                	 
             case 2:
	             	 crash2View.startAnimation(beatAnimation);	             	
	             break;			              
            case 3:
                	crash1View.startAnimation(beatAnimation);                	
					break;
	        case 4:
	        		crash3View.startAnimation(beatAnimation);		             
				     break;
	        case 5:
	                	snareView.startAnimation(beatAnimation);
				    break;
	        case 6:
	                	tom1View.startAnimation(beatAnimation);
					break;
	        case 7:
					tom2View.startAnimation(beatAnimation);
					break;				
	       case 8:
					tom3View.startAnimation(beatAnimation);				      
					break;						
	       case 9:
	        			bassRightView.startAnimation(beatAnimation);
	        			break;	
	       case 10:
					   hihatOpenView.startAnimation(beatAnimation);
					break;
	        case 11:
				    	hihatPedalView.startAnimation(beatAnimation);
				    break;
	       case 12:
					   bellView.startAnimation(beatAnimation);
					break;
			case 13:
					  bassLeftView.startAnimation(beatAnimation);
					break;

			case 14:
					blockView.startAnimation(beatAnimation);
					break;
			case 15:
					tambourineView.startAnimation(beatAnimation);
				break;
        }
	}
	
	/**
	 * Hit-tests in a fixed order and acts only on the first rectangle that contains the point, so
	 * where pieces overlap the earlier test wins (tom3 is tested before ride). Edges count as
	 * inside on both sides.
	 */
	private void handleTouchAt(int x, int y) {
		// Converts the activity Y into gridLayout Y, treating padLayout as lying above the drums;
		// e.g. with no status bar, a padLayout 120 px tall and a touch at y 400, the tests use y
		// 280.
		y = y - statusBarHeight - padLayout.getHeight();

		// record the current beat if recording is in progress
		if (x >= tom3X && x <= (tom3X + tom3Width) 
				&& y >= tom3Y && y <= (tom3Y + tom3Height)) {
			// Every branch plays a sample id, pulses a view by beat id and, while capturing,
			// appends the time and the beat id together so both lists stay the same length.
			soundPool.play(8, 1, 1, 1, 0, 1f);
			animateDrumHit(8);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(8);
			}
		}
		else if (x >= rideX && x <= (rideX + rideWidth) 
				&& y >= rideY && y <= (rideY + rideHeight)) {
			soundPool.play(12, 1, 1, 1, 0, 1f);
			animateDrumHit(1);
			if (recording) {				
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(1);
			}
		}
		else if (x >= crash2X && x <= (crash2X + crash2Width) 
				&& y >= crash2Y && y <= (crash2Y + crash2Height)) {
			soundPool.play(10, 1, 1, 1, 0, 1f);
			animateDrumHit(2);
			if (recording) {				
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(2);
			}
		}
		else if (x >= crash1X && x <= (crash1X + crash1Width) 
				&& y >= crash1Y && y <= (crash1Y + crash1Height)) {
			soundPool.play(9, 1, 1, 1, 0, 1f);
			animateDrumHit(3);
			if (recording) {				
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(3);
			}
		}
		else if (x >= crash3X && x <= (crash3X + crash3Width)
				&& y >= crash3Y && y <= (crash3Y + crash3Height)) {
			soundPool.play(11, 1, 1, 1, 0, 1f);
			animateDrumHit(4);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(4);
			}
		}
		else if (x >= snareX && x <= (snareX + snareWidth)
				&& y >= snareY && y <= (snareY + snareHeight)) {
			soundPool.play(4, 1, 1, 1, 0, 1f);
			animateDrumHit(5);
			if (recording) {				
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(5);
			}
		}else if (x >= tambourineX && x <= (tambourineX + tambourineWidth)
				&& y >= tambourineY && y <= (tambourineY + tambourineHeight)) {
			soundPool.play(15, 1, 1, 1, 0, 1f);
			animateDrumHit(15);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(15);
			}
		}else if (x >= tom1X && x <= (tom1X + tom1Width)
				&& y >= tom1Y && y <= (tom1Y + tom1Height)) {
			soundPool.play(6, 1, 1, 1, 0, 1f);
			animateDrumHit(6);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(6);
			}
		}else if (x >= tom2X && x <= (tom2X + tom2Width)
				&& y >= tom2Y && y <= (tom2Y + tom2Height)) {
			soundPool.play(7, 1, 1, 1, 0, 1f);
			animateDrumHit(7);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(7);
			}
		}else if (x >= bassRightX && x <= (bassRightX + bassRightWidth)
				&& y >= bassRightY && y <= (bassRightY + bassRightHeight)) {
			soundPool.play(1, 1, 1, 1, 0, 1f);
			animateDrumHit(9);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(9);
			}
		}else if (x >= hihatOpenX && x <= (hihatOpenX + hihatOpenWidth)
				&& y >= hihatOpenY && y <= (hihatOpenY + hihatOpenHeight)) {
			soundPool.play(3, 1, 1, 1, 0, 1f);
			animateDrumHit(10);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(10);
			}
		}else if (x >= hihatPedalX && x <= (hihatPedalX + hihatPedalWidth)
				&& y >= hihatPedalY && y <= (hihatPedalY + hihatPedalHeight)) {
			soundPool.play(2, 1, 1, 1, 0, 1f);
			animateDrumHit(11);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(11);
			}
		}else if (x >= bellX && x <= (bellX + bellWidth)
				&& y >= bellY && y <= (bellY + bellHeight)) {
			soundPool.play(5, 1, 1, 1, 0, 1f);
			animateDrumHit(12);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(12);
			}
		}else if (x >= bassLeftX && x <= (bassLeftX + bassLeftWidth)
				&& y >= bassLeftY && y <= (bassLeftY + bassLeftHeight)) {
			soundPool.play(13, 1, 1, 1, 0, 1f);
			animateDrumHit(13);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(13);
			}
		}else if (x >= blockX && x <= (blockX + blockWidth)
				&& y >= blockY && y <= (blockY + blockHeight)) {
			soundPool.play(14, 1, 1, 1, 0, 1f);
			animateDrumHit(14);
			if (recording) {
				beatTimes.add(System.currentTimeMillis());
				beatIds.add(14);
			}
		}
	}

	/**
	 * Does not call super; the activity finishes only when AdManager calls onAdClosed.
	 */
	@Override
	public void onBackPressed() {

		AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher,
				this, new AdCloseCallback() {
					@Override
					public void onAdClosed() {
						finish();
					}
				} , "" ,AdManager.innerClickCount);
	}


	@Override
	public void onDestroy() {
		// A take still running is finished and the microphone and the kit's sounds are freed.
		if (recordingActive) {
			StorageHelper.finishRecording(this, mediaRecorder, recordingPath);
		}
		soundPool.release();
		super.onDestroy();
	}

		@Override
		public void onResume() {
			super.onResume();
			// Preloads an interstitial with the third entry of AdManager.admobInterstitialIds each
			// time the activity resumes.
			AdManager.getInstance(this).preloadInterstitials(this,AdManager.admobInterstitialIds[2],"");
		}

	/**
	 * Only pointer-down actions hit drums, so each finger landing counts once and sliding or
	 * lifting plays nothing. Returning true claims every event, so the rest of the gesture keeps
	 * arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		
       // Get the index of the pointer associated with the action.
        int index = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        
    	Log.d("position X :", "" +(int)event.getX());
    	Log.d("position Y: ", "" +(int)event.getY());
        switch (action & MotionEvent.ACTION_MASK) {
        	case MotionEvent.ACTION_DOWN:   // first finger down only       		
        	case MotionEvent.ACTION_POINTER_DOWN: {   // second and subsequent finger down
       // Map touched point to graphics coordinates
				handleTouchAt((int)(event.getX(index)),(int)(event.getY(index)));
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				break;
			}
			default:break;
        }
      return true;
   }
	/**
	 * Reads a whole .drm file into memory, then replays it by sleeping each stored delay before
	 * posting the beat id to beatHandler. After the loop, or after an IOException, it clears
	 * running and messages completionHandler.
	 */
	class BeatPlayer implements Runnable{

		/**
		 * running is true only while run executes; cancelled is set from the UI thread to end the
		 * replay loop.
		 */
		private boolean running = false;
		private boolean cancelled = false;
		private File file;
		public BeatPlayer(File file) {
			this.file = file;
		}

		@Override
		public void run() {

			running = true;
			BufferedReader br;
			try {
				br = new BufferedReader(new FileReader(file));
				String currentLine;
				String [] parts;

				List<Long> sleepTimes = new ArrayList<Long>();
				List<Integer> idList = new ArrayList<Integer>();
				while ((currentLine = br.readLine()) != null) {
					parts = currentLine.split(";");
					sleepTimes.add(Long.valueOf(parts [0]));
					idList.add(Integer.valueOf(parts [1]));
				}
				br.close();
				// The first line's delay is never slept; its beat is posted immediately.
				beatHandler.sendEmptyMessage(idList.get(0));


				for (int i = 1; i < sleepTimes.size(); i++) {
					// cancelled is checked before each sleep, so a cancel during a sleep still
					// lets that beat post before the loop breaks. An interrupted sleep skips its
					// beat and the loop moves on.
					if (!cancelled) {
						try {
							Thread.sleep(sleepTimes.get(i));
							beatHandler.sendEmptyMessage(idList.get(i));
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					else
					{
						break;
					}
				}			
			} catch (FileNotFoundException e) {				
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			running = false;
			completionHandler.sendEmptyMessage(100);
		}
		
	}

	/**
	 * Does nothing; every flag and list keeps its value.
	 */
	@Override
	public void onCancelled() {
	}

	/**
	 * path is the name chosen for the beat. BeatSaver adds ".drm" and writes the file off the UI
	 * thread.
	 */
	@Override
	public void onPathSelected(String path) {		
		new Thread(new BeatSaver(path)).start();
	}

	/**
	 * Writes the recorded beats as plain text lines "delayMs;beatId" to "<name>.drm", the files
	 * RecordListDialog lists.
	 */
	class BeatSaver implements Runnable{

		private String fileName;
		
		public BeatSaver(String fileName) {
			// The extension is appended here, so a name that already ends in .drm becomes
			// name.drm.drm.
			this.fileName = fileName + ".drm" ;
		}

		@Override
		public void run() {
			// This local shadows the field and is resolved again. Below Android Q it stays null,
			// and new File(null, fileName) then names just fileName, a path relative to the
			// process working directory.
			File musicDir = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				musicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "" +
						"DJMusic_Mixer");
			}

			if (musicDir != null && !musicDir.exists())
				musicDir.mkdirs();			
			
			File file = new File(musicDir, fileName);
			try {
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fOut));
				// The first beat is written with delay 0 and each later line holds the gap to the
				// previous tap; e.g. taps at 1000, 1250 and 1700 ms give 0, 250 and 450. At least
				// one beat is needed, and the toggle opens the name dialog only when beatIds is
				// not empty.
				bw.write("0;" + String.valueOf(beatIds.get(0)));
				bw.newLine();
				
				for (int i= 1; i < beatTimes.size(); i++) {
					bw.write((beatTimes.get(i)- beatTimes.get(i-1)) +
							";" + String.valueOf(beatIds.get(i)));
					bw.newLine();		
				}
				bw.close();
				fOut.close();

				// The lists are reset on success and again after the catch, so a failed write also
				// discards the capture.
				beatTimes = new ArrayList<Long>();
				beatIds = new ArrayList<Integer>();
				
			} catch (IOException e) {
				e.printStackTrace();
			}

			beatTimes = new ArrayList<Long>();
			beatIds = new ArrayList<Integer>();
		}
	}

	/**
	 * musicPlaying is set only after playMusicFile returns; any exception is printed and leaves
	 * musicPlaying false.
	 */
	@Override
	public void onMusicSelected(String path) {
		try {
			playMusicFile(path);
			musicPlaying = true;
			musicPlayButton.setBackgroundResource(R.drawable.playerpause);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Runs the player on a new thread and switches the button to its stop state; beatPlaying stays
	 * true until the stop click, onStop's cancel path or completionHandler resets it.
	 */
	@Override
	public void onPlayRecord(File file) {
			beatPlayerTask = new BeatPlayer(file);
			new Thread(beatPlayerTask).start();
			beatPlaying = true;
			beatPlayButton.setBackgroundResource(R.drawable.playerpause);
	}
}
