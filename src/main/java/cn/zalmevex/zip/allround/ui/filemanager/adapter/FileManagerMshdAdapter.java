/*
 * Binds file-manager rows: type 2 rows show name, time, icon, size or child count, a play marker,
 * and a checkbox in select mode. Selection is kept in each FileBean's flag. When selectedPaths is
 * non-empty, convert overwrites the flag of every bound type 2 bean from that list.
 * getSelectedPaths collects the paths of flagged beans of type 2 or 5. selectAll, unselectAll and
 * setSelectMode redraw the list; resetSelection and exitSelectMode do not.
 */
package cn.zalmevex.zip.allround.ui.filemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.MediaTypes;
import cn.zalmevex.zip.allround.NonNullParam;
import cn.zalmevex.zip.allround.NullableParam;
import cn.zalmevex.zip.allround.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManagerMshdAdapter extends BaseMultiItemQuickAdapter<FileBean, BaseViewHolder> {


    public boolean selectMode = false;
    public boolean selectAll = false;

    /**
     * When non-empty, convert sets each bound type 2 bean's flag from this list. For example, with
     * ["/a/b.txt"], a bean at "/a/b.txt" becomes selected and any other becomes unselected. Beans
     * not yet bound keep their previous flags.
     */
    public List<String> selectedPaths;

    public FileManagerMshdAdapter(@NullableParam List<FileBean> data) {
        super(data);
        addItemType(1, R.layout.item_filemanger_line);
        addItemType(2, R.layout.item_filemanger_file);

        addChildClickViewIds(R.id.iv_file_selec);
    }

    @Override
    public void convert(@NonNullParam BaseViewHolder helper, FileBean item) {
        switch (item.getItemType()) {
            // Type 1 rows get no binding.
            case 1:

                break;
            case 2:
                // The bean's flag is synced here on bind, so getSelectedPaths reflects
                // selectedPaths only for rows drawn since the list was set.
                if (!ListUtils.isEmpty(selectedPaths)) {
                    if (selectedPaths.contains(item.getPath())) {
                        item.setSelect(true);
                    } else {
                        item.setSelect(false);
                    }
                }
                ////选中的地方
                if (selectMode) {
                    helper.setVisible(R.id.iv_file_selec, true);
                    // In select mode the folder arrow is hidden. The directory branch below shows
                    // it again only outside select mode.
                    helper.setVisible(R.id.iv_folder_right, false);
                    if (item.isSelect()) {
                        helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_s);
                    } else {
                        helper.setImageResource(R.id.iv_file_selec, R.mipmap.check_un);
                    }
                } else {
                    helper.setVisible(R.id.iv_file_selec, false);
                }



                FileNameUtils.setNameText(item.getName(), (TextView) helper.getView(R.id.tv_file_name));
                helper.setText(R.id.tv_file_time, DateUtils.formatTime(item.getUpdataTime()));
                // Beans reaching here need a non-null file type; only the exact string "directory"
                // takes the folder branch.
                if (item.getFileType().equals("directory")) {
                    helper.setImageResource(R.id.iv_fileIcon, R.mipmap.common_folder);
                    // Folders show their child count with the 项 suffix, for example 3 becomes
                    // "3项".
                    helper.setText(R.id.tv_file_info1, item.getChildCount() + "项");
                    if (!selectMode) {
                        helper.setVisible(R.id.iv_folder_right, true);
                    }

                } else {

                    FileIconUtils.setFileIcon((ImageView) helper.getView(R.id.iv_fileIcon), item.getPath());
                    helper.setVisible(R.id.iv_folder_right, false);
                    helper.setText(R.id.tv_file_info1, FileSizeFormatter2.format(item.getSize(), 2));
                }

                // The play marker appears when the path's extension equals an entry in
                // PLAYABLE_EXTENSIONS. Matching uses String.equals, so the extension must match
                // exactly.
                helper.setVisible(R.id.iv_play, Arrays.asList(MediaTypes.PLAYABLE_EXTENSIONS).contains(FileNameUtils.getExtension(item.getPath())));


                break;
        }

    }

    /**
     * 取消全选
     */
    public void unselectAll() {

        List<FileBean> allData = getData();

        if (!ListUtils.isEmpty(allData)) {
            for (int i = 0; i < allData.size(); i++) {
                allData.get(i).setSelect(false);
            }
        }

        selectAll = false;
        notifyDataSetChanged();

    }



    /**
     * Builds a new list on each call, in data order; type 1 rows are never included, and an empty
     * adapter gives an empty list.
     */
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();

        List<FileBean> data = getData();
        for (FileBean fileBean : data) {
            if (fileBean.isSelect()&&(fileBean.getItemType()==2||fileBean.getItemType()==5)) {
                paths.add(fileBean.getPath());
            }
        }

        return paths;
    }

    /**
     * Same flag clearing as unselectAll, but without a redraw.
     */
    public void resetSelection() {
        List<FileBean> fileBeans = getData();
        if (!ListUtils.isEmpty(fileBeans)){
            for (int i = 0; i < fileBeans.size(); i++) {
                fileBeans.get(i).setSelect(false);
            }
        }
        selectAll = false;
    }

    /**
     * Keeps the caller's list itself, so later changes to it take effect at the next bind.
     */
    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 退选
     */
    public void exitSelectMode() {
        // Does not redraw or clear the beans' flags; the list needs a refresh to hide the
        // checkboxes.
        selectMode = false;
        selectAll = false;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }


    public void setItem(int i, FileBean fileBean) {
        setData(i, fileBean);
    }

    /**
     * 全选
     */
    public void selectAll() {

        // While selectedPaths is non-empty, the redraw below resets each bound row's flag from
        // that list.
        List<FileBean> allData = getData();
        if (!ListUtils.isEmpty(allData)) {
            for (int i = 0; i < allData.size(); i++) {
                allData.get(i).setSelect(true);
            }
        }

        selectAll = true;
        notifyDataSetChanged();
    }
}
