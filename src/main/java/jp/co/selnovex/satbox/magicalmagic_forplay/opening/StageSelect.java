/*
 * Runs the stage-select map screen, where the player moves a character between unlocked stages
 * with the D-pad or by touch, then confirms to start a stage or to go back to the title. Saved
 * progress from PreferencesManager limits how far the selection may go, and screen-to-map ratios
 * link touch coordinates and view positions to the map image. Confirming a stage sets mPush, may
 * ask for Normal or Nightmare, then posts to mHandler. mHandler runs ObjectManagerAsyncTask to
 * read the stage images off the UI thread, and the task's completion posts back to open the next
 * screen. btnOnFlg marks deliberate exits so onPause frees the views.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameStartActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.MapPosition;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Size;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.ArrowView;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.CharacterView;

public class StageSelect extends BaseActivity {

	/**
	 * Indices into mInputKey for each tracked button; the array holds one held or released flag
	 * per index, 0 to 7.
	 */
	private static final int KEY_UP    = 0;
    private static final int KEY_DOWN  = 1;
    private static final int KEY_LEFT  = 2;
    private static final int KEY_RIGHT = 3;
    private static final int KEY_CROSS = 4;
    private static final int KEY_CIRCLE= 5;
    private static final int KEY_TRI   = 6;
    private static final int KEY_SQU   = 7;
	
	/**
	 * Pixel size of the map_pointer drawable, read from its bounds only; it is the reference size
	 * that map positions are measured in.
	 */
	private Size mMapSize;
	private Size mScreenSize;
	/**
	 * Screen size divided by map size on each axis, e.g. a 1280-wide screen over a 640-wide map
	 * gives 2.0; touch points are divided by these to reach map coordinates.
	 */
	private float mWidthRatio;
	private float mHeightRatio;
	/**
	 * Highest stage index the player may select, clamped in onCreate to the last map position.
	 */
	private int mMaxStage;
	/**
	 * Current selection: -1 is the return button, 0 up to 6 are stages; keys and touch never leave
	 * it above mMaxStage.
	 */
	private int mSelected;
	private CharacterView mCharacterView;
	private ArrowView mArrow;
	/**
	 * Touch radius within which a tap counts as hitting a stage marker, before it is scaled by the
	 * screen ratio.
	 */
	private static final int ROUND = 50;

	/**
	 * Set when the screen is left on purpose (return button, finish menu, stage start) so onPause
	 * releases the view tree; cleared again in onRestart.
	 */
	private boolean btnOnFlg;
	/**
	 * True once a stage start has been requested; key-down handling and touch selection ignore
	 * input while it is set, so a start cannot be triggered twice.
	 */
	private boolean mPush;
	private AnimationDrawable mAnimation;
	private ImageView mImageView;

	/**
	 * Mode chosen for the stage start, passed to AllyCustom as the Nightmare extra.
	 */
	private boolean mNightmareFlg;
	/**
	 * Held state of each button, indexed by the KEY_ constants; set on key down and cleared on key
	 * up.
	 */
	private boolean[] mInputKey;

	private ImageButton returnBtn;

    /**
     * Message codes for mHandler: START launches the image loading task, END leaves for the next
     * screen once loading is done.
     */
    private final static int OBJ_INIT_START   = 0;
    private final static int OBJ_INIT_END  = 1;

	/**
	 * Reads saved progress, measures the map and the screen to get the scale ratios, then sets up
	 * the character and arrow views; the ratios are computed first because setRatio is called
	 * before init and moveCharacter place the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stage_select);


		getIntent();

		int stage = PreferencesManager.getInstance(getApplicationContext()).getMaxStage();
		int stageLength = MapPosition.getMappositionLength();

		// Clamp the saved progress to the last map position so the selection can never point past
		// the stage table; saved 9 with 7 positions gives 6.
		mMaxStage = stage < stageLength ? stage : stageLength - 1;

		// The selection always starts on stage 0, whatever the saved progress.
		mSelected = 0;

		// inJustDecodeBounds makes decodeResource fill only outWidth and outHeight without
		// allocating the bitmap, so the map size is known without loading the image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds   = true;

	    BitmapFactory.decodeResource(getResources(), R.drawable.map_pointer, options);
		mMapSize    = new Size(options.outWidth, options.outHeight);

		//画面サイズを取得
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		mScreenSize = new Size(disp.getWidth(),disp.getHeight());

		// The cast to float comes first so the division keeps its fraction; integer division would
		// turn 800/480 into 1 instead of about 1.67.
		mWidthRatio  = (float)mScreenSize.mWidth/mMapSize.mWidth;
		mHeightRatio = (float)mScreenSize.mHeight/mMapSize.mHeight;

		mArrow = (ArrowView)findViewById(R.id.idArrow);

		mCharacterView = (CharacterView)this.findViewById(R.id.character);
		mCharacterView.setRatio(mWidthRatio, mHeightRatio);

		// With no saved progress past stage 0, the character is hidden and the arrow shown;
		// otherwise the character is shown. In both cases it starts on stage 0.
		if(PreferencesManager.getInstance(getApplicationContext()).getMaxStage()<1){
			mArrow.setVisibility(View.VISIBLE);
			mCharacterView.init(false);
			mCharacterView.setVisibility(View.INVISIBLE);
		}else{
			mCharacterView.init(true);
		}
		mCharacterView.moveCharacter(0);


		// When the nightmare message flag is unset, the arrow is scaled and placed on stage
		// mMaxStage; otherwise it is hidden, which overrides the VISIBLE set just above.
		if(!PreferencesManager.getInstance(getApplicationContext()).getNightmareMsgFlg()){
			mArrow.setRatio(mWidthRatio, mHeightRatio);
			mArrow.init();
			mArrow.moveCharacter(mMaxStage);
		}else{
			mArrow.setVisibility(View.INVISIBLE);
		}

		// The return button goes to the title screen, marking btnOnFlg first so onPause frees this
		// screen's views.
		returnBtn = (ImageButton)findViewById(R.id.return_btn);
    	returnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnOnFlg = true;
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
    	   	    startActivity(intent);
    	   	    finish();
			}
    	});

    	// One slot per KEY_ constant, all starting released.
    	mInputKey = new boolean[8];

    	mInputKey[KEY_UP] = false;
    	mInputKey[KEY_DOWN] = false;
    	mInputKey[KEY_LEFT] = false;
    	mInputKey[KEY_RIGHT] = false;
    	mInputKey[KEY_CROSS] = false;
    	mInputKey[KEY_CIRCLE] = false;
    	mInputKey[KEY_TRI] = false;
    	mInputKey[KEY_SQU] = false;

	}
    /**
     * Turns a key event into selection moves and confirmations. Left and down step the selection
     * toward -1, the return button; right and up step toward 6 and then fall back to mMaxStage.
     * Centre confirms: -1 goes to the title, 0 starts at once in Normal, and 1 and above may ask
     * for a mode first. Key-up events only clear the held flags.
     */
    @SuppressWarnings("deprecation")
    public void keyEvent(KeyEvent event) {
    	Log.d("key","ok");
        // Once a stage start is requested (mPush) the selection stays as it was confirmed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !mPush) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            	if(event.isAltPressed())mInputKey[KEY_CIRCLE] = true;
            	break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            	mInputKey[KEY_LEFT] = true;
            	// A step below -1 is held at -1 with no sound; at -1 the return button switches to
            	// its return_btn_r background.
            	if(--mSelected<-1)mSelected = -1;
            	else EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

            	if(mSelected == -1){
    				returnBtn.setBackgroundResource(R.drawable.return_btn_r);
    			}
            	mCharacterView.moveCharacter(mSelected);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	mInputKey[KEY_RIGHT] = true;
            	// Example with mMaxStage 3 and mSelected 3: the increment gives 4, which is under
            	// the 6 cap but above mMaxStage, so it is set back to 3 and the character does not
            	// move.
            	if(++mSelected>6)mSelected = 6;
            	else EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

            	if(mSelected<=mMaxStage)mCharacterView.moveCharacter(mSelected);
            	else mSelected = mMaxStage;

				// A rightward step always ends at 0 or more, so the return button goes back to its
				// normal background.
				returnBtn.setBackgroundResource(R.drawable.return_btn);
                break;

            // Up behaves exactly like right.
            case KeyEvent.KEYCODE_DPAD_UP:
            	mInputKey[KEY_UP] = true;
            	if(++mSelected>6)mSelected = 6;
            	else EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

            	if(mSelected<=mMaxStage)mCharacterView.moveCharacter(mSelected);
            	else mSelected = mMaxStage;

				returnBtn.setBackgroundResource(R.drawable.return_btn);

                break;

            // Down behaves like left and also marks the left flag as held.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            	mInputKey[KEY_DOWN] = true;
            	mInputKey[KEY_LEFT] = true;

            	if(--mSelected<-1)mSelected = -1;
            	else EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

            	if(mSelected == -1){
    				returnBtn.setBackgroundResource(R.drawable.return_btn_r);
    			}

            	mCharacterView.moveCharacter(mSelected);

                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            	mInputKey[KEY_CROSS] = true;

            	// Read from preferences on each press; only when it is set do stages 1 and up
            	// offer the Nightmare choice.
            	final boolean mNightmareFlag = PreferencesManager.getInstance(getApplicationContext()).getNightMareFlag();

        		// -1 is the return button: go to the title and stop handling this key.
        		if(mSelected == -1){
        			Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
        			startActivity(intent);
        			finish();
        			break;
            	}

                // The dialog cannot be cancelled, so one of its buttons always posts
                // OBJ_INIT_START. The sound and mPush are set right after the dialog is shown, so
                // this screen ignores further input while it is open. Each path sets
                // StageManager's flag to match mNightmareFlg before the task starts.
                if(mSelected >= 1){
                	if (mNightmareFlag){

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false).setTitle(R.string.mode)
         		               .setPositiveButton("Normal",
         		                  new DialogInterface.OnClickListener() {
         		                     public void onClick(DialogInterface dialog, int which) {
         		                    	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
         		                    	mNightmareFlg = false;
         		                    	StageManager.getInstance().setNightMareFlag(false);
         		                    	mHandler.sendEmptyMessage(OBJ_INIT_START);
         		                     }
         		               })
         		              .setNegativeButton("Nightmare",
         		                  new DialogInterface.OnClickListener() {
         		                     public void onClick(DialogInterface dialog, int which) {
         		                    	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
         		                    	mNightmareFlg = true;
         		                    	StageManager.getInstance().setNightMareFlag(true);
         		                    	mHandler.sendEmptyMessage(OBJ_INIT_START);
         		                     }
         		               });
                        AlertDialog alert = builder.create( );
                        alert.show();
                	}else{
                		// Without the Nightmare option the stage starts straight away in Normal.
                		mNightmareFlg = false;
               		    StageManager.getInstance().setNightMareFlag(false);
               		    mHandler.sendEmptyMessage(OBJ_INIT_START);
                	}

                	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
                	mPush = true;
                }else{
                	if(mSelected!=-1){
                		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
                		mPush = true;
                		mNightmareFlg = false;
                		StageManager.getInstance().setNightMareFlag(false);
           		    	mHandler.sendEmptyMessage(OBJ_INIT_START);
                	}
                }

                break;

            case KeyEvent.KEYCODE_BUTTON_X:
            	mInputKey[KEY_TRI] = true;

            	break;

            case KeyEvent.KEYCODE_BUTTON_Y:
            	mInputKey[KEY_TRI] = true;

            	break;

            }
        }

        // Releases clear the held flags even while mPush is set.
        if (event.getAction() == KeyEvent.ACTION_UP) {
        	switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            	if(event.isAltPressed())mInputKey[KEY_CIRCLE] = false;
            	break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            	mInputKey[KEY_LEFT] = false;

                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	mInputKey[KEY_RIGHT] = false;

                break;

            case KeyEvent.KEYCODE_DPAD_UP:
            	mInputKey[KEY_UP] = false;

                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
            	mInputKey[KEY_DOWN] = false;

                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            	mInputKey[KEY_CROSS] = false;

            	break;

            case KeyEvent.KEYCODE_BUTTON_X:
            	mInputKey[KEY_TRI] = false;

            	break;

            case KeyEvent.KEYCODE_BUTTON_Y:
            	mInputKey[KEY_TRI] = false;

            	break;

            }
        }

    }
	/**
	 * Runs on every focus change, whether focus is gained or lost, and each time resets the map
	 * background to the R.anim.map animation and restarts it; mAnimation is the instance onDestroy
	 * stops.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mImageView = (ImageView) findViewById(R.id.stage_select);
		mImageView.setBackgroundResource(R.anim.map);
		mAnimation = (AnimationDrawable)mImageView.getBackground();
		mAnimation.start();

	    ImageView imageView = (ImageView)findViewById(R.id.pointer);
	    imageView.setVisibility(View.VISIBLE);

	}


	 /**
	  * Only key-down events are passed to keyEvent. A Back key-down is then consumed and never
	  * reaches the superclass; Start opens the options menu and still goes on to the superclass.
	  */
	 @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            keyEvent(event);
	            switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_BACK:
	                return true;
	            case KeyEvent.KEYCODE_BUTTON_START:
	            	openOptionsMenu();
	            	break;
	            }

	        }
	        return super.dispatchKeyEvent(event);
	    }


	/**
	 * Handles only ACTION_DOWN; other actions go to the superclass. The touch is scaled to map
	 * units and hit-tested. A first tap on a stage selects it, and a second tap on the same stage
	 * confirms it with the same flow as the centre key. Stages beyond mMaxStage are ignored. A tap
	 * on no stage gives -1, which passes that test, so the character moves to -1 and the selection
	 * becomes -1 with no sound.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean ret = true;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
		{
			float x = event.getX();
			float y = event.getY();
			Log.d("StageSelect", "(x,y)->(x,y) = (" + x + "," + y + ")->("
					+ x/mWidthRatio +  ","  + y/mHeightRatio + ")");
			// Example: a touch at (300, 400) with both ratios 2.0 is tested at map point (150,
			// 200).
			int stage = getTouchStage((int)(x/mWidthRatio),(int) (y/mHeightRatio));
			Log.d("StageSelect","Stage:"+stage);
			if(stage <= mMaxStage && !mPush){
				mCharacterView.moveCharacter(stage);
				// The same stage tapped twice confirms it; with -1 selected nothing starts.
				if(mSelected==stage){
					if(!mPush){
						if(mSelected >= 1){

							final boolean mNightmareFlag = PreferencesManager.getInstance(getApplicationContext()).getNightMareFlag();

		                    if (mNightmareFlag){

		                    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		                        builder.setCancelable(false)
		         		              .setPositiveButton("Normal",
		         		                  new DialogInterface.OnClickListener() {
		         		                     public void onClick(DialogInterface dialog, int which) {
		         		                    	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		         		                    	mNightmareFlg = false;
		         		                    	StageManager.getInstance().setNightMareFlag(false);
		         		                        mHandler.sendEmptyMessage(OBJ_INIT_START);
		         		                     }
		         		               })
		         		              .setNegativeButton("Nightmare",
		         		                  new DialogInterface.OnClickListener() {
		         		                     public void onClick(DialogInterface dialog, int which) {
		         		                    	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		         		                    	mNightmareFlg = true;
		         		                    	StageManager.getInstance().setNightMareFlag(true);
		      		                        mHandler.sendEmptyMessage(OBJ_INIT_START);
		         		                     }
		         		               });
		                        AlertDialog alert = builder.create( );
		                        alert.show();
		                	}else{
		                		mNightmareFlg = false;
		               		    StageManager.getInstance().setNightMareFlag(false);
		               		 	mHandler.sendEmptyMessage(OBJ_INIT_START);
		                	}

		                	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
		                	mPush = true;
						}else{
							if(mSelected!=-1){
								mPush = true;
		                		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
		                		mNightmareFlg = false;
		                		StageManager.getInstance().setNightMareFlag(false);
		                		mHandler.sendEmptyMessage(OBJ_INIT_START);
		                	}
						}
					}
				}else{
					// A different stage is only selected here, not started.
					mSelected = stage;
					if(mSelected!=-1){
						EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
					}
				}
			}
			break;
		}
		default:
			ret = super.onTouchEvent(event);
			break;
		}

		return ret;
	}

	//タッチ位置から半径ROUND内にある最初のステージ番号を返す(なければ-1)
	private int getTouchStage(int x,int y){
		// Stays -1 unless a stage circle contains the point.
		int stage = -1;

		int length = MapPosition.getMappositionLength();

		// Stages are scanned in index order and the loop stops at the first hit, so where circles
		// overlap the lower index wins.
		for(int i=0; i<length; i++){
			float distanceSq = (MapPosition.getStagePosition(i).x - x) * (MapPosition.getStagePosition(i).x - x)
					+ (MapPosition.getStagePosition(i).y - y) * (MapPosition.getStagePosition(i).y - y);
			// The radius is ROUND scaled by the larger of the two ratios, e.g. ratios 1.5 and 2.0
			// give 100. It is compared as a square, 10000, so no square root is needed.
			float ratio;
			if(mWidthRatio>mHeightRatio)ratio = mWidthRatio;
			else ratio = mHeightRatio;
			if(distanceSq <= (ROUND*ratio)*(ROUND*ratio)){
				if(i==-1)continue;
				else{
					stage = i;
					break;
				}
			}
		}
		return stage;
	}

    /**
     * The view tree is freed and garbage collection requested only when the screen is being left
     * on purpose, so an ordinary pause keeps the views for when the activity comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();

         if(btnOnFlg){
         cleanupView(findViewById(R.id.rootStgSele));
         System.gc();
         Log.d("stageselect_cleanupView","ok*********************");
         }
    }

    /**
     * Returning to this activity clears the exit mark so a later ordinary pause does not free the
     * views.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

    	btnOnFlg = false;

    }

	/**
	 * Stops the character view and the map animation started in onWindowFocusChanged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCharacterView.stop();
		mAnimation.stop();
	}
	/**
	 * The icons reflect the saved sound settings, and both settings use the se_on and se_off
	 * images; the BGM item is looked up with a null check, so a menu without it still works.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);

		MenuItem item = menu.findItem(R.id.se_setting);
		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()){
			item.setIcon(R.drawable.se_on);
		}else{
			item.setIcon(R.drawable.se_off);
		}
		MenuItem bgmItem = menu.findItem(R.id.bgm_setting);
		if(bgmItem != null){
			if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()){
				bgmItem.setIcon(R.drawable.se_on);
			}else{
				bgmItem.setIcon(R.drawable.se_off);
			}
		}

		return true;
	}
	 /**
	  * Each sound toggle takes its boolean result from setSE or setBGM and picks the icon from it;
	  * finish goes to the title the same way the return button does.
	  */
	 @Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.se_setting:
				if(setSE()){
					item.setIcon(R.drawable.se_on);
				}else{
					item.setIcon(R.drawable.se_off);
				}
				break;
			case R.id.bgm_setting:
				if(setBGM()){
					item.setIcon(R.drawable.se_on);
				}else{
					item.setIcon(R.drawable.se_off);
				}
				break;
			case R.id.finish:
				btnOnFlg  = true;
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
    	   	    startActivity(intent);
    	   	    finish();
				break;
			case R.id.about:
				goAboutPage();
				break;
			case R.id.applink:
				moreApplicationLink();
				break;
			case R.id.satbox:
				goHomePage();
				break;
			}
			return true;
		}

	 /**
	  * Created with the activity on the main thread, so both steps run on the UI thread. Every
	  * message marks btnOnFlg so the coming activity switch frees this screen's views.
	  */
	 private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				btnOnFlg = true;
				switch (msg.what) {
					case OBJ_INIT_START:
						ObjectManagerAsyncTask manager = new ObjectManagerAsyncTask();
						manager.execute();
						break;
					// Loading is done. Stage 0 opens GameStartActivity directly; other stages open
					// AllyCustom with the stage index and the chosen mode. This activity finishes
					// in both cases.
					case OBJ_INIT_END:
						Intent intent = new Intent();
						if (mSelected == 0) {
							intent = new Intent(getApplicationContext(),
									GameStartActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(getApplicationContext(),
									AllyCustom.class);
							intent.putExtra("Select", true);
							intent.putExtra("Stage", mSelected);
							if(mNightmareFlg)intent.putExtra("Nightmare", true);
							else intent.putExtra("Nightmare", false);

							startActivity(intent);
						}
						finish();
						break;
					}
				}
		};

		/**
		 * Reads the images for the chosen stage off the UI thread, then hands control back to
		 * mHandler.
		 */
		private class ObjectManagerAsyncTask extends
		AsyncTask<Void, Void, Void> {

			public ObjectManagerAsyncTask() {

			}

			@Override
			protected Void doInBackground(Void... params) {

				//メモリを解放してからステージ画像を読み込む
				System.gc();

				// The argument is one above the stage index, so stage 0 passes 1.
				CacheImageManager.getInstance(getApplication().getApplicationContext()).readImageFromResource(mSelected + 1);

				return null;
			}

			/**
			 * Runs on the UI thread after doInBackground returns, so the END message is sent only
			 * once the images have been read.
			 */
			@Override
			protected void onPostExecute(Void param) {

				mHandler.sendEmptyMessage(OBJ_INIT_END);
			}
		}

}
