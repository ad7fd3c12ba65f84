/*
 * Music callbacks; GameActivity forwards them to MusicManager but keeps music held while its menu
 * is open.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface MusicListener {
	void playMusic(int resId, boolean loop);
	void stopMusic();
	void suspend();
	void resume();
}
