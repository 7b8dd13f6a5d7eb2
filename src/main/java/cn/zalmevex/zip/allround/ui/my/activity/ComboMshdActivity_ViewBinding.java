/*
 * Connects the combo purchase screen to its layout. The constructor looks up every required view
 * in source and writes 30 of them into the activity's fields. It also attaches debounced click
 * listeners to 7 views, each forwarding the tapped view to the activity's single onViewClicked
 * method. Those 7 views are held here as well, because three of them are never stored on the
 * activity and unbind needs every one to detach its listener. unbind undoes both parts, and the
 * target field guards it against a second call.
 */
package cn.zalmevex.zip.allround.ui.my.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zld.zip.zipcommonlib.widget.marqueeview.MarqueeView;
import cn.zalmevex.zip.allround.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * Binds ComboMshdActivity's views and clicks from the root view; unbind() may run only once.
 */
public class ComboMshdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null here to detect a repeated call.
   */
  public ComboMshdActivity target;

  /**
   * Saved click targets. Four of them also live in activity fields, while tv_agreement,
   * tv_vip_agreement and tv_privacy_policy are reachable only through these references.
   */
  public View viewLlContainerPay;
  public View viewRlContainerUserinfo;
  public View viewTvAgreement;
  public View viewTvPayProtocol;
  public View viewTvVipAgreement;
  public View viewTvPrivacyPolicy;
  public View viewIvNavigationBarLeft;

  /**
   * Runs on the main thread after the layout is set. The first id missing from source, or found
   * with a different class, throws with the quoted description in the message, and fields assigned
   * before it stay set.
   */
  @UiThread
  public ComboMshdActivity_ViewBinding(final ComboMshdActivity target, View source) {
    this.target = target;

    View view;
    // The back arrow is both a field and a click target: it is looked up once, castView checks its
    // type, and the same view object then gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
    target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    viewIvNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight'", ImageView.class);
    // ivHeader must be a QMUIRadiusImageView and marqueeView a MarqueeView in the layout. Any
    // other class under these ids fails the cast here rather than later.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", QMUIRadiusImageView.class);
    target.tvNilkname = Utils.findRequiredViewAsType(source, R.id.tv_nilkname, "field 'tvNilkname'", TextView.class);
    target.tvSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_price, "field 'tvSubmitPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPrivilegeTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_title, "field 'tvPrivilegeTitle'", TextView.class);
    target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'rvPrivilege'", RecyclerView.class);
    target.rvCombo = Utils.findRequiredViewAsType(source, R.id.rv_combo, "field 'rvCombo'", RecyclerView.class);
    // The field ckAgree is bound to the id cb_agrreement. Fields and ids are paired only by these
    // lookups, not by spelling, so both sides must stay exactly as written.
    target.ckAgree = Utils.findRequiredViewAsType(source, R.id.cb_agrreement, "field 'ckAgree'", CheckBox.class);
    target.tvBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_btn_submit, "field 'tvBtnSubmit'", TextView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.mqv_purchaseHistory, "field 'marqueeView'", MarqueeView.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_topBar, "field 'rlTopBar'", RelativeLayout.class);
    target.tvPrivilegeTag = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tag, "field 'tvPrivilegeTag'", TextView.class);
    target.llMarqueeView = Utils.findRequiredViewAsType(source, R.id.ll_marqueeView, "field 'llMarqueeView'", LinearLayout.class);
    target.llPayProtocol = Utils.findRequiredViewAsType(source, R.id.ll_pay_protocol, "field 'llPayProtocol'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_protocol, "field 'tvPayProtocol' and method 'onViewClicked'");
    target.tvPayProtocol = Utils.castView(view, R.id.tv_pay_protocol, "field 'tvPayProtocol'", TextView.class);
    viewTvPayProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_qa = Utils.findRequiredViewAsType(source, R.id.rv_qa, "field 'rv_qa'", RecyclerView.class);
    target.tv_qa = Utils.findRequiredViewAsType(source, R.id.tv_qa, "field 'tv_qa'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    // tvBuyHitTitle and tvBugHitDes read from tv_but_hit_title and tv_but_hit_des; the names stay
    // as the activity declares them.
    target.tvBuyHitTitle = Utils.findRequiredViewAsType(source, R.id.tv_but_hit_title, "field 'tvBuyHitTitle'", TextView.class);
    target.tvBugHitDes = Utils.findRequiredViewAsType(source, R.id.tv_but_hit_des, "field 'tvBugHitDes'", TextView.class);
    target.rv_hit = Utils.findRequiredViewAsType(source, R.id.rv_hit, "field 'rv_hit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_container_pay, "field 'llContainerPay' and method 'onViewClicked'");
    // llContainerPay is cast to RelativeLayout, so the view under ll_container_pay has to be a
    // RelativeLayout or a subclass of it.
    target.llContainerPay = Utils.castView(view, R.id.ll_container_pay, "field 'llContainerPay'", RelativeLayout.class);
    viewLlContainerPay = view;
    // A second tap handled in the same frame as an earlier one is dropped, so a fast double tap on
    // the pay area calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_container_userinfo, "field 'rlContainerUserinfo' and method 'onViewClicked'");
    target.rlContainerUserinfo = Utils.castView(view, R.id.rl_container_userinfo, "field 'rlContainerUserinfo'", RelativeLayout.class);
    viewRlContainerUserinfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.ll_combo = Utils.findRequiredViewAsType(source, R.id.ll_combo, "field 'll_combo'", LinearLayout.class);
    target.ll_agreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'll_agreement'", LinearLayout.class);
    target.ll_qa = Utils.findRequiredViewAsType(source, R.id.ll_qa, "field 'll_qa'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    // Method-only binding: the view gets a listener but no activity field, so viewTvAgreement is
    // the only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_agreement, "method 'onViewClicked'");
    viewTvVipAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Takes target into a local, clears the field, nulls all 30 activity fields and then removes the
   * 7 listeners through the saved views. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ComboMshdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the activity no longer holds the old views. Activity code that reads these after
    // unbind gets null.
    target.ivNavigationBarLeft = null;
    target.ivNavigationBarRight = null;
    target.ivHeader = null;
    target.tvNilkname = null;
    target.tvSubmitPrice = null;
    target.tvDate = null;
    target.tvPrivilegeTitle = null;
    target.rvPrivilege = null;
    target.rvCombo = null;
    target.ckAgree = null;
    target.tvBtnSubmit = null;
    target.marqueeView = null;
    target.rlTopBar = null;
    target.tvPrivilegeTag = null;
    target.llMarqueeView = null;
    target.llPayProtocol = null;
    target.tvPayProtocol = null;
    target.rv_qa = null;
    target.tv_qa = null;
    target.ivVip = null;
    target.tvBuyHitTitle = null;
    target.tvBugHitDes = null;
    target.rv_hit = null;
    target.llContainerPay = null;
    target.rlContainerUserinfo = null;
    target.scrollview = null;
    target.ll_combo = null;
    target.ll_agreement = null;
    target.ll_qa = null;
    target.ll_service = null;

    // Listeners are cleared through the saved references, since the activity fields above are
    // already null and three of these views had none. Each listener captured the activity, so this
    // also drops that reference from the views.
    viewLlContainerPay.setOnClickListener(null);
    viewLlContainerPay = null;
    viewRlContainerUserinfo.setOnClickListener(null);
    viewRlContainerUserinfo = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvPayProtocol.setOnClickListener(null);
    viewTvPayProtocol = null;
    viewTvVipAgreement.setOnClickListener(null);
    viewTvVipAgreement = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
    viewIvNavigationBarLeft.setOnClickListener(null);
    viewIvNavigationBarLeft = null;
  }
}
