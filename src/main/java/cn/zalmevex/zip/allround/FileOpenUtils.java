package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands files to other apps: "open with" (ACTION_VIEW) and share (ACTION_SEND /
 * ACTION_SEND_MULTIPLE), always through the system chooser.
 *
 * <p>Files go out as file:// Uris, the form the rest of the app uses (Uri.fromFile). From
 * Android 7 the VM policy would reject those, so the policy's file-Uri check is switched off
 * once before the first hand-off.
 */
public class FileOpenUtils {

    private static boolean fileUrisAllowed;

    /** file:// Uri of the file, usable in intents to other apps. */
    static Uri uriForFile(File file) {
        if (!fileUrisAllowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            fileUrisAllowed = true;
        }
        return Uri.fromFile(file);
    }

    /** MIME type from the file's extension, "*&#47;*" when unknown. */
    static String mimeTypeOf(File file) {
        String mime = FileTypeUtils.mimeTypeOf(FileNameUtil.getExtension(file.getName()));
        return mime == null ? "*/*" : mime;
    }

    /** Offers the apps that can view the file; a toast when none can. */
    public static void openFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        openWithType(context, file, mimeTypeOf(file));
    }

    static void openWithType(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "打开方式"), "没有可以打开该文件的应用");
    }

    /** Shares the files: one with ACTION_SEND, several with ACTION_SEND_MULTIPLE. */
    public static void shareFiles(Context context, List<File> files) {
        share(context, files, null);
    }

    /** Shares pictures with the "image/*" type, so gallery and chat apps are offered first. */
    public static void shareImages(Context context, List<File> files) {
        share(context, files, "image/*");
    }

    private static void share(Context context, List<File> files, String forcedType) {
        if (context == null || files == null || files.isEmpty()) {
            return;
        }
        Intent intent;
        if (files.size() == 1) {
            File file = files.get(0);
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile(file));
            intent.setType(forcedType != null ? forcedType : mimeTypeOf(file));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            String type = forcedType;
            for (File file : files) {
                uris.add(uriForFile(file));
                if (forcedType == null) {
                    String mime = mimeTypeOf(file);
                    type = type == null || type.equals(mime) ? mime : "*/*";
                }
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(type);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "分享到"), "没有可以分享的应用");
    }

    static void start(Context context, Intent intent, String failText) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
        }
    }
}
