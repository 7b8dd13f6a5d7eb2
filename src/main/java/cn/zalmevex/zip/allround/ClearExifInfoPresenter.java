/*
 * Holds two separate jobs. getExifInfo reads only the first path on the caller's thread into an
 * ordered map from label to value. clearExifInfo wraps copying and tag removal in
 * Observable.fromCallable, composes it with RxTransformers.ioToMain and reports the outcome to the
 * view. The originals are never written. If a copy cannot be made or cleaned, the whole batch
 * fails, though copies that were already finished stay on disk. The subscription goes into the
 * presenter's composite, so detachView disposes it.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the EXIF tags of a photo for display, and writes copies of photos with the private tags
 * (time, camera, shooting settings, author, location) removed into the album folder. Tags
 * ExifInterface does not know (lens, serial numbers) are dropped by its rewrite as well. The
 * orientation and the picture itself are left as they are, so nothing is re-encoded.
 */
public class ClearExifInfoPresenter extends BasePresenter<ClearExifInfoContract.View> {
    /**
     * The only label that is always present, whether the flash tag exists or not.
     */
    private static final String FLASH_LABEL = "闪光灯：";

    /** Known tags the cleaned copies lose. */
    private static final String[] PRIVATE_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_OFFSET_TIME, ExifInterface.TAG_OFFSET_TIME_ORIGINAL, ExifInterface.TAG_OFFSET_TIME_DIGITIZED,
            ExifInterface.TAG_SUBSEC_TIME, ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_USER_COMMENT,
            ExifInterface.TAG_MAKER_NOTE, ExifInterface.TAG_IMAGE_UNIQUE_ID,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_SHUTTER_SPEED_VALUE, ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_GPS_VERSION_ID, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_SPEED, ExifInterface.TAG_GPS_SPEED_REF,
            ExifInterface.TAG_GPS_TRACK, ExifInterface.TAG_GPS_TRACK_REF, ExifInterface.TAG_GPS_IMG_DIRECTION,
            ExifInterface.TAG_GPS_IMG_DIRECTION_REF, ExifInterface.TAG_GPS_MAP_DATUM, ExifInterface.TAG_GPS_SATELLITES,
            ExifInterface.TAG_GPS_STATUS, ExifInterface.TAG_GPS_MEASURE_MODE, ExifInterface.TAG_GPS_DOP,
            ExifInterface.TAG_GPS_AREA_INFORMATION, ExifInterface.TAG_GPS_DIFFERENTIAL,
            ExifInterface.TAG_GPS_DEST_LATITUDE, ExifInterface.TAG_GPS_DEST_LATITUDE_REF,
            ExifInterface.TAG_GPS_DEST_LONGITUDE, ExifInterface.TAG_GPS_DEST_LONGITUDE_REF,
            ExifInterface.TAG_GPS_DEST_BEARING, ExifInterface.TAG_GPS_DEST_BEARING_REF,
            ExifInterface.TAG_GPS_DEST_DISTANCE, ExifInterface.TAG_GPS_DEST_DISTANCE_REF,
    };

    /**
     * The private tags of the first photo, labelled for display. Empty when it cannot be read;
     * otherwise the flash entry ("Yes"/"No") is always there and the others only when present.
     */
    public Map<String, String> getExifInfo(List<String> paths) {
        // Insertion order is kept, so the labels are shown in the order they are put below.
        Map<String, String> info = new LinkedHashMap<>();
        if (paths == null || paths.isEmpty()) {
            return info;
        }
        ExifInterface exif;
        try {
            // Only the first path is read; any further paths are ignored here.
            exif = new ExifInterface(paths.get(0));
        } catch (IOException e) {
            return info;
        }
        // The original shooting time is preferred, with TAG_DATETIME as the fallback when it is
        // absent.
        String time = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        put(info, "拍摄时间：", time != null ? time : exif.getAttribute(ExifInterface.TAG_DATETIME));
        put(info, "相机品牌：", exif.getAttribute(ExifInterface.TAG_MAKE));
        put(info, "相机型号：", exif.getAttribute(ExifInterface.TAG_MODEL));
        // The default 0 stands for a missing tag; a value of 2.8 is shown as "f/2.8".
        double fNumber = exif.getAttributeDouble(ExifInterface.TAG_F_NUMBER, 0);
        put(info, "光圈：", fNumber > 0 ? "f/" + fNumber : null);
        double exposure = exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0);
        put(info, "曝光时间：", exposure > 0 ? exposure + "秒" : null);
        put(info, "ISO：", exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        double focal = exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0);
        put(info, "焦距：", focal > 0 ? focal + "mm" : null);
        String whiteBalance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        // A value of "0" is shown as automatic, and any other value as manual.
        put(info, "白平衡：", whiteBalance == null ? null : ("0".equals(whiteBalance) ? "自动" : "手动"));
        put(info, "软件：", exif.getAttribute(ExifInterface.TAG_SOFTWARE));
        put(info, "作者：", exif.getAttribute(ExifInterface.TAG_ARTIST));
        put(info, "版权：", exif.getAttribute(ExifInterface.TAG_COPYRIGHT));
        put(info, "图片描述：", exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        float[] latLong = new float[2];
        // getLatLong returns false when the GPS tags are missing; the values it fills are decimal
        // degrees.
        if (exif.getLatLong(latLong)) {
            info.put("位置：", latLong[0] + ", " + latLong[1]);
        }
        // The raw tag is checked first because getAltitude(0) would otherwise report the default
        // as a real altitude.
        if (exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null) {
            info.put("海拔：", exif.getAltitude(0) + "米");
        }
        // Bit 0 of the flash tag tells whether the flash fired.
        info.put(FLASH_LABEL, (exif.getAttributeInt(ExifInterface.TAG_FLASH, 0) & 1) == 1 ? "Yes" : "No");
        return info;
    }

    /**
     * Null, empty and whitespace-only values are skipped; stored values are trimmed.
     */
    private static void put(Map<String, String> info, String label, String value) {
        if (value != null && !value.trim().isEmpty()) {
            info.put(label, value.trim());
        }
    }

    /**
     * Copies each photo into the album folder as 清除信息_&lt;millis&gt;_&lt;name&gt; without the
     * private tags, then has the copies scanned into the gallery.
     */
    public void clearExifInfo(final List<String> paths) {
        // Must be called while a view is attached. The application context lets the worker avoid
        // holding the screen.
        final Context context = mView.getViewContext().getApplicationContext();
        addSubscription(Observable.fromCallable(() -> {
            List<String> outputs = new ArrayList<>();
            new File(AppPaths.ALBUM_PATH).mkdirs();
            for (String path : paths) {
                // The millisecond prefix separates this copy from earlier runs on the same photo.
                File out = new File(AppPaths.ALBUM_PATH, "清除信息_" + System.currentTimeMillis() + "_" + new File(path).getName());
                // A failed copy ends the whole batch; copies made before it remain in the album
                // folder.
                if (!FileRenamer.copyFile(path, out.getPath())) {
                    throw new IOException("cannot copy " + path);
                }
                try {
                    ExifInterface exif = new ExifInterface(out.getPath());
                    for (String tag : PRIVATE_TAGS) {
                        // Setting null removes the tag, and saveAttributes then rewrites the copy
                        // in place.
                        exif.setAttribute(tag, null);
                    }
                    exif.saveAttributes();
                } catch (Exception e) {
                    // The half-cleaned copy is deleted, and the exception is rethrown so the batch
                    // fails.
                    out.delete();
                    throw e;
                }
                outputs.add(out.getPath());
            }
            // Scanning happens only once every photo has succeeded; no MIME types or callback are
            // passed.
            MediaScannerConnection.scanFile(context, outputs.toArray(new String[0]), null, null);
            return outputs;
        }).compose(RxTransformers.ioToMain())
                .subscribe(outputs -> {
                    // The loading dialog is closed on both the success and the failure path before
                    // the view is told anything else.
                    mView.hideLoading();
                    mView.onClearExifSuccess(outputs);
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.hideLoading();
                    mView.showToast("抹除失败");
                }));
    }
}
