package cn.daltaro.zld.zip.zipcommonlib.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.xw.repo.XEditText;

/** The app's text field: an XEditText whose password can be shown in plain text or masked. */
public class MyXeditText extends XEditText {

    public MyXeditText(Context context) {
        super(context);
    }

    public MyXeditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true shows the typed password in plain text, false masks it; the cursor stays at the end. */
    public void setShowPwd(boolean show) {
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        setSelection(length());
    }
}
