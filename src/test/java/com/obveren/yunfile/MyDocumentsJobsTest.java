package com.obveren.yunfile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obveren.yunfile.ui.home.MainActivity;
import com.obveren.yunfile.ui.mefile.FileFragment;
import com.obveren.yunfile.ui.mefile.MeFileFragment;
import com.obveren.yunfile.ui.mefile.PhotoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 12: my documents (upload, lists, open, select, gallery). */
public class MyDocumentsJobsTest extends AppTestBase {

    @Test
    public void uploadPhotosOneAfterAnotherAndListThem() throws Exception {
        signIn("13900004001");
        for (int i = 1; i <= 9; i++) save("DCIM/p" + i + ".png", "photo" + i);
        final MainActivity main = myDocuments();
        click(main, R.id.iv_upload);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_pop).getVisibility());
        click(main, R.id.iv_uploadTP);
        assertEquals(View.GONE, main.findViewById(R.id.ll_pop).getVisibility());
        Intent pick = nextStarted(main);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ListView lv = (ListView) picker.findViewById(android.R.id.list);
        for (int i = 0; i < 9; i++) lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        assertEquals(8, lv.getCheckedItemCount());
        picker.findViewById(android.R.id.button1).performClick();
        Shadows.shadowOf(main).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        final ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        System.out.println("MSG " + texts(d.getWindow().getDecorView()));
        waitForToast("上传成功!");
        System.out.println("MSG " + texts(d.getWindow().getDecorView()) + d.isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page(main, PhotoListFragment.class)).contains("p8.png");
            }
        });
        System.out.println("LIST " + texts(page(main, PhotoListFragment.class)));
    }

    /** Signed-in MainActivity on its 我的文档 tab. */
    private static MainActivity myDocuments() {
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFileFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(c)) return c.getView();
                }
            }
        }
        throw new AssertionError("no " + cls);
    }

    private static File save(String path, String content) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return f;
    }
}
