/*
 * Reports points gained; GameActivity adds each value to its running total.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.event;

public interface ScoreListener {
	void setScore(int score);
}
