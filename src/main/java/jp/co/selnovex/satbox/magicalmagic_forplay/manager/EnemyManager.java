/*
 * Keeps the live enemies and enemy bullets and runs their per-frame work: moving, shooting, hit
 * checks, off-screen removal and drawing. shot advances each enemy's frame counter. With bullet
 * frequency 0 it runs a boss attack step; otherwise, once the counter reaches the frequency, it
 * fires one volley of aimed, straight or paired bullets chosen by kind and state. damage subtracts
 * power, and at zero or below it removes the enemy, adds an explosion and a score message, and for
 * bosses clears bullets and calls the defeat listener. Both lists are copy-on-write, so entries
 * can be removed inside a loop over them.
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
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBullet_Type2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBullet_Type3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyExplode;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Message;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 敵キャラマネージャー：敵と敵弾
 */
public class EnemyManager {
	/**
	 * Frequencies at or above this never pass the test in shot, so normal shooting is switched
	 * off.
	 */
	private static final int NO_SHOT = 9999;		// この頻度の間は撃たない（ボス登場中）
	/**
	 * Subtracted from an enemy's centre so the explosion image is centred on it.
	 */
	private static final int EXPLODE_HALF = 32;		// 爆発画像の半分の大きさ
	// 0:狙い弾 1:直進弾 2:回転弾
	private static final int[] IMAGE = { R.drawable.enemy_bullet1, R.drawable.enemy_bullet2, R.drawable.enemy_bullet3 };

	private static EnemyManager mInstance;

	private Context mContext;
	private final List<EnemyBase> mList = new CopyOnWriteArrayList<EnemyBase>();
	private final List<BulletBase> mBullet = new CopyOnWriteArrayList<BulletBase>();

