package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * Paces a loop at a fixed rate. Deadlines count from the start of each block of mFps frames, so
 * one late frame does not delay the rest.
 */
public class FPSManager {
	
	private int		mFps;
	private int		mFpsCounter;
	private int		mFrameDuration;
	private long	mStartMillisec = 0, mBeforeMillisec, mAfterMillisec;
	
	/**
	 * Constructor
	 * @param int FPS FPS
	 */
	public FPSManager(int fps) {
		mFpsCounter = 0;
		mFps = fps;
		// Integer division: 60 fps gives 16 ms, so a block lasts 960 ms. A value of 0 throws
		// ArithmeticException.
		mFrameDuration = 1000/mFps;
	}

	/**
	 * FPS設定
	 * @param int fps FPS
	 */
	public void setFPS(int fps) {
		mFps = fps;
		mFpsCounter = 0;
		mFrameDuration = 1000/mFps;
	}

	/**
	 * FPS取得
	 * @return int FPS
	 */
	public int getFPS() {
		return mFps;
	}

	/**
	 * フレーム開始
	 * @param ms long 現在時刻
	 */
	public void startFrame(long ms) {
		mBeforeMillisec = ms;
		if (mFpsCounter == 0)
			mStartMillisec = mBeforeMillisec;
		// Frame n of the block is due at start + (n+1)*duration; at 60 fps the third frame is due
		// at start + 48 ms.
		mAfterMillisec = mStartMillisec + (mFpsCounter + 1)*mFrameDuration;
	}
	
	/**
	 * フレーム確認
	 * @param ms long 現在時刻
	 */
	public boolean checkArrival(long ms) {
		boolean value;
		if (ms < mAfterMillisec) {
			value = false;
		} else {
			value = true;
			mFpsCounter++;
			if (mFpsCounter == mFps)
				mFpsCounter = 0;
		}
		return value;
	}

	/**
	 * Sleep処理
	 * @param ms long 現在時刻
	 */
	public void sleep(long ms) {
		if (ms < mAfterMillisec) {
			long time = mAfterMillisec - ms;
			try {
				Thread.sleep(time);
			} catch (InterruptedException e){
				e.printStackTrace();
			}
		}
		mFpsCounter++;
		if (mFpsCounter == mFps)
			mFpsCounter = 0;
	}
}
