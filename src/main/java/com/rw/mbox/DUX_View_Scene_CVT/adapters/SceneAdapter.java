/*
 * Binds each SceneModel to one item_scene cell by showing its scene name in the cell's text view.
 * The caller supplies and replaces the list through the base adapter.
 */
package com.rw.mbox.DUX_View_Scene_CVT.adapters;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;
import com.rw.mbox.R;

public class SceneAdapter extends BaseQuickAdapter<SceneModel, BaseViewHolder> {

    private Context mContext;

    public SceneAdapter(Context context) {
        super(R.layout.item_scene);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SceneModel model) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(model.getSceneName());
    }

}