	public static synchronized EnemyManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EnemyManager();
		}
		// The context is replaced on each call with the caller's application context; damage uses
		// it for the explosion and message managers.
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public synchronized void addObject(EnemyBase enemy) {
		mList.add(enemy);
	}

	public synchronized void move() {
		for (EnemyBase enemy : mList) {
			enemy.move();
		}
		for (BulletBase bullet : mBullet) {
			bullet.move();
		}
	}

	/** 左へ出た敵と、画面外の敵弾を消す */
	public synchronized void deleteObject(Rect rect) {
		for (EnemyBase enemy : mList) {
			// An enemy is removed only once its right edge is past the screen's left edge; enemies
			// leaving right, top or bottom stay.
			if (enemy.getPosition().x + enemy.getSize().mWidth < rect.left) {
				mList.remove(enemy);
				enemy.release();
			}
		}
		for (BulletBase bullet : mBullet) {
			Position pos = bullet.getPosition();
			// Bullets fully outside any of the four edges are removed. Example: with rect.left 0
			// and width 16, a bullet at x = -17 goes, while one at x = -16 stays.
			if (pos.x + bullet.getSize().mWidth < rect.left || pos.x > rect.right
					|| pos.y + bullet.getSize().mHeight < rect.top || pos.y > rect.bottom) {
				mBullet.remove(bullet);
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (EnemyBase enemy : mList) {
			enemy.draw(canvas);
		}
		for (BulletBase bullet : mBullet) {
			bullet.draw(canvas);
		}
	}

	/**
	 * 弾を撃つ。フレームカウンタが弾の出現頻度に届くたびに種類ごとの弾を撃つ。
	 * 頻度0はボスの攻撃中：種類ごとの攻撃をして mRad を進め、攻撃を終わらせる。
	 */
	public synchronized void shot(Ally_Base ally, Context context) {
		if (ally == null) {
			return;
		}
		for (EnemyBase enemy : mList) {
			// The counter is bumped before the test, so with frequency 30 an enemy reset to 0
			// fires again on the 30th call.
			enemy.addFrmCnt();
			int freq = enemy.getBulletFrequency();
			EnemyKind kind = enemy.getEnemyKind();
			boolean attack = enemy.getState() == EnemyBase.STATE_ATTACK1;
			if (kind == EnemyKind.Boss4 && attack && freq != 0 && enemy.getRad() <= 0) {
				// Boss4 のチャージは mRad が0になると終わる。最初のチャージは0から始まるので8にする
				enemy.addRad(8);
			}
			if (kind == EnemyKind.Boss5 && attack) {
				// Boss5 のチャージは mRad が180で終わる（60フレーム）
				enemy.addRad(3);
			}
			// Frequency 0 marks a boss attack: it runs every frame with no counter reset, and
			// attack decides per kind which frames fire.
			if (freq == 0) {
				attack(enemy, ally, context);
			} else if (freq < NO_SHOT && enemy.getFrmCnt() >= freq) {
				enemy.setFrmCnt(0);
				enemy.setShotFlg(true);
				switch (kind) {
				case Type2:
					straight(enemy, context, 0);
					break;
				case Type3:
					pair(enemy, ally, context);
					break;
				case Type4:
					aim(enemy, ally, context, 0, 1.5f);
					break;
				case Boss1: case Boss2: case Boss3: case Boss4: case Boss6:
					fan(enemy, ally, context);
					break;
				case Boss5:
					if (attack) {
						pair(enemy, ally, context);
					} else {
						fan(enemy, ally, context);
					}
					break;
				default:
					aim(enemy, ally, context, 0, 1f);
					break;
				}
			}
		}
	}

	/**
	 * ボスの攻撃（頻度0の間）。各ボスの終わりの値まで mRad を進める。
	 */
	private void attack(EnemyBase enemy, Ally_Base ally, Context context) {
		// cnt is the raw counter from shot, so cnt % 5 and cnt % 3 pick every fifth or third
		// frame.
		int cnt = enemy.getFrmCnt();
		switch (enemy.getEnemyKind()) {
		case Boss1:
			// 5フレームごとに3方向、12回（ナイトメア8回）
			if (cnt % 5 == 0) {
				fan(enemy, ally, context);
				enemy.addRad(1);
			}
			break;
		case Boss3:
			// 全方位12発を１回
			for (int i = 0; i < 12; i++) {
				// Twelve angles 30 degrees apart. Each bullet is built as an aimed bullet, then
				// its direction is overwritten with a length-8 vector; for example, i = 3 gives t
				// = pi/2 and direction (0, 8).
				double t = Math.PI * 2 * i / 12;
				EnemyBullet_Type1 bullet = aim(enemy, ally, context, 0, 1f);
				bullet.calcDirection((float) (Math.cos(t) * 8), (float) (Math.sin(t) * 8));
			}
			enemy.addRad(1);
			break;
		case Boss4:
			// チャージ：3フレームごとに mRad を減らし、0で高速の3方向
			if (cnt % 3 == 0) {
				// Boss4's rad counts down by one every third frame, so from the 8 added in shot
				// the volley fires after about 24 frames.
				enemy.addRad(-1);
				if (enemy.getRad() <= 0) {
					for (float off = -80; off <= 80; off += 80) {
						aim(enemy, ally, context, off, 1.5f);
					}
				}
			}
			break;
		case Boss6:
			if (enemy.getState() == EnemyBase.STATE_ATTACK2) {
				// レーザー：直進弾を横一列に並べて１回
				for (int i = 0; i < 10; i++) {
					straight(enemy, context, i);
				}
				enemy.addRad(1);
			} else if (cnt % 3 == 0) {
				// チャージ：3フレームごとに狙い弾、20回（ナイトメア16回）
				aim(enemy, ally, context, 0, 1f);
				enemy.addRad(1);
			}
			break;
		default:
			// Other kinds fire nothing here and only advance rad by one per call.
			enemy.addRad(1);
			break;
		}
	}

	private Bitmap image(Context context, int no) {
		// Indexes 0, 1 and 2 pick the aimed, straight and rotating bullet images; the bitmaps come
		// through CacheImageManager.
		return CacheImageManager.getInstance(context).getImageFromResource(IMAGE[no]);
	}

	/** 敵の中心から出る弾の位置 */
	private Position muzzle(EnemyBase enemy, Bitmap bmp) {
		// Example: a 64-wide enemy at x = 100 with a 16-wide bullet gives x = 100 + (64 - 16) / 2
		// = 124, so the bullet's centre matches the enemy's.
		return new Position(enemy.getPosition().x + (enemy.getSize().mWidth - bmp.getWidth()) / 2f,
				enemy.getPosition().y + (enemy.getSize().mHeight - bmp.getHeight()) / 2f);
	}

	/** 自キャラの中心（から offset 縦にずらした所）を狙う弾 */
	private EnemyBullet_Type1 aim(EnemyBase enemy, Ally_Base ally, Context context, float offset, float speed) {
		Bitmap bmp = image(context, 0);
		EnemyBullet_Type1 bullet = new EnemyBullet_Type1(ally, enemy, context);
		bullet.setImage(bmp);
		Position pos = muzzle(enemy, bmp);
		bullet.setPosition(pos);
		// The target gets the same centring as muzzle, plus offset on y, so offset 0 heads
		// straight at the player's centre.
		bullet.calcDirection(new Position(ally.getPosition().x + (ally.getSize().mWidth - bmp.getWidth()) / 2f,
				ally.getPosition().y + (ally.getSize().mHeight - bmp.getHeight()) / 2f + offset), pos);
		if (speed != 1f) {
			bullet.speedUp(speed);
		}
		mBullet.add(bullet);
		return bullet;
	}

	/** 3方向 */
	private void fan(EnemyBase enemy, Ally_Base ally, Context context) {
		for (float off = -80; off <= 80; off += 80) {
			aim(enemy, ally, context, off, 1f);
		}
	}

	/** 左へ直進する弾（no 個分うしろにずらす） */
	private void straight(EnemyBase enemy, Context context, int no) {
		Bitmap bmp = image(context, 1);
		EnemyBullet_Type2 bullet = new EnemyBullet_Type2(enemy, context);
		bullet.setImage(bmp);
		Position pos = muzzle(enemy, bmp);
		pos.x -= no * bmp.getWidth();
		bullet.setPosition(pos);
		mBullet.add(bullet);
	}

	/** 互いに回る２発 */
	private void pair(EnemyBase enemy, Ally_Base ally, Context context) {
		Bitmap bmp = image(context, 2);
		for (int i = 0; i < 2; i++) {
			EnemyBullet_Type3 bullet = new EnemyBullet_Type3(ally, enemy, context);
			bullet.setImage(bmp);
			Position pos = muzzle(enemy, bmp);
			bullet.setPosition(pos);
			bullet.calcDirection(i, pos, ally.getPosition(), pos);
			mBullet.add(bullet);
		}
	}

	/** 敵が自キャラに当たった */
	public synchronized boolean isHit(AllyManager manager) {
		Ally_Base ally = manager.getObject();
		if (ally == null || !ally.isHitEnable()) {
			return false;
		}
		for (EnemyBase enemy : mList) {
			// The first enemy overlapping the player ends the loop, and the result is whatever
			// AllyManager.damage returns.
			if (HitObject.isHit2(enemy.getHit(), ally.getHit())) {
				return manager.damage();
			}
		}
		return false;
	}

	/** 敵弾が自キャラに当たった（当たった弾は消える） */
	public synchronized boolean isHitBullet(AllyManager manager) {
		Ally_Base ally = manager.getObject();
		if (ally == null || !ally.isHitEnable()) {
			return false;
		}
		for (BulletBase bullet : mBullet) {
			if (HitObject.isHit2(bullet.getHit(), ally.getHit())) {
				mBullet.remove(bullet);
				return manager.damage();
			}
		}
		return false;
	}

	/** 箱は敵弾を止める */
	public synchronized boolean isHit(ItemBoxManager manager) {
		boolean hit = false;
		// Unlike the player checks, every bullet overlapping any box is removed in one pass.
		for (BulletBase bullet : mBullet) {
			if (manager.getHitBox(bullet.getHit()) != null) {
				mBullet.remove(bullet);
				hit = true;
			}
		}
		return hit;
	}

	/**
	 * hit（right, bottom は幅、高さ）に当たっている敵
	 */
	public synchronized EnemyBase getHitEnemy(Rect hit) {
		for (EnemyBase enemy : mList) {
			if (HitObject.isHit2(enemy.getHit(), hit)) {
				return enemy;
			}
		}
		return null;
	}

	/**
	 * 敵のパワーを削る。0以下で爆発して消え、ボスならボス打破リスナーを呼ぶ。
	 * @return 倒したらその敵のスコア、他は0
	 */
	public synchronized int damage(EnemyBase enemy, int power) {
		enemy.setPower(enemy.getPower() - power);
		// A false remove means the enemy was already taken out, so a repeated call scores 0 and
		// does not explode it again.
		if (enemy.getPower() > 0 || !mList.remove(enemy)) {
			return 0;
		}
		destroy(enemy);
		MessageManager.getInstance(mContext).addObject(
				new Message(new Position(enemy.getPosition().x, enemy.getPosition().y), mContext, String.valueOf(enemy.getScore())));
		if (enemy.getBossDefeatListener() != null) {
			// ボスが倒れたら敵弾も消す
			mBullet.clear();
			enemy.getBossDefeatListener().defeatBoss();
		}
		return enemy.getScore();
	}

	private void destroy(EnemyBase enemy) {
		ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(new Position(
				enemy.getPosition().x + enemy.getSize().mWidth / 2f - EXPLODE_HALF,
				enemy.getPosition().y + enemy.getSize().mHeight / 2f - EXPLODE_HALF), mContext));
		enemy.release();
	}

	/**
	 * カード（ボム）：ボス以外の敵と敵弾をすべて消す（スコアなし）
	 */
	public synchronized void bomb() {
		mBullet.clear();
		for (EnemyBase enemy : mList) {
			if (enemy.getBossDefeatListener() == null) {
				mList.remove(enemy);
				destroy(enemy);
			}
		}
	}

	public synchronized void release() {
		for (EnemyBase enemy : mList) {
			enemy.release();
		}
		mList.clear();
		mBullet.clear();
	}
}
