/*
 * Shows a full-screen pager over the image URLs or local paths passed in EXTRA_IMAGE_URLS, opening
 * at EXTRA_IMAGE_INDEX, with a "page of total" indicator. initViews reads the intent, wires the
 * clicks, then builds one ImageView per path and hands that list to ImagePagerAdapter. Deleting
 * asks for confirmation and then removes the current photo from both the photos and views lists.
 * Deleting the only remaining photo instead finishes with an empty list. Each exit, whether the
 * back key, the back or ok buttons, or a tap on the pager, finishes with the remaining paths under
 * "photos" and result code DELETE_PHOTO.
 */
package com.obveren.yunfile.ui.mefile;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseActivity;

import java.util.ArrayList;

import me.pingwei.rookielib.manager.DialogManager;

/**
 * 我的相册
 */
public class PhotosGalleryActivity extends CustomBaseActivity implements View.OnClickListener {
    @BindView(R.id.photos_viewPage)
    ViewPager photosViewPage;
    @BindView(R.id.photos_page)
    TextView photosPage;
    @BindView(R.id.gallery_back)
    ImageView galleryBack;
    @BindView(R.id.gallery_delete)
    ImageView galleryDelete;
    @BindView(R.id.gallery_ok)
    ImageView galleryOk;

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String PHOTOS = "photos";
    Intent intent;
    /**
     * Start page read from the intent, 0 when the extra is absent.
     */
    private int pagerPosition;

    private TextView indicator;
    /**
     * One ImageView per entry of photos, in the same order. Index i here shows photos.get(i), so a
     * delete must remove the same index from both lists.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    private ImagePagerAdapter mAdapter;
    /**
     * Result code used for every way this screen closes, whether or not anything was deleted.
     */
    private static final int DELETE_PHOTO = 2;
    LayoutInflater inflater;
    /**
     * Index of the current page; it is set only by onPageSelected and starts at 0.
     */
    private int position;
    private ArrayList<String> photos = new ArrayList<String>();
    private Intent mIntent;

    @Override
    protected int setLayoutId() {
        return R.layout.photos_gallery;
    }

    @Override
    public void initVariables() {

    }


    @Override
    public void initViews() {
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        // initVariable must run before initView, which iterates over the photos list that it reads
        // from the intent.
        initVariable();
        initEvent();
        initView();

    }

    @Override
    public void loadData() {

    }

    private void initEvent() {
        galleryBack.setOnClickListener(this);
        galleryDelete.setOnClickListener(this);
        galleryOk.setOnClickListener(this);
        photosViewPage.setOnClickListener(this);
    }

    /**
     * With one view left, the activity returns an empty list and closes. Otherwise the photo at
     * the current position is removed from both lists and the pager is rebuilt from the shortened
     * views list.
     */
    private void deletePhotos() {
        if (views.size() == 1) {
            photos.clear();
            intent = new Intent();
            intent.putStringArrayListExtra(PHOTOS, photos);
            setResult(DELETE_PHOTO, intent);
            this.finish();
        } else {
            photosViewPage.removeAllViews();
            photos.remove(position);
            views.remove(views.get(position));
            mAdapter.setListViews(views);
            mAdapter.notifyDataSetChanged();
            // ViewPager clamps an item past the end to the last one. For example, with 4 photos
            // left, asking for item 4 shows item 3.
            photosViewPage.setCurrentItem(photosViewPage.getAdapter().getCount());
            String text = getString(R.string.viewpager_indicator, position + 1, photosViewPage.getAdapter().getCount());
            indicator.setText(text);
        }


    }


    private void initView() {
        for (int i = 0; i < photos.size(); i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Paths containing "http" are loaded as they are. Any other path is treated as local
            // and given the "file:/" prefix.
            if (photos.get(i).contains("http")) {
                ImageLoader.getInstance().displayImage(photos.get(i), view);
            } else {
                ImageLoader.getInstance().displayImage("file:/" + photos.get(i), view);
            }
            views.add(view);
        }
        mAdapter = new ImagePagerAdapter(views);
        photosViewPage.setAdapter(mAdapter);
        indicator = findViewById(R.id.indicator);
        // The indicator formats the viewpager_indicator string with a 1-based page and the total.
        // For example, 5 photos give the arguments 1 and 5 here.
        String text = getString(R.string.viewpager_indicator, 1, photosViewPage.getAdapter().getCount());
        indicator.setText(text);
        photosViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int page) {
                position = page;
                String text = getString(R.string.viewpager_indicator, page + 1, photosViewPage.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // Jumps to the requested start page only after the adapter and listener are in place.
        photosViewPage.setCurrentItem(pagerPosition);
    }

    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            photos = mIntent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        }

    }

    @Override
    public void onClick(View view) {
        // Three of the four ids return the current list and finish. The delete button only opens a
        // confirmation dialog.
        switch (view.getId()) {
            case R.id.photos_viewPage:
                 intent = new Intent();
                intent.putStringArrayListExtra(PHOTOS, photos);
                setResult(DELETE_PHOTO, intent);
                this.finish();
                break;
            case R.id.gallery_back:
                intent = new Intent();
                intent.putStringArrayListExtra(PHOTOS, photos);
                setResult(DELETE_PHOTO, intent);
                this.finish();
                break;
            case R.id.gallery_delete:
                // Only the dialog's Ok calls deletePhotos; cancel just dismisses it.
                DialogManager.showConfirmDialog(this, "确认删除", "", "删除", "取消", new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        deletePhotos();
                    }

                    @Override
                    public void cancel() {
                        DialogManager.dimissDialog();
                    }
                });
                break;
            case R.id.gallery_ok:
                intent = new Intent();
                intent.putStringArrayListExtra(PHOTOS, photos);
                setResult(DELETE_PHOTO, intent);
                this.finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling from also running after the result is
        // set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent();
            intent.putStringArrayListExtra(PHOTOS, photos);
            setResult(DELETE_PHOTO, intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the prepared ImageViews directly. Each page object is the view itself, which is what
     * isViewFromObject compares.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private int size;
        public ArrayList<ImageView> imageViews;

        public ImagePagerAdapter(ArrayList<ImageView> imageViews) {
            this.imageViews = imageViews;
            // size is cached for the modulo lookups, while getCount reads the list length live.
            // setListViews refreshes size after a delete.
            size = imageViews == null ? 0 : imageViews.size();
        }

        public void setListViews(ArrayList<ImageView> imageViews) {
            this.imageViews = imageViews;
            size = imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public int getCount() {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // While size equals the number of views, position % size equals position. For example,
            // with 3 views, position 2 maps to 2.
            container.removeView(imageViews.get(position % size));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Any exception from addView is ignored, and the view is still returned as the
                // page object.
                container.addView(imageViews.get(position % size), 0);
            } catch (Exception e) {
            }
            return imageViews.get(position % size);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages from
            // the current views list after a delete.
            return POSITION_NONE;
        }
    }

}
