/*
 * Chooses a file-type icon from a file name by testing extensions through
 * FileTypeUtils.matchesExtension in a fixed order: office documents and text, archives, images,
 * audio, video, with file_other as fallback. getFileIconResource only returns the resource id.
 * setFileIcon puts the result into an ImageView itself and shows real previews: images come
 * through Glide from a DocumentFile URI or a plain path, and videos come from a cached thumbnail
 * file it asks FileDeleter to create when missing. Beyond the shared extension lists, setFileIcon
 * also tests heic, heif, webp and upper-case image extensions, and gives non-first RAR volumes the
 * generic icon.
 */
package cn.zalmevex.zip.allround;

import android.widget.ImageView;

import androidx.documentfile.provider.DocumentFile;

import cn.daltaro.zld.zip.zipcommonlib.R;

/**
 * 文件图标工具类
 * 提供根据文件扩展名显示不同文件类型图标的功能
 */
public class FileIconUtils {

    /**
     * 根据文件扩展名获取对应的图标资源ID
     * <p>
     * 该方法将文件扩展名映射到相应的图标资源ID，支持文档、压缩包、
     * 图片、音频、视频等多种文件类型
     *
     * @param filePath 文件路径或文件名
     * @return 对应的图标资源ID，默认返回其他文件类型图标
     */
    public static Integer getFileIconResource(String filePath) {
        // Branches are tested top to bottom and the first accepted extension returns, so
        // reordering them changes the icon for any name that more than one test would accept.
        if (FileTypeUtils.matchesExtension(filePath, "pdf")) {
            return R.mipmap.d_pdf;
        } else if (FileTypeUtils.matchesExtension(filePath, "doc") || FileTypeUtils.matchesExtension(filePath, "docx")) {
            // doc and docx share d_doc; the xls/xlsx and ppt/pptx branches below likewise pair old
            // and new formats under one icon.
            return R.mipmap.d_doc;
        } else if (FileTypeUtils.matchesExtension(filePath, "xls") || FileTypeUtils.matchesExtension(filePath, "xlsx")) {
            return R.mipmap.d_xls;
        } else if (FileTypeUtils.matchesExtension(filePath, "ppt") || FileTypeUtils.matchesExtension(filePath, "pptx")) {
            return R.mipmap.d_ppt;
        } else if (FileTypeUtils.matchesExtension(filePath, "txt")) {
            return R.mipmap.d_txt;
        } else if (FileTypeUtils.matchesExtension(filePath, "zip")) {
            // zip and zipx are separate branches and zip is tested first, so a zipx name reaches
            // zip_zipx only if matchesExtension rejects it for "zip".
            return R.mipmap.zip_zip;
        } else if (FileTypeUtils.matchesExtension(filePath, "rar")) {
            return R.mipmap.zip_rar;
        } else if (FileTypeUtils.matchesExtension(filePath, "7z")) {
            return R.mipmap.zip_7z;
        } else if (FileTypeUtils.matchesExtension(filePath, "tar")) {
            return R.mipmap.zip_tar;
        } else if (FileTypeUtils.matchesExtension(filePath, "wim")) {
            return R.mipmap.zip_wim;
        } else if (FileTypeUtils.matchesExtension(filePath, "swm")) {
            return R.mipmap.zip_swm;
        } else if (FileTypeUtils.matchesExtension(filePath, "zipx")) {
            return R.mipmap.zip_zipx;
        } else if (FileTypeUtils.matchesExtension(filePath, "jar")) {
            return R.mipmap.zip_jar;
        } else if (FileTypeUtils.matchesExtension(filePath, "xpi")) {
            return R.mipmap.zip_xpi;
        } else if (FileTypeUtils.matchesExtension(filePath, "odt")) {
            return R.mipmap.zip_odt;
        } else if (FileTypeUtils.matchesExtension(filePath, "ods")) {
            return R.mipmap.zip_ods;
        } else if (FileTypeUtils.matchesExtension(filePath, "epub")) {
            return R.mipmap.zip_epub;
        } else if (FileTypeUtils.matchesExtension(filePath, "jpg") || FileTypeUtils.matchesExtension(filePath, "png")
                || FileTypeUtils.matchesExtension(filePath, "jpeg")
                || FileTypeUtils.matchesExtension(filePath, "gif")) {
            // Only lower-case jpg, png, jpeg and gif are listed here, a narrower set than
            // setFileIcon uses for images.
            return R.mipmap.def_pic;
        } else if (FileTypeUtils.matchesExtension(filePath, "mp3")
                || FileTypeUtils.matchesExtension(filePath, "wav")
                || FileTypeUtils.matchesExtension(filePath, "m4a")
                || FileTypeUtils.matchesExtension(filePath, "aac")
                || FileTypeUtils.matchesExtension(filePath, "amr")
                || FileTypeUtils.matchesExtension(filePath, "flac")
                || FileTypeUtils.matchesExtension(filePath, "opus")
                || FileTypeUtils.matchesExtension(filePath, "wma")
                || FileTypeUtils.matchesExtension(filePath, "ogg")) {
            return R.mipmap.file_music;
        } else if (FileTypeUtils.matchesExtension(filePath, "mp4")
                || FileTypeUtils.matchesExtension(filePath, "avi")
                || FileTypeUtils.matchesExtension(filePath, "3gp")
                || FileTypeUtils.matchesExtension(filePath, "mpeg")
                || FileTypeUtils.matchesExtension(filePath, "wmv")
                || FileTypeUtils.matchesExtension(filePath, "rm")
                || FileTypeUtils.matchesExtension(filePath, "rmvb")
                || FileTypeUtils.matchesExtension(filePath, "mov")
                || FileTypeUtils.matchesExtension(filePath, "mkv")
                || FileTypeUtils.matchesExtension(filePath, "f4v")
                || FileTypeUtils.matchesExtension(filePath, "vob")
                || FileTypeUtils.matchesExtension(filePath, "flv")) {
            return R.mipmap.def_video;
        } else {
            // Any name matching none of the extensions above gets the generic icon rather than
            // null.
            return R.mipmap.file_other;
        }
    }

