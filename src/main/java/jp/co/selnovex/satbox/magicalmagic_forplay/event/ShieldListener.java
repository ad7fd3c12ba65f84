/*
 * Reports power, shot speed and shield; GameActivity redraws only on change.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface ShieldListener {
	void setShield(int power, int shotSpeed, int getShield);
}
