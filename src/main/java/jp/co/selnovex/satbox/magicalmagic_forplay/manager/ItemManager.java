/*
 * Holds dropped items and stars and moves and draws them. hit collects every item touching the
 * visible player, adds up their scores, shows a message for each and applies its effect in get.
 * drop builds a broken box's contents from the shared Random, and addPowerUp picks one of four
 * power-up kinds. get counts stars per colour in two arrays, which getStarSNum and getStarBNum
 * return as copies and release resets.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.DoubleShotItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.HelperItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Message;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.PointItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.PowerShotItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.RainbowItem;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Item;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

/**
 * アイテムマネージャー：箱から出たアイテムと星。取ると効果とスコア、星は色ごとに数える。
 * 小箱：小さい星２つ（色はランダム）、4回に1回パワーアップも。
 * 大箱：大きい星１つとポイント１つ、2回に1回パワーアップも。
 * パワーアップはダブルショット・パワーショット・ヘルパー・虹（カード）から１つ。
 */
public class ItemManager {
	/**
	 * random.nextInt(STAR_NUM) indexes STAR_S and STAR_B, which each hold seven images, and is
	 * added to star ordinals in Item.
	 */
	public static final int STAR_NUM = 7;			// 星の色の数（Item の並び）
	private static final int POINT_SCORE = 100;		// ポイントアイテム
	private static final int POWERUP_SCORE = 50;	// パワーアップアイテム
	private static final int[] STAR_S = { R.drawable.star_s_red, R.drawable.star_s_orange, R.drawable.star_s_purple,
		R.drawable.star_s_yellow, R.drawable.star_s_green, R.drawable.star_s_pink, R.drawable.star_s_black };
	private static final int[] STAR_B = { R.drawable.star_b_red, R.drawable.star_b_orange, R.drawable.star_b_purple,
		R.drawable.star_b_yellow, R.drawable.star_b_green, R.drawable.star_b_pink, R.drawable.star_b_black };

	private static ItemManager mInstance;

	private Context mContext;
	private final List<ItemBase> mList = new CopyOnWriteArrayList<ItemBase>();
	private int[] mStarSNum = new int[STAR_NUM];	// 取った小さい星の数（色ごと）
	private int[] mStarBNum = new int[STAR_NUM];	// 取った大きい星の数（色ごと）

