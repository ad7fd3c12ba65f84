/*
 * One no-argument callback for implementers to react to defeatBoss.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface BossDefeatListener {
	void defeatBoss();
}
