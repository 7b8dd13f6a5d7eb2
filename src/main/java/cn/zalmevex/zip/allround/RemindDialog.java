/*
 * Shows a centered message dialog with one confirm button. The constructor inflates the layout,
 * binds both views, sets the message and wires the button to onClick before it sizes the window;
 * the setters change texts and colors afterwards. A confirm click goes to the registered listener
 * if one is set, and otherwise it dismisses the dialog.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class RemindDialog extends Dialog implements View.OnClickListener {
    public final TextView btnOk;
    public final TextView tv_content;
    public OnDialogClickListener dialogClickListener;
    public RemindDialog(Context context, String content){
        super(context, R.style.Picture_Theme_Dialog);
        setContentView(R.layout.ps_remind_dialog);
        btnOk = findViewById(R.id.btnOk);
        tv_content = findViewById(R.id.tv_content);
        tv_content.setText(content);
        btnOk.setOnClickListener(this);
        // setWindow is final, so a subclass cannot override this call while the constructor is
        // still running.
        setWindow();
    }


    public static RemindDialog create(Context context,String content) {
        return new RemindDialog(context,content );
    }
    @Deprecated
    public static Dialog createDialog(Context context,String content) {
        return new RemindDialog(context,content );
    }

    /**
     * 设置确定文字
     */
    public void setConfirmText(String content) {
        btnOk.setText(content);
    }
    /**
     * 设置确定文字颜色
     */
    public void setConfirmTextColor(int textColor) {
        btnOk.setTextColor(textColor);
    }

    /**
     * 设置提示文字
     */
    public void setContentText(String content) {
        tv_content.setText(content);
    }

    public final void setWindow() {
        // The attributes are read, changed and set back so the wrap-content size and centered
        // gravity take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setWindowAnimations(R.style.PictureThemeDialogWindowStyle);
        getWindow().setAttributes(params);
    }

    /**
     * 设置提示文字颜色
     */
    public void setContentTextColor(int color) {
        tv_content.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // While a listener is set the dialog stays open, and dismissing it becomes the
            // listener's job.
            if (dialogClickListener != null) {
                dialogClickListener.onClick(v);
            } else {
                dismiss();
            }
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        void onClick(View v);
    }
}
