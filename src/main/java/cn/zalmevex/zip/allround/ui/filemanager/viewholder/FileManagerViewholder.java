/*
 * Holds a list item view as a BaseViewHolder and runs ButterKnife binding on that view when
 * constructed.
 */
package cn.zalmevex.zip.allround.ui.filemanager.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FileManagerViewholder extends BaseViewHolder  {


    public FileManagerViewholder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
