package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * 効果音の種類
 */
public enum EffectSoundFrequency {
	// ボタン押下音
	Title_SE,
	// 決定音
	Des
}
