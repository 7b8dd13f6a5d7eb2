/*
 * A popup anchored to the top of the screen that lists two integer values in a RecyclerView and
 * reports the tapped value to a listener. The popup library calls onCreateContentView, which
 * assigns contentView before initRecyclerView looks up the list inside it. A tap closes the popup,
 * marks the row selected in the adapter and passes that row's value to the listener set through
 * setSizeSelectListener, if one is set.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.SfxSizeSelectPop;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.ui.adapter.CompressUnitAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 定义一个自定义弹窗
 *
 */
public class CompressUnitPop extends BasePopupWindow {
    public View contentView;
    public RecyclerView recyclerView; // 尺寸列表
    public CompressUnitAdapter adapter; // 尺寸列表适配器
    public Context context; // 上下文对象
    public int selectedPosition = 0;
    /**
     * May stay null; the item click checks it before calling, so a tap without a listener still
     * dismisses and updates the selection.
     */
    public SfxSizeSelectPop.OnSizeSelectListener sizeSelectListener; // 尺寸选择监听器

    public interface SizeSelectListener {
        void onSizeSelected(int sizeInKB); // 当选择尺寸时调用
    }

    public CompressUnitPop(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateContentView() {

        contentView = createPopupById(R.layout.pop_compress_unit);
        initRecyclerView();
        return contentView;
    }

    public void setSizeSelectListener(SfxSizeSelectPop.OnSizeSelectListener listener) {
        sizeSelectListener = listener;
    }

    public final void initRecyclerView() {
        // The list id comes from the shared library's R class, so pop_compress_unit must contain a
        // view with that id.
        recyclerView = contentView.findViewById(cn.daltaro.zld.zip.zipcommonlib.R.id.rv_size);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CompressUnitAdapter();
        recyclerView.setAdapter(adapter);
        // sizes holds the same values as sizeValues in the same order, so row i in the adapter and
        // sizes.get(i) refer to the same number; tapping row 1, for example, passes 1024 to the
        // listener.
        List<Integer> sizes = new ArrayList<>();
        Integer[] sizeValues = {1, 1024};
        for (int i = 0; i < 2; i++) {
            sizes.add(sizeValues[i]);
        }
        adapter.setNewInstance(Arrays.asList(sizeValues));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                dismiss();
                adapter.setSelectedPosition(i);
                if (sizeSelectListener != null) {
                    sizeSelectListener.onSizeSelected(sizes.get(i));
                }
            }
        });
        // Gravity and background are set here, so they take effect only once the content view has
        // been created.
        setPopupGravity(Gravity.TOP);
        setBackground(0);

    }

}