    /**
     * 根据文件扩展名设置图标
     * <p>
     * 该方法直接在传入的 ImageView 上设置对应的图标资源，
     * 图片显示原图缩略，视频显示缩略图。
     *
     * @param imageView 要设置图标的 ImageView
     * @param filePath 文件路径
     */
    public static void setFileIcon(ImageView imageView, String filePath) {
        // Same branch order and extension lists as getFileIconResource except for the RAR and
        // image branches, so a type added in one method has to be added to the other by hand.
        if (FileTypeUtils.matchesExtension(filePath, "pdf")) {
            imageView.setImageResource(R.mipmap.d_pdf);
        } else if (FileTypeUtils.matchesExtension(filePath, "doc") || FileTypeUtils.matchesExtension(filePath, "docx")) {
            imageView.setImageResource(R.mipmap.d_doc);
        } else if (FileTypeUtils.matchesExtension(filePath, "xls") || FileTypeUtils.matchesExtension(filePath, "xlsx")) {
            imageView.setImageResource(R.mipmap.d_xls);
        } else if (FileTypeUtils.matchesExtension(filePath, "ppt") || FileTypeUtils.matchesExtension(filePath, "pptx")) {
            imageView.setImageResource(R.mipmap.d_ppt);
        } else if (FileTypeUtils.matchesExtension(filePath, "txt")) {
            imageView.setImageResource(R.mipmap.d_txt);
        } else if (FileTypeUtils.matchesExtension(filePath, "zip")) {
            imageView.setImageResource(R.mipmap.zip_zip);
        } else if (FileTypeUtils.matchesExtension(filePath, "rar")) {
            // 非首卷的分卷RAR文件显示为其他文件
            if (filePath.endsWith(".rar") && filePath.contains(".part") &&
                    !(filePath.endsWith(".part1.rar") || filePath.endsWith(".part01.rar") || filePath.endsWith(".part001.rar"))) {
                // Reached for names such as "a.part02.rar": it ends with ".rar", contains ".part"
                // and has none of the three first-volume endings. "a.part01.rar" and "a.rar" go to
                // zip_rar below instead. These string tests are case-sensitive, so "A.PART02.RAR"
                // misses them and gets zip_rar whenever matchesExtension accepts it.
                imageView.setImageResource(R.mipmap.file_other);
            } else {
                imageView.setImageResource(R.mipmap.zip_rar);
            }
        } else if (FileTypeUtils.matchesExtension(filePath, "7z")) {
            imageView.setImageResource(R.mipmap.zip_7z);
        } else if (FileTypeUtils.matchesExtension(filePath, "tar")) {
            imageView.setImageResource(R.mipmap.zip_tar);
        } else if (FileTypeUtils.matchesExtension(filePath, "wim")) {
            imageView.setImageResource(R.mipmap.zip_wim);
        } else if (FileTypeUtils.matchesExtension(filePath, "swm")) {
            imageView.setImageResource(R.mipmap.zip_swm);
        } else if (FileTypeUtils.matchesExtension(filePath, "zipx")) {
            imageView.setImageResource(R.mipmap.zip_zipx);
        } else if (FileTypeUtils.matchesExtension(filePath, "jar")) {
            imageView.setImageResource(R.mipmap.zip_jar);
        } else if (FileTypeUtils.matchesExtension(filePath, "xpi")) {
            imageView.setImageResource(R.mipmap.zip_xpi);
        } else if (FileTypeUtils.matchesExtension(filePath, "odt")) {
            imageView.setImageResource(R.mipmap.zip_odt);
        } else if (FileTypeUtils.matchesExtension(filePath, "ods")) {
            imageView.setImageResource(R.mipmap.zip_ods);
        } else if (FileTypeUtils.matchesExtension(filePath, "epub")) {
            imageView.setImageResource(R.mipmap.zip_epub);
        } else if (FileTypeUtils.matchesExtension(filePath, "jpg") || FileTypeUtils.matchesExtension(filePath, "JPG")
                || FileTypeUtils.matchesExtension(filePath, "png") || FileTypeUtils.matchesExtension(filePath, "PNG")
                || FileTypeUtils.matchesExtension(filePath, "jpeg") || FileTypeUtils.matchesExtension(filePath, "JPEG")
                || FileTypeUtils.matchesExtension(filePath, "gif")
                || FileTypeUtils.matchesExtension(filePath, "heic")
                || FileTypeUtils.matchesExtension(filePath, "heif")
                || FileTypeUtils.matchesExtension(filePath, "webp")) {
            // Upper-case JPG, PNG and JPEG are listed explicitly above, while gif, heic, heif and
            // webp appear only in lower case. Paths flagged by
            // ServiceUrlProvider.needsDocumentFile are loaded through the DocumentFile's content
            // URI and all others straight from the path string. Both requests center-crop the
            // picture and show def_pic until Glide has it.
            if (ServiceUrlProvider.needsDocumentFile(filePath)) {
                // The returned DocumentFile is used for its URI without a null check, so
                // getDocumentFile must yield a file for every path needsDocumentFile accepts.
                DocumentFile documentFile = StoragePermissionUtil.getDocumentFile(imageView.getContext(), filePath);
                com.bumptech.glide.Glide.with(imageView.getContext())
                        .load(documentFile.getUri())
                        .centerCrop()
                        .placeholder(R.mipmap.def_pic)
                        .into(imageView);

            } else {
                com.bumptech.glide.Glide.with(imageView.getContext())
                        .load(filePath)
                        .centerCrop()
                        .placeholder(R.mipmap.def_pic)
                        .into(imageView);
            }

        } else if (FileTypeUtils.matchesExtension(filePath, "mp3") || FileTypeUtils.matchesExtension(filePath, "wav")
                || FileTypeUtils.matchesExtension(filePath, "m4a") || FileTypeUtils.matchesExtension(filePath, "aac")
                || FileTypeUtils.matchesExtension(filePath, "amr") || FileTypeUtils.matchesExtension(filePath, "flac")
                || FileTypeUtils.matchesExtension(filePath, "opus")
                || FileTypeUtils.matchesExtension(filePath, "wma")
                || FileTypeUtils.matchesExtension(filePath, "ogg")) {
            // Audio files get a fixed icon only; no cover art or preview is loaded.
            imageView.setImageResource(R.mipmap.file_music);
        } else if (FileTypeUtils.matchesExtension(filePath, "mp4") || FileTypeUtils.matchesExtension(filePath, "avi")
                || FileTypeUtils.matchesExtension(filePath, "3gp") || FileTypeUtils.matchesExtension(filePath, "mpeg")
                || FileTypeUtils.matchesExtension(filePath, "wmv") || FileTypeUtils.matchesExtension(filePath, "rm")
                || FileTypeUtils.matchesExtension(filePath, "rmvb") || FileTypeUtils.matchesExtension(filePath, "mov")
                || FileTypeUtils.matchesExtension(filePath, "mkv") || FileTypeUtils.matchesExtension(filePath, "f4v")
                || FileTypeUtils.matchesExtension(filePath, "vob")
                || FileTypeUtils.matchesExtension(filePath, "flv")) {
            // Despite its name, videoPath is the thumbnail's location: the thumbnail directory,
            // the encoded video path and a ".thumb" suffix. The same video path therefore always
            // maps to the same cached file.
            String videoPath = StorageUtils.getThumbnailDir() + PathEncoder.encode(filePath) + ".thumb";
            // The thumbnail is requested only when that file is missing, so later binds of the
            // same video reuse the cached file; the request is made before Glide is told to load
            // it.
            if (!FileExistsChecker.exists(videoPath)) {
                FileDeleter.createThumbnail(filePath);
            }
            // Glide loads the thumbnail file with def_video as placeholder; unlike the image
            // branch, no centerCrop is applied.
            com.bumptech.glide.Glide.with(imageView.getContext())
                    .load(videoPath)
                    .placeholder(R.mipmap.def_video)
                    .into(imageView);

        } else {
            // Unmatched names fall back to the generic icon, the same result getFileIconResource
            // returns.
            imageView.setImageResource(R.mipmap.file_other);
        }
    }

}
