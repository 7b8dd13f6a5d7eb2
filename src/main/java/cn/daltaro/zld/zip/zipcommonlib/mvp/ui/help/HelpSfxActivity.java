/*
 * Shows a help page of five questions, each with a collapsible answer; tapping a question row
 * opens or closes its answer, and the back arrow closes the page. initEventAndData looks up every
 * view and attaches the listeners. onClick then reads and changes the visibility of those same
 * fields, so it relies on initEventAndData having run first. Each open or closed state is held
 * only in the answer view's visibility, with the arrow rotation kept in step.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.StatusBarUtils;

public class HelpSfxActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each arrowIconN and answerN pair belongs to question row N; these fields stay null until
     * initEventAndData assigns them.
     */
    public ImageView arrowIcon1;
    public TextView answer1;
    public ImageView arrowIcon2;
    public TextView answer2;
    public ImageView arrowIcon3;
    public TextView answer3;
    public ImageView arrowIcon4;
    public TextView answer4;
    public ImageView arrowIcon5;
    public TextView answer5;

    @Override
    public void setupWindow() {
        StatusBarUtils.initStatusBar(this);
        setStatusBarLightMode(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_sfx;
    }

    /**
     * This screen never reads mPresenter, so nothing is set up here.
     */
    @Override
    public void inject() {
    }

    @Override
    public void initEventAndData() {
        arrowIcon1 = (ImageView) findViewById(R.id.iv_down_1);
        arrowIcon2 = (ImageView) findViewById(R.id.iv_down_2);
        arrowIcon3 = (ImageView) findViewById(R.id.iv_down_3);
        arrowIcon4 = (ImageView) findViewById(R.id.iv_down_4);
        arrowIcon5 = (ImageView) findViewById(R.id.iv_down_5);
        answer1 = (TextView) findViewById(R.id.tv_answer_1);
        answer2 = (TextView) findViewById(R.id.tv_answer_2);
        answer3 = (TextView) findViewById(R.id.tv_answer_3);
        answer4 = (TextView) findViewById(R.id.tv_answer_4);
        answer5 = (TextView) findViewById(R.id.tv_answer_5);
        // The whole question row is the tap target, not just its arrow, and all six listeners send
        // taps to onClick below.
        findViewById(R.id.ll_question_1).setOnClickListener(this);
        findViewById(R.id.ll_question_2).setOnClickListener(this);
        findViewById(R.id.ll_question_3).setOnClickListener(this);
        findViewById(R.id.ll_question_4).setOnClickListener(this);
        findViewById(R.id.ll_question_5).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_question_1) {
            // Only GONE counts as closed, so an answer that is VISIBLE or INVISIBLE is hidden on
            // the next tap; a rotation of 180 degrees marks an open answer and 0 a closed one.
            if(answer1.getVisibility() == View.GONE) {
                answer1.setVisibility(View.VISIBLE);
                arrowIcon1.setRotation(180f);
            } else {
                answer1.setVisibility(View.GONE);
                arrowIcon1.setRotation(0f);
            }
        } else if(v.getId() == R.id.ll_question_2) {
            if(answer2.getVisibility() == View.GONE) {
                answer2.setVisibility(View.VISIBLE);
                arrowIcon2.setRotation(180f);
            } else {
                answer2.setVisibility(View.GONE);
                arrowIcon2.setRotation(0f);
            }
        } else if(v.getId() == R.id.ll_question_3) {
            if(answer3.getVisibility() == View.GONE) {
                answer3.setVisibility(View.VISIBLE);
                arrowIcon3.setRotation(180f);
            } else {
                answer3.setVisibility(View.GONE);
                arrowIcon3.setRotation(0f);
            }
        } else if(v.getId() == R.id.ll_question_4) {
            if(answer4.getVisibility() == View.GONE) {
                answer4.setVisibility(View.VISIBLE);
                arrowIcon4.setRotation(180f);
            } else {
                answer4.setVisibility(View.GONE);
                arrowIcon4.setRotation(0f);
            }
        } else if(v.getId() == R.id.ll_question_5) {
            if(answer5.getVisibility() == View.GONE) {
                answer5.setVisibility(View.VISIBLE);
                arrowIcon5.setRotation(180f);
            } else {
                answer5.setVisibility(View.GONE);
                arrowIcon5.setRotation(0f);
            }
        } else if(v.getId() == R.id.iv_navigation_bar_left) {
            // The back arrow closes this page and returns to the screen that started it, such as
            // row 8 of HelpV1Activity.
            finish();
        }
    }
}
