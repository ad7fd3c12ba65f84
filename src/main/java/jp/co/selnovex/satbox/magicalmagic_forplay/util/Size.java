/*
 * Stores an integer width and height; both default to zero, and the one-argument constructor sets
 * both to the same value.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

public class Size {

	public int mHeight;
	public int mWidth;

	public Size() {
		mHeight = 0;
		mWidth = 0;
	}

	/**
	 * @param size　幅、高さを同じにするなら
	 */
	public Size(int size) {
		mHeight = mWidth = size;
	}

	/**
	 * @param width
	 * @param height
	 */
	public Size(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
