/*
 * Enumerates the item kinds, including power-ups, a box, and seven star colors, each in a plain
 * and a B variant.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * アイテムの種別
 */
public enum Item {
	SpeedUp,
	DoubleShot,
	BackShot,
	PowerShot,
	Shield,
	Rainbow,
	Box,
	Star_Red,
	Star_Orange,
	Star_Purple,
	Star_Yellow,
	Star_Green,
	Star_Pink,
	Star_Black,
	StarB_Red,
	StarB_Orange,
	StarB_Purple,
	StarB_Yellow,
	StarB_Green,
	StarB_Pink,
	StarB_Black,
	Black,
	Item_Point,
	Warning,
	Helper,
}
