/*
 * Tests whether two axis-aligned boxes overlap. isHit2 reads a Rect whose right and bottom hold a
 * width and a height. isHit shrinks both boxes to 80 percent around their centres before testing.
 * In both methods, edges that only touch count as no hit.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

import android.graphics.Rect;

public class HitObject {

	/**
	 * ２つのオブジェクトの四角同士が接触しているか限定の場合に使用
	 * 衝突判定検出キャラ数の多いBOSSなどには非推奨
	 * right, bottom は幅、高さとして扱う
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	public static boolean isHit2(Rect obj1, Rect obj2){
		float obj1Left = obj1.left;
		float obj1Top = obj1.top;
		// Example: left 10 with right 20 gives a right edge at 30; a second box starting at x = 30
		// is not hit.
		float obj1Right = obj1Left + obj1.right;
		float obj1Bottom = obj1Top + obj1.bottom;
		
		float obj2Left = obj2.left;
		float obj2Top = obj2.top;
		float obj2Right = obj2Left + obj2.right;
		float obj2Bottom = obj2Top + obj2.bottom;
		
		return !( obj1Right <= obj2Left || obj2Right <= obj1Left || obj1Bottom <= obj2Top || obj2Bottom <= obj1Top);
	}

	/**
	 * 当たり判定に使用する大きさの縮小率
	 */
	private static final double HIT_RATIO = 0.8;

	/**
	 * ２つのオブジェクトの当たり判定を行い、重なり合っている場合 true
	 * 
	 * @param obj1Position  判定するオブジェクト１の表示座標
	 * @param obj1Size	オブジェクト１の大きさ（アニメを含む）
	 * @param obj2Position 判定するオブジェクト２の表示座標
	 * @param obj2Size	オブジェクト２の大きさ（アニメを含む）
	 * @return 重なりの有無
	 */
	public static boolean isHit(Position obj1Position, Size obj1Size, Position obj2Position, Size obj2Size){
		
		boolean value;
		// Works on copies so the caller's Position and Size objects stay unchanged.
		Position pos1 = new Position(obj1Position.x, obj1Position.y);
		Position pos2 = new Position(obj2Position.x, obj2Position.y);
		Size size1 = new Size(obj1Size.mWidth, obj1Size.mHeight);
		Size size2 = new Size(obj2Size.mWidth, obj2Size.mHeight);
		
		// The int fields truncate the scaled value, so a width of 45 becomes 36.
		size1.mWidth *= HIT_RATIO;
		size1.mHeight *= HIT_RATIO;
		size2.mWidth *= HIT_RATIO;
		size2.mHeight *= HIT_RATIO;
		// Centres the shrunken box: (45 - 36) / 2 is 4 in integer division, so x moves right by 4.
		pos1.x += (obj1Size.mWidth - size1.mWidth )/2;
		pos1.y += (obj1Size.mHeight - size1.mHeight )/2;
		pos2.x += (obj2Size.mWidth - size2.mWidth )/2;
		pos2.y += (obj2Size.mHeight - size2.mHeight )/2;

		// X座標,Y座標のいずれかが基準キャラ範囲外か判定。
		// 範囲外の場合は、衝突なしで false
		if ( (pos1.x + size1.mWidth <= pos2.x) || (pos2.x + size2.mWidth <= pos1.x)
				|| (pos1.y + size1.mHeight <= pos2.y) || (pos2.y + size2.mHeight <= pos1.y) ) {
			value = false;
		} else if (pos2.x < pos1.x + size1.mWidth &&
				pos1.x < pos2.x + size2.mWidth &&
				pos2.y < pos1.y + size1.mHeight &&
				pos1.y < pos2.y + size2.mHeight) {
			value = true;
		} else {
			value = false;
		}

		return value;

	}
}
