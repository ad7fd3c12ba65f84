/*
 * Enumerates the voice kinds, several of which share names with Item constants.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * ボイスの種類
 */
public enum Voice {
	SpeedUp,
	DoubleShot,
	BackShot,
	PowerShot,
	Shield,
	Warning,
	Boss,
	GameStart,
	Nightmare,
	ShieldBroken,
	Black,
	Helper,
	Destroy,

}
