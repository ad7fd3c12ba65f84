/*
 * Tracks item boxes: moves and draws them, removes those past the left edge, and reports overlaps
 * with the player, with enemy bullets through getHitBox, and with enemies. damage lowers a box's
 * power. At zero or below it removes the box, adds an ItemExplode and a score message, and asks
 * ItemManager.drop for the box's contents at the box's top-left corner.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBoxBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemExplode;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Message;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 箱マネージャー：撃って壊すとアイテムが出る箱。箱は自キャラに当たり、敵弾を止める。
 */
public class ItemBoxManager {
	private static ItemBoxManager mInstance;

	private Context mContext;
	private final List<ItemBoxBase> mList = new CopyOnWriteArrayList<ItemBoxBase>();

	public static synchronized ItemBoxManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ItemBoxManager();
		}
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public synchronized void addObject(ItemBoxBase box) {
		mList.add(box);
	}

	public synchronized void move() {
		for (ItemBoxBase box : mList) {
			box.move();
		}
	}

	/** 左へ出た箱を消す */
	public synchronized void deleteObject(Rect rect) {
		for (ItemBoxBase box : mList) {
			// Leaving on the left is the only way a box is removed here.
			if (box.getPosition().x + box.getSize().mWidth < rect.left) {
				mList.remove(box);
				box.release();
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (ItemBoxBase box : mList) {
			box.draw(canvas);
		}
	}

	/** 箱が自キャラに当たった */
	public synchronized boolean isHit(AllyManager manager) {
		Ally_Base ally = manager.getObject();
		if (ally == null || !ally.isHitEnable()) {
			return false;
		}
		for (ItemBoxBase box : mList) {
			if (HitObject.isHit2(box.getHit(), ally.getHit())) {
				// A box touching the player counts as damage to the player, the same as an enemy
				// does.
				return manager.damage();
			}
		}
		return false;
	}

	/** 敵が箱に重なるか */
	public synchronized boolean isOverlappedItemBox(EnemyBase enemy) {
		for (ItemBoxBase box : mList) {
			// Compares position and size rather than the getHit rectangle that the other checks
			// use.
			if (HitObject.isHit(enemy.getPosition(), enemy.getSize(), box.getPosition(), box.getSize())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * hit（right, bottom は幅、高さ）に当たっている箱
	 */
	public synchronized ItemBoxBase getHitBox(Rect hit) {
		for (ItemBoxBase box : mList) {
			if (HitObject.isHit2(box.getHit(), hit)) {
				return box;
			}
		}
		return null;
	}

	/**
	 * 箱のパワーを削る。0以下で爆発してアイテムを落とす。
	 * @return 壊したらその箱のスコア、他は0
	 */
	public synchronized int damage(ItemBoxBase box, int power, ItemManager itemManager) {
		box.setPower(box.getPower() - power);
		// A false remove means the box was already destroyed, so a repeated call returns 0 and
		// drops no second set of items.
		if (box.getPower() > 0 || !mList.remove(box)) {
			return 0;
		}
		// This one Position object is shared by the explosion, the message and the dropped items.
		Position pos = new Position(box.getPosition().x, box.getPosition().y);
		ExplodeManager.getInstance(mContext).addObject(new ItemExplode(pos, mContext));
		MessageManager.getInstance(mContext).addObject(new Message(pos, mContext, String.valueOf(box.getScore())));
		// The box's EnemyKind is passed on, and drop uses it to tell a big box from a small one.
		itemManager.drop(box.getItemKind(), pos);
		box.release();
		return box.getScore();
	}

	public synchronized void release() {
		for (ItemBoxBase box : mList) {
			box.release();
		}
		mList.clear();
	}
}
