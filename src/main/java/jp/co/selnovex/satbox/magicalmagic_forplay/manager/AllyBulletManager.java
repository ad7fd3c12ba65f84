/*
 * Keeps the bullets of the player character and its helpers in one list, which callers add to,
 * move, cull, draw and hit-test each frame. The player's firing is paced by a frame counter:
 * move() counts frames, and addBullet() fires only once that count reaches AllyManager's shot
 * speed. A hit on an enemy or item box removes the bullet and adds the score returned by
 * EnemyManager or ItemBoxManager. release() empties everything for the next stage.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.BulletBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.HelperBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBoxBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 自キャラ弾マネージャー：自キャラとヘルパーの弾
 */
public class AllyBulletManager {
	private static final int SPEED = 16;			// 自キャラ弾の速さ
	private static final int HELPER_SPEED = 12;		// ヘルパー弾の速さ
	private static final int DOUBLE_GAP = 10;		// ダブルショットの上下の間隔
	// 0:通常 1:パワーショット 2:ヘルパー
	private static final int[] IMAGE = { R.drawable.ally_bullet, R.drawable.ally_bullet_power, R.drawable.helper_bullet };

	private static AllyBulletManager mInstance;

	private Context mContext;
	/**
	 * Copy-on-write, so a bullet can be removed inside a for-each loop: the loop keeps walking its
	 * own snapshot.
	 */
	private final List<BulletBase> mList = new CopyOnWriteArrayList<BulletBase>();
	/**
	 * Starts at Integer.MAX_VALUE, so the first addBullet after creation or release fires at once.
	 */
	private int mCount = Integer.MAX_VALUE;		// 前回の発射からのフレーム数

	public static synchronized AllyBulletManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AllyBulletManager();
		}
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	/**
	 * 毎フレーム呼ばれる。発射間隔（AllyManager のショットスピード）ごとに撃つ。
	 * ダブルショットは上下２発、パワーショットは威力2。
	 */
	public synchronized void addBullet(Ally_Base ally) {
		// With a shot speed of 5, mCount is 0 right after a shot, so five move() calls are needed
		// before the next one.
		if (mCount < AllyManager.getInstance(mContext).getShotSpeed()) {
			return;
		}
		mCount = 0;
		int shot = ally.getShot();
		boolean power = (shot & Ally_Base.SHOT_POWER) != 0;
		Bitmap bmp = image(power ? 1 : 0);
		float x = ally.getPosition().x + ally.getSize().mWidth;
		// Centres the bullet on the character's height: a height of 48 and a bitmap of 8 give y +
		// 20.
		float y = ally.getPosition().y + (ally.getSize().mHeight - bmp.getHeight()) / 2f;
		if ((shot & Ally_Base.SHOT_DOUBLE) != 0) {
			// A double shot puts bullets DOUBLE_GAP above and below that line, 20 pixels apart.
			add(bmp, x, y - DOUBLE_GAP, SPEED, power ? 2 : 1);
			add(bmp, x, y + DOUBLE_GAP, SPEED, power ? 2 : 1);
		} else {
			add(bmp, x, y, SPEED, power ? 2 : 1);
		}
	}

	/** ヘルパーの前方弾 */
	public synchronized void addHelperBullet(HelperBase helper) {
		Bitmap bmp = image(2);
		add(bmp, helper.getPosition().x + helper.getSize().mWidth,
				helper.getPosition().y + (helper.getSize().mHeight - bmp.getHeight()) / 2f, HELPER_SPEED, 1);
	}

	/** ヘルパーの後方弾 */
	public synchronized void addHelperBulletBack(HelperBase helper) {
		Bitmap bmp = image(2);
		// Starts one bitmap width to the left of the helper, so the bullet leaves from the
		// helper's back edge at -HELPER_SPEED.
		add(bmp, helper.getPosition().x - bmp.getWidth(),
				helper.getPosition().y + (helper.getSize().mHeight - bmp.getHeight()) / 2f, -HELPER_SPEED, 1);
	}

	private void add(Bitmap bmp, float x, float y, int dx, int power) {
		BulletBase bullet = new BulletBase();
		bullet.setImage(bmp);
		bullet.setPosition(new Position(x, y));
		bullet.getDirection().dx = dx;
		bullet.setPower(power);
		mList.add(bullet);
	}

	private Bitmap image(int no) {
		return CacheImageManager.getInstance(mContext).getImageFromResource(IMAGE[no]);
	}

	public synchronized void move() {
		// The cap keeps the counter from wrapping to a negative value while nothing fires.
		if (mCount < Integer.MAX_VALUE) {
			mCount++;
		}
		for (BulletBase bullet : mList) {
			bullet.move();
		}
	}

	/** 画面の左右から出た弾を消す */
	public synchronized void deleteObject(Rect rect) {
		for (BulletBase bullet : mList) {
			Position pos = bullet.getPosition();
			// Only x is tested: a bullet goes once its left edge passes rect.right or its right
			// edge falls left of rect.left.
			if (pos.x > rect.right || pos.x + bullet.getSize().mWidth < rect.left) {
				mList.remove(bullet);
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (BulletBase bullet : mList) {
			bullet.draw(canvas);
		}
	}

	/**
	 * 弾の威力で敵を削る。当たった弾は消える。
	 * @return 倒した敵のスコア
	 */
	public synchronized int hitBullet(EnemyManager manager) {
		int score = 0;
		for (BulletBase bullet : mList) {
			// Each bullet strikes at most the one enemy that getHitEnemy returns, and it is
			// removed whether or not that enemy survives.
			EnemyBase enemy = manager.getHitEnemy(bullet.getHit());
			if (enemy != null) {
				mList.remove(bullet);
				score += manager.damage(enemy, bullet.getPower());
			}
		}
		return score;
	}

	/**
	 * 弾の威力で箱を削る。壊れた箱はアイテムを落とす。
	 * @return 壊した箱のスコア
	 */
	public synchronized int hitBullet(ItemBoxManager boxManager, ItemManager itemManager) {
		int score = 0;
		for (BulletBase bullet : mList) {
			ItemBoxBase box = boxManager.getHitBox(bullet.getHit());
			if (box != null) {
				mList.remove(bullet);
				score += boxManager.damage(box, bullet.getPower(), itemManager);
			}
		}
		return score;
	}

	public synchronized void release() {
		mList.clear();
		// Resetting the counter makes the first shot of the next stage immediate.
		mCount = Integer.MAX_VALUE;
	}
}
