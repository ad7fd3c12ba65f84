/*
 * Runs StageView's own draw thread one frame at a time through StepHolder. The test releases mGo,
 * the thread draws into an 800x480 bitmap between lockCanvas and unlockCanvasAndPost, and step
 * waits on mDone. playsStageToClear steers the ally onto visible enemies until a score arrives,
 * then forces the boss battle, heavily damages each hittable enemy and waits for the clear
 * listener. An exception on the draw thread is stored in mError by the default handler and
 * rethrown from step. tearDown makes lockCanvas return null and hands out spare permits so the
 * thread does not stay blocked.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EnemyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * StageView の本物のループでステージを遊ぶ：敵が出て、弾で倒すとスコアが上がり、
 * ボスを倒すとクリア演出のあとクリアリスナーが１回だけ呼ばれる。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageViewTest {

	/** テストが許した時だけ１フレーム描かせるホルダー（キャンバスはビットマップ） */
	static class StepHolder implements SurfaceHolder {
		/**
		 * The same bitmap is used for every frame, so each frame draws over the last one.
		 */
		final Bitmap mBitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		/**
		 * mGo starts with no permits, so the draw thread blocks in lockCanvas until step releases
		 * one; one permit is one frame.
		 */
		final Semaphore mGo = new Semaphore(0);
		final Semaphore mDone = new Semaphore(0);
		/**
		 * volatile because the test thread sets it and the draw thread reads it.
		 */
		volatile boolean mStop;

		@Override public Canvas lockCanvas() {
			mGo.acquireUninterruptibly();
			return mStop ? null : new Canvas(mBitmap);
		}
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { mDone.release(); }
		@Override public void addCallback(Callback callback) {}
		@Override public void removeCallback(Callback callback) {}
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 480); }
		@Override public Surface getSurface() { return null; }
	}

	private StageView mView;
	private StepHolder mHolder;
	/**
	 * volatile because the handler writes it on the draw thread and step reads it on the test
	 * thread.
	 */
	private volatile Throwable mError;

	private void step(int frames) throws InterruptedException {
		for (int i = 0; i < frames; i++) {
			mHolder.mGo.release();
			// Waits up to 10 seconds per frame; false means the draw thread never posted the
			// frame.
			boolean drawn = mHolder.mDone.tryAcquire(10, TimeUnit.SECONDS);
			// Checked before the drawn assertion, so a crashed thread reports its cause instead of
			// just "no frame drawn".
			if (mError != null) {
				throw new AssertionError("draw thread died", mError);
			}
			assertTrue("no frame drawn", drawn);
		}
	}

	@After
	public void tearDown() {
		if (mView != null) {
			mView.release();
			mHolder.mStop = true;
			// Ten spare permits let the thread pass further lockCanvas calls, each returning null
			// now that mStop is set, instead of blocking forever.
			mHolder.mGo.release(10);
			mView.endView();
		}
		// Clears the static reference set in the test, so later tests don't see this view.
		GameActivity.mStageView = null;
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void playsStageToClear() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Installed before the view's thread exists, so an exception there ends up in mError.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> mError = e);
		StageManager.getInstance().setStage(1);
		StageManager.getInstance().setNightMareFlag(false);
		mView = new StageView(app);
		GameActivity.mStageView = mView;
		mView.setStage(1);
		// Gives the view its 800x480 size before the first frame.
		mView.layout(0, 0, 800, 480);
		AtomicInteger score = new AtomicInteger();
		AtomicInteger clear = new AtomicInteger();
		mView.setOnScoreListener(score::addAndGet);
		mView.setOnClearListener(clear::incrementAndGet);
		mHolder = new StepHolder();
		// From here on, a frame is drawn only when step releases one.
		mView.surfaceCreated(mHolder);

		// 登場演出のあと、タッチしている間撃つ。敵の高さに合わせて待つ
		step(60);
		// An ACTION_DOWN at the centre (400, 240) with no ACTION_UP afterwards, so the touch stays
		// held for the rest of the test.
		mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
		EnemyManager enemies = EnemyManager.getInstance(app);
		Rect screen = new Rect(0, 0, 800, 480);
		// The test moves the ally by writing into this Position object each frame, so it relies on
		// the manager returning its live position.
		Position ally = AllyManager.getInstance(app).getPosition();
		boolean seen = false;
		// Runs at most 900 frames and stops at the first score.
		for (int i = 0; i < 900 && score.get() == 0; i++) {
			EnemyBase enemy = enemies.getHitEnemy(screen);
			if (enemy != null) {
				seen = true;
				// Lines the ally up with the enemy's middle, minus 32. For example, an enemy at y
				// 100 with height 80 gives ally.y = 100 + 40 - 32 = 108.
				ally.y = enemy.getPosition().y + enemy.getSize().mHeight / 2 - 32;
			}
			step(1);
		}
		assertTrue("no enemy spawned", seen);
		assertTrue("no enemy shot down", score.get() > 0);
		assertEquals(false, StageManager.getInstance().getGameOverFlag());

		// ボス戦：出てきたボス（と残った敵）を倒すとクリア
		StageView.mBossBattle = true;
		// Runs at most 300 frames. After each frame, one hittable enemy gets 100000 damage, enough
		// to finish the boss and any enemies left over.
		for (int i = 0; i < 300 && !mView.getClear(); i++) {
			step(1);
			EnemyBase enemy = enemies.getHitEnemy(screen);
			if (enemy != null) {
				enemies.damage(enemy, 100000);
			}
		}
		assertTrue("boss not defeated", mView.getClear());

		// 5秒後にクリア演出、宝箱のあとでクリアリスナーが１回
		long end = System.currentTimeMillis() + 20000;
		while (clear.get() == 0 && System.currentTimeMillis() < end) {
			step(1);
		}
		assertEquals(1, clear.get());
		// Thirty more frames prove the listener is not called a second time.
		step(30);
		assertEquals(1, clear.get());
		assertNotNull(AllyManager.getInstance(app).getObject());
	}
}
