package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;

/**
 * ステージ前の自キャラ設定画面
 * SKELETON
 */
public class AllyCustom extends BaseActivity {
}
