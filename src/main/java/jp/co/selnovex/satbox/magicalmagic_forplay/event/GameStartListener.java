/*
 * Paired callbacks; GameActivity shows the READY text, then hides it.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface GameStartListener {
	void ready();
	void readyEnd();
}
