/*
 * Reports the stage number; GameActivity updates its text only on change.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface StageNumberListener {
	void setStageNumber(int stage);
}