	public static synchronized ItemManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ItemManager();
		}
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public synchronized void addObject(ItemBase item) {
		mList.add(item);
	}

	/**
	 * 壊れた箱の中身を pos に出します。
	 */
	public synchronized void drop(EnemyKind kind, Position pos) {
		Random random = Random.getInstance();
		// ItemBox2 is the big box; every other kind is treated as a small box.
		if (kind == EnemyKind.ItemBox2) {
			addStar(pos, true, random.nextInt(STAR_NUM), 0);
			PointItem point = new PointItem(pos, mContext);
			point.setImage(mContext.getResources(), R.drawable.point_item);
			point.setScore(POINT_SCORE);
			// The point item gets x direction 2 and the big star 0, while the small stars get -1
			// and 1 so the pair spreads apart.
			point.setDirectionX(2);
			mList.add(point);
			if (random.nextInt(2) == 0) {
				addPowerUp(pos, random.nextInt(4));
			}
		} else {
			addStar(pos, false, random.nextInt(STAR_NUM), -1);
			addStar(pos, false, random.nextInt(STAR_NUM), 1);
			if (random.nextInt(4) == 0) {
				addPowerUp(pos, random.nextInt(4));
			}
		}
	}

	/** 星（ポイントアイテムの動き）。スコアは小が 10×(色+1)、大が 100×(色+1) */
	private void addStar(Position pos, boolean big, int colour, int dirX) {
		PointItem star = new PointItem(pos, mContext);
		star.setImage(mContext.getResources(), big ? STAR_B[colour] : STAR_S[colour]);
		// Stars are found by ordinal offset, so Item must list each size's seven colours
		// consecutively in STAR_S order; for example, a big star with colour 3 is StarB_Red's
		// ordinal plus 3.
		star.setItem(Item.values()[(big ? Item.StarB_Red : Item.Star_Red).ordinal() + colour]);
		// Example: a small star of colour 2 scores 30, and a big one scores 300.
		star.setScore(big ? 100 * (colour + 1) : 10 * (colour + 1));
		star.setDirectionX(dirX);
		mList.add(star);
	}

	private void addPowerUp(Position pos, int no) {
		ItemBase item;
		// no comes from nextInt(4), so the default case gives RainbowItem for 3.
		switch (no) {
		case 0:
			item = new DoubleShotItem(pos, mContext);
			break;
		case 1:
			item = new PowerShotItem(pos, mContext);
			break;
		case 2:
			item = new HelperItem(pos, mContext);
			break;
		default:
			item = new RainbowItem(pos, mContext);
			break;
		}
		item.setScore(POWERUP_SCORE);
		mList.add(item);
	}

	public synchronized void move() {
		for (ItemBase item : mList) {
			item.move();
		}
	}

	/** 左か下へ出たアイテムを消す */
	public synchronized void deleteObject(Rect rect) {
		for (ItemBase item : mList) {
			// Items leave only past the left edge or below the bottom; the top and right are not
			// checked.
			if (item.getPosition().x + item.getSize().mWidth < rect.left || item.getPosition().y > rect.bottom) {
				mList.remove(item);
				item.release();
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (ItemBase item : mList) {
			item.draw(canvas);
		}
	}

	/**
	 * 自キャラが触れたアイテムを取る。
	 * @return 取ったアイテムのスコア
	 */
	public synchronized int hit(AllyManager manager) {
		Ally_Base ally = manager.getObject();
		// Uses isVisible rather than isHitEnable, so a visible player collects items even while
		// hits are disabled.
		if (ally == null || !ally.isVisible()) {
			return 0;
		}
		int score = 0;
		for (ItemBase item : mList) {
			if (HitObject.isHit2(item.getHit(), ally.getHit())) {
				// Every touching item is collected in one call, and their scores are summed.
				mList.remove(item);
				get(item.getItem(), ally);
				score += item.getScore();
				MessageManager.getInstance(mContext).addObject(new Message(
						new Position(item.getPosition().x, item.getPosition().y), mContext, String.valueOf(item.getScore())));
				item.release();
			}
		}
		return score;
	}

	/** アイテムの効果 */
	private void get(Item item, Ally_Base ally) {
		switch (item) {
		case DoubleShot:
			ally.setShot(ally.getShot() | Ally_Base.SHOT_DOUBLE);
			break;
		case PowerShot:
			ally.setShot(ally.getShot() | Ally_Base.SHOT_POWER);
			break;
		case Rainbow:
			// StageView.setEndFlg() からカード演出（画面が無ければ直接）
			StageView view = GameActivity.mStageView;
			// GameActivity.mStageView is a static field; when it is null, the card flag is set on
			// AllyManager directly.
			if (view != null) {
				view.setEndFlg();
			} else {
				AllyManager.getInstance(mContext).setCardExpFlg();
			}
			break;
		case Helper:
			HelperManager.getInstance(mContext).addHelper();
			break;
		default:
			// A star is counted by its offset from Star_Red or StarB_Red; for example, StarB_Red
			// plus 2 adds to mStarBNum[2], while other items fall outside both 0 to 6 ranges and
			// count nothing.
			int no = item.ordinal() - Item.Star_Red.ordinal();
			if (0 <= no && no < STAR_NUM) {
				mStarSNum[no]++;
			}
			no = item.ordinal() - Item.StarB_Red.ordinal();
			if (0 <= no && no < STAR_NUM) {
				mStarBNum[no]++;
			}
			break;
		}
	}

	/** 取った小さい星の数（色ごと、Item の順） */
	public synchronized int[] getStarSNum() {
		// A copy is returned, so callers cannot change the stored counts.
		return mStarSNum.clone();
	}

	/** 取った大きい星の数（色ごと、Item の順） */
	public synchronized int[] getStarBNum() {
		return mStarBNum.clone();
	}

	public synchronized void release() {
		for (ItemBase item : mList) {
			item.release();
		}
		mList.clear();
		// release also zeroes the star counts, so they must be read before it is called.
		mStarSNum = new int[STAR_NUM];
		mStarBNum = new int[STAR_NUM];
	}
}
