/*
 * Wires MainPageMshdFragment's layout into its fields and clicks with ButterKnife. The constructor
 * stores eight looked-up views in target's fields. It gives twenty views a debouncing listener
 * that forwards to target.onViewClicked; three of them also become fields, and the other seventeen
 * exist only as clicks. Every clickable view is also kept in a field of this object, because
 * target holds no reference to most of them. unbind clears target's eight fields, then removes and
 * forgets all twenty listeners, and may run only once per binding.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;
import com.airbnb.lottie.LottieAnimationView;
import com.youth.banner.Banner;

/**
 * Binds MainPageMshdFragment's views and clicks from the root view; unbind() may run only once.
 */
public class MainPageMshdFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null here means the binding is already cleared.
   */
  public MainPageMshdFragment target;

  /**
   * Each of these holds one clickable view so unbind can detach its listener. For seventeen of
   * them, nothing else in the binding keeps the view.
   */
  public View viewLtVip;
  public View viewLlContainerCompressPic;
  public View viewLlContainerCompressVideo;
  public View viewLlImport;
  public View viewLlContainerDocument;
  public View viewLlContainerAduio;
  public View viewLlContainerDownload;
  public View viewLlContainerVideo;
  public View viewLlContainerPic;
  public View viewLlContainerWechat;
  public View viewLlContainerQq;
  public View viewLlContainerNear;
  public View viewLlContainerWifi;
  public View viewLlContainerZoom;
  public View viewLlSurvey;
  public View viewLlContainerBaidu;
  public View viewLlContainerXmly;
  public View viewLlContainerKuake;
  public View viewLlContainerCompressPdf;
  public View viewLlContainerZip;

  /**
   * Must run on the UI thread, after the fragment's layout exists, since every lookup searches
   * inside source.
   */
  @UiThread
  public MainPageMshdFragment_ViewBinding(final MainPageMshdFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the layout lacks the id or the view has another class,
    // and the quoted text names the field in the error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvSdkZoom = Utils.findRequiredViewAsType(source, R.id.tv_sdk_zoom, "field 'tvSdkZoom'", TextView.class);
    target.progressZoom = Utils.findRequiredViewAsType(source, R.id.progress_zoom, "field 'progressZoom'", ProgressBar.class);
    // The view is looked up once and then used twice: cast into target's field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_container_compress_pdf, "field 'll_container_compress_pdf' and method 'onViewClicked'");
    target.ll_container_compress_pdf = Utils.castView(view, R.id.ll_container_compress_pdf, "field 'll_container_compress_pdf'", LinearLayout.class);
    viewLlContainerCompressPdf = view;
    // The ButterKnife debouncing listener drops a repeat tap that arrives before the first one is
    // handled, so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twenty listeners call this same method, so onViewClicked tells the entries apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    // ll_service is bound only as a field; it gets no listener here.
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_survey, "field 'll_survey' and method 'onViewClicked'");
    target.ll_survey = Utils.castView(view, R.id.ll_survey, "field 'll_survey'", LinearLayout.class);
    viewLlSurvey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lt_vip is a LottieAnimationView that is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.lt_vip, "field 'lt_vip' and method 'onViewClicked'");
    target.lt_vip = Utils.castView(view, R.id.lt_vip, "field 'lt_vip'", LottieAnimationView.class);
    viewLtVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_survey_title = Utils.findRequiredViewAsType(source, R.id.tv_survey_title, "field 'tv_survey_title'", TextView.class);
    // From here on the entries are click-only: the view is neither cast nor stored on target, only
    // kept in this binding.
    view = Utils.findRequiredView(source, R.id.ll_container_compress_pic, "method 'onViewClicked'");
    viewLlContainerCompressPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_compress_video, "method 'onViewClicked'");
    viewLlContainerCompressVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_import follows the same click-only pattern, so its listener is the only link from this
    // binding to the fragment.
    view = Utils.findRequiredView(source, R.id.ll_import, "method 'onViewClicked'");
    viewLlImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_document, "method 'onViewClicked'");
    viewLlContainerDocument = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_aduio, "method 'onViewClicked'");
    viewLlContainerAduio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_download, "method 'onViewClicked'");
    viewLlContainerDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_video, "method 'onViewClicked'");
    viewLlContainerVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_pic, "method 'onViewClicked'");
    viewLlContainerPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The wechat and qq entries share the single click handler with the rest, so the id check
    // inside onViewClicked must cover them.
    view = Utils.findRequiredView(source, R.id.ll_container_wechat, "method 'onViewClicked'");
    viewLlContainerWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_qq, "method 'onViewClicked'");
    viewLlContainerQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_near, "method 'onViewClicked'");
    viewLlContainerNear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_wifi, "method 'onViewClicked'");
    viewLlContainerWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_container_zoom's click is bound here, while tv_sdk_zoom and progress_zoom were bound
    // above as plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.ll_container_zoom, "method 'onViewClicked'");
    viewLlContainerZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_baidu, "method 'onViewClicked'");
    viewLlContainerBaidu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_xmly, "method 'onViewClicked'");
    viewLlContainerXmly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_kuake, "method 'onViewClicked'");
    viewLlContainerKuake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_container_zip is the last click-only entry; unbind still has to detach it like all the
    // others.
    view = Utils.findRequiredView(source, R.id.ll_container_zip, "method 'onViewClicked'");
    viewLlContainerZip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainPageMshdFragment target = this.target;
    // A second call finds target null and throws, which keeps the listeners below from being
    // removed twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a failure further down still leaves the binding marked as used.
    this.target = null;

    // Only the eight views that became fields are nulled on the fragment; the click-only views
    // were never stored there.
    target.banner = null;
    target.tvSdkZoom = null;
    target.progressZoom = null;
    target.ll_container_compress_pdf = null;
    target.ll_service = null;
    target.ll_survey = null;
    target.lt_vip = null;
    target.tv_survey_title = null;

    // Each listener captures target, so removing it stops the view from keeping the fragment
    // reachable after unbind.
    viewLtVip.setOnClickListener(null);
    viewLtVip = null;
    viewLlContainerCompressPic.setOnClickListener(null);
    viewLlContainerCompressPic = null;
    viewLlContainerCompressVideo.setOnClickListener(null);
    viewLlContainerCompressVideo = null;
    viewLlImport.setOnClickListener(null);
    viewLlImport = null;
    viewLlContainerDocument.setOnClickListener(null);
    viewLlContainerDocument = null;
    viewLlContainerAduio.setOnClickListener(null);
    viewLlContainerAduio = null;
    viewLlContainerDownload.setOnClickListener(null);
    viewLlContainerDownload = null;
    viewLlContainerVideo.setOnClickListener(null);
    viewLlContainerVideo = null;
    viewLlContainerPic.setOnClickListener(null);
    viewLlContainerPic = null;
    viewLlContainerWechat.setOnClickListener(null);
    viewLlContainerWechat = null;
    viewLlContainerQq.setOnClickListener(null);
    viewLlContainerQq = null;
    viewLlContainerNear.setOnClickListener(null);
    viewLlContainerNear = null;
    viewLlContainerWifi.setOnClickListener(null);
    viewLlContainerWifi = null;
    viewLlContainerZoom.setOnClickListener(null);
    viewLlContainerZoom = null;
    // ll_survey is both a field and a click source, so it is cleared twice: its field above and
    // its listener here.
    viewLlSurvey.setOnClickListener(null);
    viewLlSurvey = null;
    viewLlContainerBaidu.setOnClickListener(null);
    viewLlContainerBaidu = null;
    viewLlContainerXmly.setOnClickListener(null);
    viewLlContainerXmly = null;
    viewLlContainerKuake.setOnClickListener(null);
    viewLlContainerKuake = null;
    // Removing ll_container_compress_pdf's listener goes through this binding's field, because the
    // fragment's field for it is already null.
    viewLlContainerCompressPdf.setOnClickListener(null);
    viewLlContainerCompressPdf = null;
    // ll_container_zip is the last of the twenty; after this line the binding holds no views.
    viewLlContainerZip.setOnClickListener(null);
    viewLlContainerZip = null;
  }
}
