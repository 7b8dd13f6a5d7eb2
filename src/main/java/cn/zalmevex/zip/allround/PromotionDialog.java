package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Locale;

/**
 * Limited-time VIP offer with a running countdown. The buy button reports the promotion goods
 * id (the caller closes the dialog); the close mark closes it and reports the seconds left, so
 * the main screen can keep counting down.
 */
public class PromotionDialog extends Dialog {

    /** Goods id of the promotion (the permanent VIP goods, as the main screen requests it). */
    public static final String PROMOTION_GOODS_ID = "1";
    /** Length of the offer when the dialog is first shown, in seconds. */
    public static final int PROMOTION_SECONDS = 10 * 60;

    public TextView countdownView;
    public int secondsLeft = PROMOTION_SECONDS;
    public CountDownTimer timer;
    public OnPromotionListener listener;

    public PromotionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_offer);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_title)).setText("限时优惠");
        ((TextView) findViewById(R.id.tv_content)).setText("永久会员限时特价，错过今天再等一年");
        ((TextView) findViewById(R.id.tv_buy)).setText("立即抢购");
        countdownView = findViewById(R.id.tv_countdown);
        countdownView.setVisibility(View.VISIBLE);
        showSecondsLeft();
        setCancelable(false);
        findViewById(R.id.tv_buy).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBuyClick(PROMOTION_GOODS_ID);
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClosed(secondsLeft);
            }
        });
    }

    public void setOnPromotionListener(OnPromotionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(secondsLeft * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) (millisUntilFinished / 1000L);
                showSecondsLeft();
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                showSecondsLeft();
            }
        };
        timer.start();
    }

    @Override
    protected void onStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    private void showSecondsLeft() {
        countdownView.setText(String.format(Locale.CHINA, "优惠剩余 %02d:%02d", secondsLeft / 60, secondsLeft % 60));
    }

    public interface OnPromotionListener {
        void onBuyClick(String goodsId);

        /** @param secondsLeft seconds of the offer still left when the dialog was closed */
        void onClosed(int secondsLeft);
    }
}
