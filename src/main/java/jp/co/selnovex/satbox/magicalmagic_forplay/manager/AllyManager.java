package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Size;

/**
 * SKELETON
 */
public class AllyManager {
	private static AllyManager mInstance;

	public static AllyManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AllyManager();
		}
		return mInstance;
	}

	public static int GetShotMinFrame() { return 0; }
	public void addObject(Ally_Base ally) {}
	public Ally_Base getObject() { return null; }
	public Position getPosition() { return null; }
	public Size getSize() { return null; }
	public void move(Position position) {}
	public int getShield() { return 0; }
	public void setShield(int shield) {}
	public int getShotSpeed() { return 0; }
	public void setShotSpeed(int speed) {}
	public void setImage(Resources res, int state) {}
	public Position getTouchPosition() { return null; }
	public void setTouchPosition(Position position) {}
	public void setShot(boolean flg) {}
	public boolean isShot() { return false; }
	public void onDraw(Canvas canvas) {}
	public void checkSubShield(Canvas canvas) {}
	public boolean getCardExpFlg() { return false; }
	public void setCardExpFlg() {}
	public void release() {}
}
