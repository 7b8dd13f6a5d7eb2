package cn.zalmevex.zip.allround;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Reads the items an ImagePicker result holds. Each LocalMedia carries the picked Uri as its
 * path, the file path behind it as its real path (see FileExistsChecker.getPathFromUri) and its
 * MIME type. At most the picker's maximum count is returned; an empty list for no data.
 */
public class MediaResultParser {

    public static ArrayList<LocalMedia> parseResult(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = AppContext.getContext();
        for (Uri uri : uris) {
            if (result.size() >= ImagePicker.lastMaxCount) {
                break;
            }
            String mime = context == null ? null : context.getContentResolver().getType(uri);
            LocalMedia media = new LocalMedia(uri.toString(), mime);
            if (context != null) {
                String realPath = FileExistsChecker.getPathFromUri(context, uri);
                media.setRealPath(realPath);
                if (realPath != null) {
                    media.setSize(new java.io.File(realPath).length());
                }
            }
            result.add(media);
        }
        return result;
    }

    public static ArrayList<LocalMedia> parse(Intent data) {
        return parseResult(data);
    }

    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        return parseResult(data);
    }
}
