/*
 * Shows three bundled panorama examples as ViewPager pages, each with an index label and a button
 * that saves a matching image to the device gallery. onCreate inflates the three page views once
 * and keeps them in mViewList. An adapter then adds and removes those same view objects. Saving
 * runs on a worker thread and reports back on the main thread through mHandler.
 */
package com.garsalix.djiremotecontrol.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.fslog.FsLog;
import com.umeng.analytics.MobclickAgent;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 全景图例
 */
public class PanoramaPreviewActivity extends AppCompatActivity {

    public static final String TAG = "PanoramaPreviewActivity";

    private List<View> mViewList = new ArrayList<>();
    private Context mContext;

    private ViewPager mViewPager;   // 轮播层

    /**
     * Created with the activity on the main thread, so Runnables posted from the save thread run
     * there, where the toasts and the scan broadcast are issued.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_panorama_preview);

        mContext = this;

        mViewPager = findViewById(R.id.viewpager);

        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(this);

        // Each page shows one drawable (panorama_example_N) but saves a different one
        // (panorama_preview_N). Its "N/3" label is hard-coded and must change if pages are added.
        View viewExample1 = lf.inflate(R.layout.panorama_example_item, null);
        View downloadBtn1 = viewExample1.findViewById(R.id.panorama_example_download_btn);
        downloadBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "event_localUpload_example1_download");
                saveImageToAlbum(R.drawable.panorama_preview_1);
            }
        });
        ImageView image_1 = viewExample1.findViewById(R.id.panorama_example_image);
        image_1.setImageResource(R.drawable.panorama_example_1);
        TextView textExampleIndex_1 = viewExample1.findViewById(R.id.panorama_example_index);
        textExampleIndex_1.setText("1/3");
        mViewList.add(viewExample1);

        View viewExample2 = lf.inflate(R.layout.panorama_example_item, null);
        View downloadBtn2 = viewExample2.findViewById(R.id.panorama_example_download_btn);
        downloadBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "event_localUpload_example2_download");
                saveImageToAlbum(R.drawable.panorama_preview_2);
            }
        });
        ImageView image_2 = viewExample2.findViewById(R.id.panorama_example_image);
        image_2.setImageResource(R.drawable.panorama_example_2);
        TextView textExampleIndex_2 = viewExample2.findViewById(R.id.panorama_example_index);
        textExampleIndex_2.setText("2/3");
        mViewList.add(viewExample2);

        View viewExample3 = lf.inflate(R.layout.panorama_example_item, null);
        View downloadBtn3 = viewExample3.findViewById(R.id.panorama_example_download_btn);
        downloadBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "event_localUpload_example3_download");
                saveImageToAlbum(R.drawable.panorama_preview_3);
            }
        });
        ImageView image_3 = viewExample3.findViewById(R.id.panorama_example_image);
        image_3.setImageResource(R.drawable.panorama_example_3);
        TextView textExampleIndex_3 = viewExample3.findViewById(R.id.panorama_example_index);
        textExampleIndex_3.setText("3/3");
        mViewList.add(viewExample3);

        FsLog.d("当前需要加载时视图为：" + String.valueOf(mViewList));
        MyAdapter mAdapter = new MyAdapter(mViewList);

        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(0);

        // 保留全部3个示例页面
        mViewPager.setOffscreenPageLimit(3);
    }

    //保存图片至相册
    private void saveImageToAlbum(int img) {
        new Thread(() -> {
            try {
                Bitmap mBitmap = Glide.with(mContext).asBitmap().load(img).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                ContentValues values = new ContentValues();
                Uri url = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row. A null URI or an empty
                // URI string both lead to the failure toast.
                if (url != null && !TextUtils.isEmpty(url.toString())) {
                    //将bitmap以JPEG的压缩算法，压缩成q%输出流
                    //注意这里需要使用getContentResolver的openOutputStream方法，来将数据信息写入我们新创建的url位置
                    try (OutputStream os = getContentResolver().openOutputStream(url)) {
                        if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                            //图片保存成功之后，最后别忘了，更新图库数据，不然通过系统图库还是找不到我们新添加的图片
                            //最简单的刷新数据方法，毕竟我们只是向系统图库，新增了一张图片，所以可以简单的发送一个广播；

                            mHandler.post(() -> {
                                //我们发送一个无指定的隐式广播，来通知系统数据库更新
                                PanoramaPreviewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url));
                                Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                            });
                        } else {
                            mHandler.post(() -> {
                                Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                } else {
                    mHandler.post(() -> {
                        Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.post(() -> {
                    Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * The pages are the prebuilt views themselves. instantiateItem adds the view for a position
     * and returns it as the page key, which is why isViewFromObject compares by identity, and
     * destroyItem removes that same view.
     */
    private class MyAdapter extends PagerAdapter {
        private List<View> viewList;


        public MyAdapter(List<View> viewLis) {
            viewList = viewLis;
        }


        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return viewList == null ? 0 : viewList.size();    // 页数
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // addView throws if the view still has a parent, so this depends on destroyItem having
            // removed the view before its position is instantiated again.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

    }

}
