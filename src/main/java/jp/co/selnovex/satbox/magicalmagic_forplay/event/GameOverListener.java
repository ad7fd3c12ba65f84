/*
 * One callback; GameActivity's gameOver sets the app flag and shows a dialog.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface GameOverListener {
	void gameOver();
}
