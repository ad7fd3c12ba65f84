/*
 * Reports an animation value and power; GameActivity shows only the power.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface ShieldAnimListener {
	void setShieldAnim(int anim, int power);
}
