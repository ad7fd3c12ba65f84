/*
 * One shared java.util.Random for the whole process; its seed is the default one unless a caller
 * uses the inherited setSeed.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * 乱数（シングルトン）
 * 同じシードからは同じ乱数列を返す
 */
public class Random extends java.util.Random {
	private static final long serialVersionUID = 1L;

	private static Random mInstance = null;

	private Random() {
	}

	public static synchronized Random getInstance() {
		if (mInstance == null) {
			mInstance = new Random();
		}
		return mInstance;
	}
}
