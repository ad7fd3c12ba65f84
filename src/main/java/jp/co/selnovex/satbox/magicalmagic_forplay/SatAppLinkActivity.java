package jp.co.selnovex.satbox.magicalmagic_forplay;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;

/**
 * MORE APP（リワード）画面
 * SKELETON
 */
public class SatAppLinkActivity extends BaseActivity {
}
