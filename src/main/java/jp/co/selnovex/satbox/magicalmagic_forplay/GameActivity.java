package jp.co.selnovex.satbox.magicalmagic_forplay;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

/**
 * ゲーム画面
 * SKELETON
 */
public class GameActivity extends BaseActivity {
	public static StageView mStageView;
}
