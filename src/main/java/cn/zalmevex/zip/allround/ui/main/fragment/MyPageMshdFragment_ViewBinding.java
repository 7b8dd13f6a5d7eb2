/*
 * Wires the my-page fragment to its layout. The constructor looks up every required view under
 * source and stores 21 of them in the fragment's fields. It also gives 17 clickable views a
 * debounced listener that passes the tapped view to the fragment's single onViewClicked handler.
 * Views that carry a listener are also kept in this object's own fields: ten of them are never
 * stored on the fragment, and unbind needs all of them to detach the listeners. unbind reverses
 * both steps by nulling the fragment's fields and removing every listener set here.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

/**
 * Binds MyPageMshdFragment's views and clicks from the root view; unbind() may run only once.
 */
public class MyPageMshdFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It also serves as the bound flag, since unbind treats
   * null here as already cleared.
   */
  public MyPageMshdFragment target;

  /**
   * Each of these holds a view that got a click listener, so unbind can remove it. Ten of them,
   * such as tv_uid_copy and ll_item_set, exist only here, because they are bound for the click and
   * not as fragment fields.
   */
  public View viewLlSurvey;
  public View viewTvUidCopy;
  public View viewLlLogin;
  public View viewIvHeader;
  public View viewTvGocombo;
  public View viewLlVip;
  public View viewLlItemSet;
  public View viewLlItemZan;
  public View viewLlItemHelp;
  public View viewLlItemUpdata;
  public View viewLlItemAppeal;
  public View viewLlItemUnsubscribe;
  public View viewLlItemService;
  public View viewLlItemUseragreement;
  public View viewLlItemPrivacyPolicy;
  public View viewLlItemFeedback;
  public View viewLlItemRefound;

  /**
   * Must be called on the main thread with the inflated root. The first id missing from source, or
   * found with a different class, throws an exception whose message includes the quoted
   * description. Fields assigned before that point stay set.
   */
  @UiThread
  public MyPageMshdFragment_ViewBinding(final MyPageMshdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check in one step. A missing iv_vip, or
    // a view there that is not an ImageView, throws instead of giving null.
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    // A view that is both a field and a click target is found once and then cast. The same view
    // object is reused for the listener, so the field and the listener always refer to one view.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    viewIvHeader = view;
    // The debouncing base drops a click that arrives while an earlier click is still being handled
    // in the same frame, so a fast double tap calls onViewClicked once. p0 is the tapped view,
    // which is all the handler gets to tell the 17 sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    target.userinfo = Utils.findRequiredViewAsType(source, R.id.userinfo, "field 'userinfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    viewLlLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.ivUpdateRed = Utils.findRequiredViewAsType(source, R.id.iv_update_red, "field 'ivUpdateRed'", ImageView.class);
    target.tvViptitle = Utils.findRequiredViewAsType(source, R.id.tv_viptitle, "field 'tvViptitle'", TextView.class);
    target.tvVipcontent = Utils.findRequiredViewAsType(source, R.id.tv_vipcontent, "field 'tvVipcontent'", TextView.class);
    // The refresh layout is only stored; no refresh listener is attached to it here.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_item_appeal, "field 'llItemAppeal' and method 'onViewClicked'");
    target.llItemAppeal = Utils.castView(view, R.id.ll_item_appeal, "field 'llItemAppeal'", LinearLayout.class);
    viewLlItemAppeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvItemAppeal = Utils.findRequiredViewAsType(source, R.id.tv_item_appeal, "field 'tvItemAppeal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item_refound, "field 'llItemRefound' and method 'onViewClicked'");
    target.llItemRefound = Utils.castView(view, R.id.ll_item_refound, "field 'llItemRefound'", LinearLayout.class);
    viewLlItemRefound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvItemRefound = Utils.findRequiredViewAsType(source, R.id.tv_item_refound, "field 'tvItemRefound'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gocombo, "field 'tvGocombo' and method 'onViewClicked'");
    target.tvGocombo = Utils.castView(view, R.id.tv_gocombo, "field 'tvGocombo'", TextView.class);
    viewTvGocombo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_zan, "field 'llItemZan' and method 'onViewClicked'");
    target.llItemZan = Utils.castView(view, R.id.ll_item_zan, "field 'llItemZan'", LinearLayout.class);
    viewLlItemZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field names such as ll_survey, line_survey and tv_survey_title are used exactly as the
    // fragment declares them. Renaming one on the fragment needs the same change here and in
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_survey, "field 'll_survey' and method 'onViewClicked'");
    target.ll_survey = Utils.castView(view, R.id.ll_survey, "field 'll_survey'", LinearLayout.class);
    viewLlSurvey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // line_survey is typed as plain View, so any widget class under that id passes the cast.
    target.line_survey = Utils.findRequiredViewAsType(source, R.id.line_survey, "field 'line_survey'", View.class);
    target.tv_survey_title = Utils.findRequiredViewAsType(source, R.id.tv_survey_title, "field 'tv_survey_title'", TextView.class);
    // From here on the views are bound only for the click. The description names just the method,
    // nothing is written to the fragment, and the local field is the only reference this class
    // keeps.
    view = Utils.findRequiredView(source, R.id.tv_uid_copy, "method 'onViewClicked'");
    viewTvUidCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "method 'onViewClicked'");
    viewLlVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_set, "method 'onViewClicked'");
    viewLlItemSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_help, "method 'onViewClicked'");
    viewLlItemHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_updata, "method 'onViewClicked'");
    viewLlItemUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_unsubscribe, "method 'onViewClicked'");
    viewLlItemUnsubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_service, "method 'onViewClicked'");
    viewLlItemService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_useragreement, "method 'onViewClicked'");
    viewLlItemUseragreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_privacy_policy, "method 'onViewClicked'");
    viewLlItemPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_feedback, "method 'onViewClicked'");
    viewLlItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads target into a local, marks the binding cleared, nulls the 21 fragment fields and then
   * detaches the 17 listeners. A second call finds target null and throws IllegalStateException
   * rather than repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyPageMshdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets so that any later call fails at the check above, while the rest of
    // this method works on the local copy.
    this.target = null;

    // Nulling these lets the old views be collected while the fragment itself lives on. Fragment
    // code that reads these fields after unbind sees null.
    target.ivVip = null;
    target.ivHeader = null;
    target.ivNotice = null;
    target.userinfo = null;
    target.llLogin = null;
    target.tvUid = null;
    target.tvUsername = null;
    target.ivUpdateRed = null;
    target.tvViptitle = null;
    target.tvVipcontent = null;
    target.swipeRefreshLayout = null;
    target.llItemAppeal = null;
    target.tvItemAppeal = null;
    target.llItemRefound = null;
    target.tvItemRefound = null;
    target.tvVersion = null;
    target.tvGocombo = null;
    target.llItemZan = null;
    target.ll_survey = null;
    target.line_survey = null;
    target.tv_survey_title = null;

    // Listeners are removed through the saved views, not the fragment fields, because those were
    // nulled above and ten of these views never had one. Each anonymous listener captured the
    // fragment, so clearing it also drops the view-to-fragment reference.
    viewLlSurvey.setOnClickListener(null);
    viewLlSurvey = null;
    viewTvUidCopy.setOnClickListener(null);
    viewTvUidCopy = null;
    viewLlLogin.setOnClickListener(null);
    viewLlLogin = null;
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewTvGocombo.setOnClickListener(null);
    viewTvGocombo = null;
    viewLlVip.setOnClickListener(null);
    viewLlVip = null;
    viewLlItemSet.setOnClickListener(null);
    viewLlItemSet = null;
    viewLlItemZan.setOnClickListener(null);
    viewLlItemZan = null;
    viewLlItemHelp.setOnClickListener(null);
    viewLlItemHelp = null;
    viewLlItemUpdata.setOnClickListener(null);
    viewLlItemUpdata = null;
    viewLlItemAppeal.setOnClickListener(null);
    viewLlItemAppeal = null;
    viewLlItemUnsubscribe.setOnClickListener(null);
    viewLlItemUnsubscribe = null;
    viewLlItemService.setOnClickListener(null);
    viewLlItemService = null;
    viewLlItemUseragreement.setOnClickListener(null);
    viewLlItemUseragreement = null;
    viewLlItemPrivacyPolicy.setOnClickListener(null);
    viewLlItemPrivacyPolicy = null;
    viewLlItemFeedback.setOnClickListener(null);
    viewLlItemFeedback = null;
    viewLlItemRefound.setOnClickListener(null);
    viewLlItemRefound = null;
  }
}
