package cn.daltaro.zldkj.baselibrary.base.activity;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;

/**
 * Base of the simple screens that have no presenter: the same layout, binding and init hooks as
 * BaseActivity.
 */
public abstract class AbstractSimpleActivity extends BaseActivity<Object> {
}
