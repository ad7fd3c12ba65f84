package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * 表示座標
 */
public class Position {
	public float x;
	public float y;

	public Position() {
	}

	/**
	 * @param x X座標
	 * @param y Y座標
	 */
	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
