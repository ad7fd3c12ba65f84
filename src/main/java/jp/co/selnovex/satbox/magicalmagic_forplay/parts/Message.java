/*
 * Text label drawn in white at a point and shown for a limited number of move calls. move only
 * counts frames. isShowMessage compares that count with mShowFrame, which starts at FRAME and can
 * be changed with setShowFrame.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class Message extends BaseObject {

	private static final int FRAME = 15;

	public Message(Position parent, Context context, String message) {
		init(context);
		
		this.mPosition.x = parent.x;
		this.mPosition.y = parent.y;
		mFrame = 0;

		setMessage(message);
		mShowFrame = FRAME;
		
		mSize = 18;
	}

	protected void init(Context context) {
		calcDirection();
	}

	protected void calcDirection() {
	}

	/**
	 * 移動処理
	 */
	public void move() {
		mFrame++;
	}

	public boolean isShowMessage() {
		// With the default of 15, frames 0 to 14 report true, and the 15th move makes it false.
		if( mFrame < mShowFrame ){
			return true;
		}
		return false;
	}
	
	public void setShowFrame(int frame) {
		mShowFrame = frame;
	}
	
	public int getFrame() {
		return mFrame;
	}

	public void draw(Canvas canvas) {
		// A Paint is built on every draw. Canvas.drawText treats y as the text baseline.
		Paint painter = new Paint();
		painter.setColor(Color.WHITE);
		painter.setTextSize(mSize);
		painter.setAntiAlias(false);
		canvas.drawText(getMessage(), mPosition.x, mPosition.y, painter);
	}

	public void setSize(int size){
		mSize = size;
	}

	private int mFrame;
	/**
	 * This int text size hides the inherited mSize object within Message. setSize and draw use it.
	 */
	private int mSize;
	private int mShowFrame;
}
