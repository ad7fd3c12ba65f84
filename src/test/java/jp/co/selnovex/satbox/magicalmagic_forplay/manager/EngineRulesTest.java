/*
 * Robolectric tests that drive the game's singleton managers frame by frame, without the game
 * loop. They check hits and game over, item boxes and stars, item effects, how boss attacks end,
 * and background spawn flags. setUp sets stage 1, installs a fresh static StageView, empties every
 * manager and adds one power-3 ally at (300,184). tearDown empties them again, because the
 * managers and several static flags outlive a test. Enemy contact is settled in move, and box and
 * item contact in onDraw, so tests call these before asking about hits.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Normal;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Castle;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.DoubleShotItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss4;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss5;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss6;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyType5;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.HelperItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBox1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBox2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.PowerShotItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.RainbowItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Whale;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

/**
 * ステージの決まり：被弾とゲームオーバー、箱とアイテム、アイテムの効果と星の数、ボスの攻撃の終わり、
 * 背景の出現フラグ。自キャラは (300,184) の 64px、箱は (500,200) の 32px で中心の高さをそろえる。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineRulesTest {
	/**
	 * Same 800x480 size as the qualifier and the canvas bitmap.
	 */
	private static final Rect SCREEN = new Rect(0, 0, 800, 480);

	private Context mApp;
	private Canvas mCanvas;
	private Ally_Base mAlly;
	private AllyManager mAllyMgr;
	private EnemyManager mEnemies;
	private AllyBulletManager mBullets;
	private ItemBoxManager mBoxes;
	private ItemManager mItems;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		// StageManager is a singleton, so the stage and nightmare flag are reset before each test.
		StageManager.getInstance().setStage(1);
		StageManager.getInstance().setNightMareFlag(false);
		// 虹アイテムは GameActivity.mStageView.setEndFlg() を呼ぶ（フラグもここで戻る）
		GameActivity.mStageView = new StageView(mApp);
		mCanvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		mAllyMgr = AllyManager.getInstance(mApp);
		mEnemies = EnemyManager.getInstance(mApp);
		mBullets = AllyBulletManager.getInstance(mApp);
		mBoxes = ItemBoxManager.getInstance(mApp);
		mItems = ItemManager.getInstance(mApp);
		// Clears what an earlier test left in the singletons before the ally is added.
		releaseAll();
		mAlly = new Ally_Normal(mApp, false);
		mAlly.setPower(3);
		mAlly.setPosition(new Position(300, 184));
		// Invincibility off, so the first contact counts.
		mAlly.setMatchlessFlg(false);
		mAllyMgr.addObject(mAlly);
		HelperManager.getInstance(mApp).setScreenRect(SCREEN);
	}

	@After
	public void tearDown() {
		releaseAll();
		// Drops the static view so later tests do not see this one.
		GameActivity.mStageView = null;
	}

	private void releaseAll() {
		mAllyMgr.release();
		mEnemies.release();
		mBullets.release();
		mBoxes.release();
		mItems.release();
		ExplodeManager.getInstance(mApp).release();
		MessageManager.getInstance(mApp).release();
		HelperManager.getInstance(mApp).release();
		ObjectManager.getInstance(mApp).release();
	}

	/** 自キャラに重なる敵（当たり判定は move で決まる） */
	private void enemyOnAlly() {
		// At (310,190) the enemy overlaps the 64 px ally at (300,184).
		EnemyBase enemy = new EnemyType5(SCREEN, mApp);
		enemy.setPosition(new Position(310, 190));
		mEnemies.addObject(enemy);
		mEnemies.move();
	}

	/** 箱とアイテムの当たり判定は描画で決まる（２回目で中央に落ち着く） */
	private void draw() {
		for (int i = 0; i < 2; i++) {
			mBoxes.onDraw(mCanvas);
			mItems.onDraw(mCanvas);
		}
	}

	private static int sum(int[] values) {
		int sum = 0;
		for (int v : values) {
			sum += v;
		}
		return sum;
	}

	@Test
	public void hitsTakeShieldThenPowerUntilGameOver() {
		// With one shield point, the first hit takes the shield, power stays 3 and the ally
		// becomes invincible.
		mAlly.setShield(1);
		enemyOnAlly();
		assertTrue(mEnemies.isHit(mAllyMgr));
		assertEquals(0, mAlly.getShield());
		assertEquals(3, mAlly.getPower());
		assertFalse("invincible after the shield breaks", mEnemies.isHit(mAllyMgr));

		// Invincibility is cleared by hand so the next hit counts: power drops from 3 to 2 and the
		// ally's explosion starts.
		mAlly.setMatchlessFlg(false);
		assertTrue(mEnemies.isHit(mAllyMgr));
		assertEquals(2, mAlly.getPower());
		assertTrue(mAlly.getHitFlg());
		ExplodeManager explodes = ExplodeManager.getInstance(mApp);
		// Up to 60 frames. AllyExplode.mEndFlg is static, so it is reset afterwards.
		for (int i = 0; i < 60 && !AllyExplode.mEndFlg; i++) {
			explodes.move();
			explodes.deleteObject();
		}
		assertTrue("ally explosion never ended", AllyExplode.mEndFlg);
		AllyExplode.mEndFlg = false;
		// Cleared before every further hit below, because each hit sets it.
		mAlly.setHitFlg(false);

		// 敵弾：右下の敵が頻度ごとに自キャラを狙う
		mEnemies.release();
		EnemyBase shooter = new EnemyType5(SCREEN, mApp);
		// The shooter fires every 10 frames, and within 120 frames a bullet must reach the ally.
		shooter.setBulletFrequency(10);
		mEnemies.addObject(shooter);
		boolean hit = false;
		for (int i = 0; i < 120 && !hit; i++) {
			mEnemies.move();
			// Each frame runs in this order: move, shoot at the ally, remove off-screen objects,
			// then check bullet hits.
			mEnemies.shot(mAlly, mApp);
			mEnemies.deleteObject(SCREEN);
			hit = mEnemies.isHitBullet(mAllyMgr);
		}
		assertTrue("no enemy bullet reached the ally", hit);
		// The bullet took power from 2 to 1.
		assertEquals(1, mAlly.getPower());

		mAlly.setHitFlg(false);
		enemyOnAlly();
		// This contact takes power from 1 to 0, which is not yet game over.
		assertTrue(mEnemies.isHit(mAllyMgr));
		assertFalse(StageManager.getInstance().getGameOverFlag());
		// 箱も当たる。パワーが0未満でゲームオーバー
		mAlly.setHitFlg(false);
		// The box's centre height, 200+16 = 216, matches the ally's, 184+32 = 216, and at x 316 it
		// overlaps the ally.
		mBoxes.addObject(new ItemBox1(new Position(316, 200), mApp));
		draw();
		assertTrue(mBoxes.isHit(mAllyMgr));
		// Power goes from 0 to -1, and below zero is game over.
		assertEquals(-1, mAlly.getPower());
		assertTrue(StageManager.getInstance().getGameOverFlag());
		mAlly.setHitFlg(false);
		// After game over, enemy contact is no longer reported as a hit.
		assertFalse(mEnemies.isHit(mAllyMgr));
	}

	@Test
	public void boxesBreakIntoStarsThatAreCounted() {
		ItemBox1 box = new ItemBox1(new Position(500, 200), mApp);
		box.setItemKind(EnemyKind.ItemBox1);
		mBoxes.addObject(box);
		draw();
		int score = 0;
		int frames = 0;
		// Stops at the first frame that scores, or after 100 frames.
		while (score == 0 && frames++ < 100) {
			mBullets.addBullet(mAlly);
			mBullets.move();
			mBullets.deleteObject(SCREEN);
			score = mBullets.hitBullet(mBoxes, mItems);
		}
		// Breaking the small box scores 200.
		assertEquals(200, score);
		// 威力1の弾が3発、発射間隔ごとにしか出ない
		assertTrue(frames > 2 * AllyManager.GetShotMinFrame());

		// 小箱は小さい星２つ（とパワーアップのことも）
		mAlly.setPosition(new Position(484, 184));
		draw();
		int got = mItems.hit(mAllyMgr);
		int[] small = mItems.getStarSNum();
		int stars = 0;
		for (int i = 0; i < small.length; i++) {
			// A small star in slot i is worth 10*(i+1). For example, one in slot 0 and one in slot
			// 2 give 10+30 = 40.
			stars += small[i] * 10 * (i + 1);
		}
		assertEquals(2, sum(small));
		assertEquals(0, sum(mItems.getStarBNum()));
		// Plus 50 when a power-up also came out of the box.
		assertTrue(got == stars || got == stars + 50);

		// 大箱は大きい星１つとポイント
		ItemBox2 big = new ItemBox2(new Position(500, 200), mApp);
		big.setItemKind(EnemyKind.ItemBox2);
		mBoxes.addObject(big);
		// Damage 100 breaks the big box at once and scores 500.
		assertEquals(500, mBoxes.damage(big, 100, mItems));
		draw();
		got = mItems.hit(mAllyMgr);
		int[] large = mItems.getStarBNum();
		assertEquals(1, sum(large));
		// Star counts add up, so the two small stars from before are still held.
		assertEquals(2, sum(mItems.getStarSNum()));
		int colour = 0;
		// Finds the colour slot of the single big star.
		while (large[colour] == 0) {
			colour++;
		}
		// A big star in slot c is worth 100*(c+1), plus 100, plus 50 more with a power-up. For
		// example, slot 2 gives 400 or 450.
		assertTrue(got == 100 * (colour + 1) + 100 || got == 100 * (colour + 1) + 150);

		mItems.release();
		// release empties both seven-slot star counts.
		assertArrayEquals(new int[7], mItems.getStarSNum());
		assertArrayEquals(new int[7], mItems.getStarBNum());
	}

	@Test
	public void itemsChangeShotBringHelpersAndBomb() {
		mItems.addObject(new DoubleShotItem(new Position(310, 190), mApp));
		mItems.addObject(new PowerShotItem(new Position(310, 190), mApp));
		draw();
		// Both items sit on the ally's spot, so one hit check picks up both.
		mItems.hit(mAllyMgr);
		// ダブル＋パワーなら一度の発射（２発×威力2）で小箱（パワー3）が壊れる
		mBoxes.addObject(new ItemBox1(new Position(500, 200), mApp));
		draw();
		// Only this one shot is fired; the 30 frames below only move and check it.
		mBullets.addBullet(mAlly);
		int score = 0;
		for (int i = 0; i < 30; i++) {
			mBullets.move();
			score += mBullets.hitBullet(mBoxes, mItems);
		}
		// Two bullets of power 2 deal 4 damage against the box's 3, so this one shot breaks it.
		assertEquals(200, score);

		// ヘルパーは自キャラの上下につき、後ろにも撃つ：左下の箱を壊す
		mItems.addObject(new HelperItem(new Position(310, 190), mApp));
		draw();
		mItems.hit(mAllyMgr);
		// Behind and below the ally, so only a helper's backward shot can reach it.
		mBoxes.addObject(new ItemBox1(new Position(100, 252), mApp));
		draw();
		HelperManager helpers = HelperManager.getInstance(mApp);
		score = 0;
		// Up to 90 frames, stopping once the box breaks.
		for (int i = 0; i < 90 && score == 0; i++) {
			helpers.move();
			mBullets.move();
			mBullets.deleteObject(SCREEN);
			score += mBullets.hitBullet(mBoxes, mItems);
		}
		assertEquals(200, score);

		// 虹：カード演出が自キャラについて、画面の敵が消える
		enemyOnAlly();
		// An enemy is placed first so its removal can be checked.
		mItems.addObject(new RainbowItem(new Position(310, 190), mApp));
		draw();
		mItems.hit(mAllyMgr);
		assertTrue(mAllyMgr.getCardExpFlg());
		// After the rainbow pickup, no enemy is left on screen to hit.
		assertNull(mEnemies.getHitEnemy(SCREEN));
		for (int i = 0; i < 30 && mAllyMgr.getCardExpFlg(); i++) {
			// Each call advances the card effect, which must end within 30 calls.
			mAllyMgr.checkSubShield(mCanvas);
		}
		assertFalse(mAllyMgr.getCardExpFlg());
	}

	@Test
	public void bossAttacksEnd() {
		// 攻撃状態（6, 7）は mRad が各ボスの値に届くと終わる。Boss2 には攻撃状態がない
		EnemyBase[] bosses = { new EnemyBoss1(SCREEN, mApp), new EnemyBoss3(SCREEN, mApp), new EnemyBoss4(SCREEN, mApp),
				new EnemyBoss5(SCREEN, mApp), new EnemyBoss6(SCREEN, mApp) };
		// Each boss runs alone for up to 3000 frames. An attack ends when the state drops from
		// STATE_ATTACK1 or above back below it, and at least two endings are needed.
		for (EnemyBase boss : bosses) {
			mEnemies.release();
			mEnemies.addObject(boss);
			boolean attack = false;
			int ends = 0;
			Position rush = null;	// Boss3 shakes around where its rush begins
			for (int i = 0; i < 3000; i++) {
				mEnemies.move();
				mEnemies.shot(mAlly, mApp);
				mEnemies.deleteObject(SCREEN);
				boolean now = boss.getState() >= EnemyBase.STATE_ATTACK1;
				if (attack && !now) {
					ends++;
				}
				attack = now;
				// While Boss3 stays in STATE_BEGIN_RUSH, it must stay within 4 px horizontally and
				// 9 px vertically of where that state began. Leaving the state clears the
				// reference point.
				if (!(boss instanceof EnemyBoss3) || boss.getState() != EnemyBase.STATE_BEGIN_RUSH) {
					rush = null;
				} else if (rush == null) {
					rush = new Position(boss.getPosition().x, boss.getPosition().y);
				} else {
					assertEquals(rush.x, boss.getPosition().x, 4);
					assertEquals(rush.y, boss.getPosition().y, 9);
				}
			}
			assertTrue(boss.getEnemyKind() + " attacks ended " + ends + " times", ends >= 2);
		}
	}

	@Test
	public void backgroundObjectsLeavingClearTheirSpawnFlags() {
		ObjectManager objects = ObjectManager.getInstance(mApp);
		// Hills1 and the castle start left of the screen and Hills2 on it, and each class's static
		// flag is set by hand.
		objects.addObject(new Hills1(new Position(-300, 480), mApp));
		Hills1.mDelete = true;
		Castle castle = new Castle(SCREEN, mApp);
		castle.setPosition(new Position(-200, 100));
		objects.addObject(castle);
		Castle.mDeleteFlg = true;
		objects.addObject(new Hills2(new Position(600, 480), mApp));
		Hills2.mDelete = true;

		// Removing an off-screen object clears its class's flag, while Hills2 is still on screen
		// and keeps its flag.
		objects.deleteObject(SCREEN);
		assertFalse(Hills1.mDelete);
		assertFalse(Castle.mDeleteFlg);
		assertTrue(Hills2.mDelete);
		// Scrolls Hills2 for up to 1000 frames until it leaves and its flag clears.
		for (int i = 0; i < 1000 && Hills2.mDelete; i++) {
			objects.move();
			objects.deleteObject(SCREEN);
		}
		assertFalse("a hill that scrolled off kept its flag", Hills2.mDelete);

		// クジラと氷は交互：自分の幅だけ進むまで次の氷は出ない
		Whale whale = new Whale(new Position(800, 500), mApp);
		Whale.mDelete = true;
		// After the first move mNext is still false, because the next ice waits until the whale
		// has moved its own width.
		whale.move();
		assertFalse(Whale.mNext);
		// Moves for up to 2000 frames until the whale leaves and clears mDelete, and by then mNext
		// must be set.
		for (int i = 0; i < 2000 && Whale.mDelete; i++) {
			whale.move();
		}
		assertTrue(Whale.mNext);
		assertFalse("a whale that swam off kept its flag", Whale.mDelete);
	}
}
