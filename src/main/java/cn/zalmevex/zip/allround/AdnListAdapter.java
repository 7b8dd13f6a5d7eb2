/*
 * Supplies rows for an Android list of ad-network entries. setItems copies a list into the adapter
 * and refreshes the view. getView inflates or reuses a row layout and caches its views in a
 * ViewHolder stored on the row's tag. ViewHolder.bind fills the icon, the name and three status
 * labels from AdnSupportChecker, and sets a click that opens AdnDetailActivity. The adapter's
 * context is used for inflation, for the manifest check and for the activity launch.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.mtesttools.act.AdnDetailActivity;
import com.bytedance.mtesttools.e.d;

import java.util.ArrayList;
import java.util.List;

public class AdnListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Owned by the adapter and never replaced. setItems changes only its contents, so the list
     * passed in is not kept.
     */
    public List<d> items = new ArrayList<>();

    public AdnListAdapter(Context ctx) {
        context = ctx;
    }

    public void setItems(List<d> list) {
        // Clearing before addAll makes each call replace the rows rather than append to them.
        // notifyDataSetChanged must follow so the list view reads getCount and getView again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // A null convertView means there is no row to recycle. The layout is inflated with
        // attachToRoot false so the list attaches it itself, and the holder goes into the tag so
        // reuse can skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.bytedance.tools.R.layout.ttt_adn_list_item, parent, false);
            h = new ViewHolder();
            convertView.setTag(h);
            h.layout = (RelativeLayout) convertView.findViewById(com.bytedance.tools.R.id.adn_layout);
            h.icon = (ImageView) convertView.findViewById(com.bytedance.tools.R.id.adn_icon);
            h.nameText = (TextView) convertView.findViewById(com.bytedance.tools.R.id.adn_name);
            h.adapterStatus = (TextView) convertView.findViewById(com.bytedance.tools.R.id.adapter_status);
            h.sdkStatus = (TextView) convertView.findViewById(com.bytedance.tools.R.id.sdk_status);
            h.manifestStatus = (TextView) convertView.findViewById(com.bytedance.tools.R.id.manifest_status);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so bind must set every view state that
        // varies by item.
        h.bind(position, items.get(position));
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout layout;
        public ImageView icon;
        public TextView nameText;
        public TextView adapterStatus;
        public TextView sdkStatus;
        public TextView manifestStatus;

        /**
         * pos is not read. When item.e() is zero or negative, the icon, name and status views are
         * left as they were, so a recycled row keeps the previous item's content and only the
         * click listener changes. Status labels show enabled for supported and disabled for not
         * supported.
         */
        public void bind(int pos, final d item) {
            if (item.e() > 0) {
                icon.setImageResource(item.e());
                nameText.setText(item.d());
                boolean isSpecialAdn = AdnSupportChecker.isDetectionUnsupported(item.c());
                if (AdnSupportChecker.isAdapterEnabled(item.c())) {
                    adapterStatus.setEnabled(true);
                    adapterStatus.setSelected(false);
                } else {
                    adapterStatus.setEnabled(false);
                }

                if (AdnSupportChecker.isSdkEnabled(item.c())) {
                    sdkStatus.setEnabled(true);
                    sdkStatus.setSelected(false);
                } else {
                    sdkStatus.setEnabled(false);
                }

                // Where detection is unsupported, the manifest label is enabled and selected and
                // shows a fixed text instead of "Manifest". The else branch resets the text and
                // clears selected because a recycled row may still carry that state.
                if (isSpecialAdn) {
                    manifestStatus.setEnabled(true);
                    manifestStatus.setSelected(true);
                    manifestStatus.setText("\u4E0D\u652F\u6301\u68C0\u6D4B");
                } else {
                    boolean isValid = AdnSupportChecker.isManifestSupported(context, item.c());
                    manifestStatus.setText("Manifest");
                    if (isValid) {
                        manifestStatus.setEnabled(true);
                        manifestStatus.setSelected(false);
                    } else {
                        manifestStatus.setEnabled(false);
                    }
                }
            }

            // A new listener is set on each bind so the click uses this row's current item. The
            // item goes to AdnDetailActivity under "adn_config", and its type must be storable as
            // an Intent extra for putExtra to accept it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AdnDetailActivity.class);
                    i.putExtra("adn_config", item);
                    context.startActivity(i);
                }
            });
        }
    }
}
