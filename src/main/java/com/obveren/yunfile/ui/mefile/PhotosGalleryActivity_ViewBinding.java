/*
 * Fills the gallery's pager, page label and three button fields from views found under the given
 * root, and nulls them again on unbind.
 */
package com.obveren.yunfile.ui.mefile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveren.yunfile.R;

public class PhotosGalleryActivity_ViewBinding<T extends PhotosGalleryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhotosGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the id is missing or the view
    // has another type. All five ids must therefore exist in the layout passed in.
    target.photosViewPage = Utils.findRequiredViewAsType(source, R.id.photos_viewPage, "field 'photosViewPage'", ViewPager.class);
    target.photosPage = Utils.findRequiredViewAsType(source, R.id.photos_page, "field 'photosPage'", TextView.class);
    target.galleryBack = Utils.findRequiredViewAsType(source, R.id.gallery_back, "field 'galleryBack'", ImageView.class);
    target.galleryDelete = Utils.findRequiredViewAsType(source, R.id.gallery_delete, "field 'galleryDelete'", ImageView.class);
    target.galleryOk = Utils.findRequiredViewAsType(source, R.id.gallery_ok, "field 'galleryOk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photosViewPage = null;
    target.photosPage = null;
    target.galleryBack = null;
    target.galleryDelete = null;
    target.galleryOk = null;

    this.target = null;
  }
}
