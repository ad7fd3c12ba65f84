package jp.co.selnovex.satbox.magicalmagic_forplay.util;

// 移動方向
public class Direction {
	/**
	 * Per-frame movement on each axis. Both default to zero, meaning no movement.
	 */
	public float dx = 0;
	public float dy = 0;

	/**
	 * Constructor
	 */
	public Direction() {
		dx = dy = 0;
	}

	/**
	 * Constructor
	 * @param dx X移動量
	 * @param dy Y移動量
	 */
	public Direction(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
