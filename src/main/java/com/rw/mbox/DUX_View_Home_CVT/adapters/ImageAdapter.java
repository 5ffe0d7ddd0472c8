/*
 * Feeds a banner with cover images looked up by resource name. The list passed to the constructor
 * becomes the base class's mDatas, which backs the banner. updateData refills that same list in
 * place and then refreshes. Every holder gives its image 12dp rounded corners. Its scale type
 * depends on whether the device reports a telephony radio.
 */
package com.rw.mbox.DUX_View_Home_CVT.adapters;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Home_CVT.models.CoverModel;
import com.rw.mbox.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BannerAdapter<CoverModel.CoverItem, ImageAdapter.ImageHolder> {
    public Context mContext;
    private List<CoverModel.CoverItem> mData = new ArrayList<>();

    public ImageAdapter(Context context, List<CoverModel.CoverItem> data) {
        super(data);
        mContext = context;
    }

    //更新数据
    public void updateData(List<CoverModel.CoverItem> data) {
        // Clearing and refilling keeps the base class's list instance instead of swapping in the
        // caller's list.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageHolder(mContext, v);
    }

    @Override
    public void onBindView(ImageHolder holder, CoverModel.CoverItem item, int position, int size) {
        // The image is resolved from the item's name string at bind time, not stored as an id in
        // the model.
        int imageId = Utils.getResId(mContext, item.getImageName());
        holder.imageView.setImageResource(imageId);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageHolder(Context context, View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);

            // Phones stretch the image to fill the view with FIT_XY. Other devices keep the aspect
            // ratio with CENTER_CROP, cropping the overflow.
            if (isPhone(context)) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The 12dp radius is converted to pixels by screen density: at density 3.0 it becomes
            // 36px.
            BannerUtils.setBannerRound(imageView, BannerUtils.dp2px(12));
        }

        /**
         * Returns true only when a TelephonyManager exists and reports a phone type other than
         * PHONE_TYPE_NONE. Devices without a cellular radio report NONE and count as non-phones.
         */
        public boolean isPhone(Context context) {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                return true;
            }
            return false;
        }

    }
}
