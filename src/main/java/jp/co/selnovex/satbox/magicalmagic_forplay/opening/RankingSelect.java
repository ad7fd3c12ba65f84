/*
 * Lets the player pick which ranking to view. The three stage buttons and the all-stages button
 * each play a sound effect, then open DispRanking with a SelectNo extra and finish this screen.
 * The title button, the Back key and the menu's finish item each return to TitleActivity. Every
 * key-down first passes through keyEvent, which records gamepad button state in mInputKey and
 * moves the pos cursor. btnOnFlg is set when a button or the finish menu item leaves the screen;
 * onPause then tears down the view tree, and onRestart clears the flag.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import jp.co.selnovex.satbox.magicalmagic_forplay.HighScoreBaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;

public class RankingSelect extends HighScoreBaseActivity {
	/**
	 * Indices into mInputKey, whose length of 8 covers KEY_UP through KEY_SQU.
	 */
	private static final int KEY_UP = 0;		// 上キー
	private static final int KEY_DOWN = 1;		// 下キー
	private static final int KEY_LEFT = 2;		// 左キー
	private static final int KEY_RIGHT = 3;		// 右キー
	private static final int KEY_CROSS = 4;		// 中央キー
	private static final int KEY_CIRCLE = 5;	// ○ボタン（Alt + 戻るキー）
	private static final int KEY_TRI = 6;		// アナログパッドX/Yボタン
	private static final int KEY_SQU = 7;
	private ImageButton mStage1Btn;
	private ImageButton mStage2Btn;
	private ImageButton mStage3Btn;
	private ImageButton mStageAllBtn;
	private Button mTitleBtn;
	private boolean[] mInputKey;			// ゲームパッドのボタンのon/off情報
	/**
	 * Cursor moved by the D-pad in keyEvent; left and right keep it in 0..4 by wrapping.
	 */
	private int pos;
	/**
	 * Tells onPause whether the screen was left through a button or menu item, so that only those
	 * exits release the views.
	 */
	private boolean btnOnFlg;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_select);
        // The cursor starts at 1 rather than 0, so the first Up or Down press moves it to 0.
        pos = 1;
        mTitleBtn = (Button)findViewById(R.id.rankingTitleBtn);
        mStage1Btn = (ImageButton)findViewById(R.id.rankingStage1Btn);
        mStage2Btn = (ImageButton)findViewById(R.id.rankingStage2Btn);
        mStage3Btn = (ImageButton)findViewById(R.id.rankingStage3Btn);
        mStageAllBtn = (ImageButton)findViewById(R.id.rankingStageAllBtn);
        mTitleBtn.setOnClickListener(new View.OnClickListener() {
	        
   		 public void onClick(View v) {
   			btnOnFlg = true;
   			 
   		    // 次画面のアクティビティ起動
   		    Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
   		    
		    startActivity(intent);
		    // Finishing keeps this screen off the back stack beneath the title screen.
		    finish();
   		    
   		}
        });
        
        
        mStage1Btn.setOnClickListener(new View.OnClickListener() {
	        
      		 public void onClick(View v) {
      			 btnOnFlg = true;
      			 
      			 EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
      			 
      		    // 次画面のアクティビティ起動
      		    Intent intent = new Intent(getApplicationContext(), DispRanking .class);
      		    // DispRanking receives 1, 2 or 3 from the stage buttons and 4 from the all-stages
      		    // button.
      		    intent.putExtra("SelectNo", 1);
      		    
      		    startActivity(intent);
      		    finish();
      		    
      		}
        });
        
        mStage2Btn.setOnClickListener(new View.OnClickListener() {
	        
      		 public void onClick(View v) {
      			 btnOnFlg = true;
      			 
      			 EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
      			
      		    // 次画面のアクティビティ起動
      		    Intent intent = new Intent(getApplicationContext(), DispRanking .class);
      		    intent.putExtra("SelectNo", 2);
      		    
      		    startActivity(intent);
      		    finish();
      		    
      		}
        });
        
        
        mStage3Btn.setOnClickListener(new View.OnClickListener() {
	        
      		 public void onClick(View v) {
      			 btnOnFlg = true;
      			 
      			 EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
      			 
      		    // 次画面のアクティビティ起動
      		    Intent intent = new Intent(getApplicationContext(), DispRanking .class);
      		    intent.putExtra("SelectNo", 3);
      		    
      		    startActivity(intent);
      		    finish();
      		    
      		}
        });
        
        
        mStageAllBtn.setOnClickListener(new View.OnClickListener() {
	        
      		 public void onClick(View v) {
      			btnOnFlg = true;
      			
      			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
      			
      		    // 次画面のアクティビティ起動
      		    Intent intent = new Intent(getApplicationContext(), DispRanking .class);
      		    intent.putExtra("SelectNo", 4);
      		    
      		    startActivity(intent);
      		    finish();
      		    
      		}
        });

        // ゲームパッド情報初期化
        mInputKey = new boolean[8];
        
        mInputKey[KEY_UP]		= false;
        mInputKey[KEY_DOWN]		= false;
        mInputKey[KEY_LEFT]		= false;
        mInputKey[KEY_RIGHT]	= false;
        mInputKey[KEY_CROSS]	= false;
        mInputKey[KEY_CIRCLE]	= false;
        mInputKey[KEY_TRI]		= false;
        mInputKey[KEY_SQU]		= false;
	}
	
	/**
	 * Only ACTION_DOWN and ACTION_UP events change state; a press sets a key's flag and a release
	 * clears it.
	 */
	public void keyEvent(KeyEvent event){
	    Log.d("key", "ok");
		if(event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	        switch(event.getKeyCode())
	        {
	            case KeyEvent.KEYCODE_BACK:
	                // ○ボタンが押されている場合の処理
	                if(event.isAltPressed()) {
	                    mInputKey[KEY_CIRCLE] = true;
	                }
	                break;
	            case KeyEvent.KEYCODE_DPAD_UP:
	                // 上キーが押されている場合の処理
	    			mInputKey[KEY_UP] = true;
	    			// Up toggles between 0 and 1: 0 becomes 1, and any other value becomes 0 (for
	    			// example, pos 3 becomes 0).
	    			if(pos==0){
	    				pos=1;
	    			}else{
	    				pos=0;
	    			}
	    			break;
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                // 下キーが押されている場合の処理
	            	mInputKey[KEY_DOWN] = true;
	            	// Down gives the same result as Up: 0 becomes 1 and any other value becomes 0.
	            	if(pos==0){
	    				++pos;
	    			}else{
	    				pos=0;
	    			}
	                break;
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	                // 左キーが押されている場合の処理
	            	mInputKey[KEY_LEFT] = true;
	                // Left wraps 0 to 4 because the decrement happens before the check: pos 0
	                // gives -1, which is reset to 4.
	                if(--pos < 0){
	    				pos=4;
	    			}
	                break;
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	                // 右キーが押されている場合の処理
	            	mInputKey[KEY_RIGHT] = true;
	                // Right wraps 4 to 0: pos 4 gives 5, which is reset to 0.
	                if(++pos > 4){
	    				pos=0;
	    			}
	                break;
	            case KeyEvent.KEYCODE_DPAD_CENTER:
	                // Enterキーが押されている場合の処理
	                mInputKey[KEY_CROSS] = true;
	                break;
	            // X and Y both set the same KEY_TRI slot, so releasing either one clears it even
	            // if the other is still held.
	            case KeyEvent.KEYCODE_BUTTON_X:
	                mInputKey[KEY_TRI] = true;
	                break;
	            case KeyEvent.KEYCODE_BUTTON_Y:
	                mInputKey[KEY_TRI] = true;
	                break;
	            default:
	                break;
	        }
	    }

	    if(event.getAction() == KeyEvent.ACTION_UP)
	    {
	        switch(event.getKeyCode())
	        {
	            case KeyEvent.KEYCODE_BACK:
	                // ○ボタンが離された場合の処理
	                if(event.isAltPressed()) {
	                    mInputKey[KEY_CIRCLE] = false;
	                }
	                break;
	            case KeyEvent.KEYCODE_DPAD_UP:
	                // 上キーが離された場合の処理
	                mInputKey[KEY_UP] = false;
	                break;
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                // 下キーが離された場合の処理
	                mInputKey[KEY_DOWN] = false;
	                break;
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	                // 左キーが離された場合の処理
	                mInputKey[KEY_LEFT] = false;
	                break;
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	                // 右キーが離された場合の処理
	                mInputKey[KEY_RIGHT] = false;
	                break;
	            case KeyEvent.KEYCODE_DPAD_CENTER:
	            	  // Enterキーが離された場合の処理
	                mInputKey[KEY_CROSS] = false;
	                break;
	            case KeyEvent.KEYCODE_BUTTON_X:
	                mInputKey[KEY_TRI] = false;
	                break;
	            case KeyEvent.KEYCODE_BUTTON_Y:
	                mInputKey[KEY_TRI] = false;
	                break;
	            default:
	                break;
	        }
	    }
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs before the button-specific handling, so even Start and Back update mInputKey and
		// pos.
		keyEvent(event);
		
		boolean ret = false;
		
        // ボタン別処理
        if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
                // メニュー表示
                openOptionsMenu(); 
                // Reporting Start as handled keeps the superclass from also processing it.
                ret = true;
        } else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
        	
        	 // 次画面のアクティビティ起動
		    Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
		    
		    // Unlike the title button, Back leaves btnOnFlg false and plays no sound, so onPause
		    // skips the view cleanup on this exit.
		    startActivity(intent);
		    finish();
		    
        	// 処理済みを返す
            ret = true;
        } else {
        	// スーパークラスのメソッド結果を返す
        	ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
	}
	
	//再開時に呼ばれる
	@Override
	protected void onResume(){
		super.onResume();
		
		// ステージ1ボタンにフォーカスを当てる
		mStage1Btn.requestFocus();
		// requestFocusFromTouch also takes focus in touch mode, so the stage 1 button is
		// highlighted every time the screen resumes.
		mStage1Btn.requestFocusFromTouch();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	
		// Cleanup happens only for exits that set btnOnFlg; System.gc merely requests a
		// collection.
		if( btnOnFlg ){
			cleanupView(findViewById(R.id.rootRankSele));
		    System.gc();
		    
		    Log.d("onRestart****", "ok");
		 }
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		// When this same instance comes back to the front, the flag is cleared, so a later pause
		// without a button exit leaves the views alone.
		btnOnFlg = false;
		
	}
	
	//アプリ停止時に呼ばれる
	@Override
	public void onDestroy(){
		super.onDestroy();

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The superclass call runs before the inflate, so any items it adds come before this
        // menu's items.
        getMenuInflater().inflate(R.menu.menu, menu);
		
		MenuItem item = menu.findItem(R.id.se_setting);
		
        if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()){
        	// The SE icon reflects the saved preference each time the menu is built.
        	item.setIcon(R.drawable.se_on);
        }else{
        	item.setIcon(R.drawable.se_off);
        }
        
        item = menu.findItem(R.id.bgm_setting);
        
        if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()){
        	// BGM uses the same se_on and se_off drawables as the SE toggle.
        	item.setIcon(R.drawable.se_on);
        }else{
        	item.setIcon(R.drawable.se_off);
        }
        
        // Returning true lets the menu be shown.
        return true;
    }
        
    
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
	        case R.id.finish:
				// Leaving through the menu follows the stage-button pattern: flag, sound, title
				// screen, then finish.
				btnOnFlg = true;
	        		
	        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	        	
	        	// 次画面のアクティビティ起動
		    	Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
		    	
		    	startActivity(intent);
		    	finish();
		    	
	        	break;
	        case R.id.applink:
	        	moreApplicationLink();
	        	break;
	        case R.id.satbox:
	        	goHomePage();
	        	break;
	        case R.id.about:
	        	goAboutPage();
	        	break;
	        case R.id.bgm_setting:
	        	// The boolean returned by setBGM chooses the icon, matching the true-means-on
	        	// mapping used in onCreateOptionsMenu.
	        	if( setBGM() ){
        			item.setIcon(R.drawable.se_on);
        		} else {
        			item.setIcon(R.drawable.se_off);
        		}
	        	break;
	        case R.id.se_setting:
		        // The same icon mapping applies to the result of setSE.
		        if( setSE() ){
        			item.setIcon(R.drawable.se_on);
        		} else {
        			item.setIcon(R.drawable.se_off);
        		}
		       break;
        }
        // Returns true for every item, including ids the switch does not match, so none reach the
        // superclass handler.
        return true;
    }
	
}
