/*
 * Lists the download manager's tasks with their progress and a play or pause button on each row,
 * and reports when the shared thread pool has run out of work. onViewCreated keeps the list
 * returned by getAllTask, hands it to the adapter, and registers the fragment as an
 * all-tasks-ended listener; onDestroy removes that listener. On every bind, getView attaches a new
 * listener to the row's task that carries the row holder, so progress events redraw that row. When
 * a task finishes, its listener reports the download according to the file type, removes the task
 * from the manager and refreshes the list.
 */
package com.obveren.yunfile.ui.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okserver.bean.FileInfoBean;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;
import com.obveren.yunfile.R;
import com.obveren.yunfile.base.CustomBaseFragment;
import com.obveren.yunfile.utils.DownLoadFileUtils;

import java.io.File;
import java.util.List;

import me.pingwei.rookielib.config.Config;
import me.pingwei.rookielib.utils.FileUtil;

public class IsDownLoadFragment extends CustomBaseFragment implements ExecutorWithListener.OnAllTaskEndListener {
    private DownloadManager downloadManager;
    /**
     * Read once in onViewCreated; the adapter, both empty-view checks and onAllTaskEnd all read
     * this same list.
     */
    private List<DownloadInfo> allTask;
    private MyAdapter adapter;
     ListView listView;
    /**
     * Empty-state view, shown when the task list has no entries.
     */
    private LinearLayout kbview;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root layout are not resolved
        // against a container.
        return inflater.inflate(R.layout.activity_download_manager,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.listView);
        kbview = view.findViewById(R.id.kbview);
        downloadManager = DownloadService.getDownloadManager();
        allTask = downloadManager.getAllTask();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // The empty view is decided here and again in onFinish; onResume does not recheck it.
        if(allTask.size()==0){
            kbview.setVisibility(View.VISIBLE);
        }else {
            kbview.setVisibility(View.GONE);
        }
        // The executor belongs to the manager and outlives this fragment, so onDestroy must remove
        // the listener or the executor keeps calling and holding the fragment.
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return so progress made while the fragment was hidden shows up.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAllTaskEnd() {
        // A single task not in FINISH is enough for the partial-completion toast. The all-complete
        // toast shows only when every task is FINISH, and also when the list is empty, because the
        // loop then never runs.
        for (DownloadInfo downloadInfo : allTask) {
            if (downloadInfo.getState() != DownloadManager.FINISH) {
                Toast.makeText(getActivity(), "所有下载线程结束，部分下载未完成", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getActivity(), "所有下载任务完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
    }

    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The user tag is the row holder set in getView. refresh redraws whatever task that
            // holder shows now, which may differ from downloadInfo if the row view has since been
            // rebound.
            if (getUserTag() != null) {
                ViewHolder holder = (ViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            // Unlike getView, this code does not check getData or its type for null, so every task
            // that finishes must carry a FileInfoBean with a non-null type.
            FileInfoBean fileInfoBean= downloadInfo.getData();
            String type = fileInfoBean.getType();
            // A download can end after the user left the screen, when getActivity() is null; the
            // list's context (that screen) still sends the report and the scan.
            Context context = getActivity() != null ? getActivity() : listView.getContext();
            // An empty type, or any value other than 1, 2 or 3, skips the report. Types 1, 2 and 3
            // call requestDownLoad with that type and "3" before it. Only type 1 also asks the
            // media scanner to index the file under the image directory.
            if(!type.equals("")){
                if (type.equals("2")){
                    DownLoadFileUtils.requestDownLoad(context,fileInfoBean.getFileId(),"3","2",fileInfoBean.getFileName(),fileInfoBean.getFileSize(),null);
                }else if (type.equals("3")){
                    DownLoadFileUtils.requestDownLoad(context,fileInfoBean.getFileId(),"3","3",fileInfoBean.getFileName(),fileInfoBean.getFileSize(),null);
                }else if (type.equals("1")){
                    DownLoadFileUtils.requestDownLoad(context,fileInfoBean.getFileId(),"3","1",fileInfoBean.getFileName(),fileInfoBean.getFileSize(),null);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FileUtil.getDirAbsolutPath(Config.getmImage())+File.separator+ fileInfoBean.getFileName())));
                }
            }
            // The task is removed whatever its type. The check below can only show the empty view
            // and never hides it.
            downloadManager.removeTask(downloadInfo.getUrl());
            if(allTask.size()==0){
                kbview.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // Skips the toast when the fragment is detached, because getActivity() is then null.
            if (errorMsg!=null && getActivity()!=null) {
                Toast.makeText(getActivity(),errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One holder per row view, reused as rows scroll. downloadInfo is the task the row was last
     * bound to through refresh(DownloadInfo).
     */
    private class ViewHolder implements View.OnClickListener {
        private DownloadInfo downloadInfo;
        private TextView name;
        private TextView downloadSize;
        private ImageView download;
        private LinearLayout ll_item;
        public ViewHolder(View convertView) {
            name = convertView.findViewById(R.id.name);
            downloadSize = convertView.findViewById(R.id.downloadSize);
            download = convertView.findViewById(R.id.start);
            ll_item = convertView.findViewById(R.id.ll_item);
        }

        public void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * Every state except DOWNLOADING shows the play icon, so a tap offers start or resume;
         * DOWNLOADING shows the pause icon. The size text joins downloaded and total lengths with
         * a slash.
         */
        private void refresh() {
            String downladSize = Formatter.formatFileSize(getActivity(), downloadInfo.getDownloadLength());
            String totalSize = Formatter.formatFileSize(getActivity(), downloadInfo.getTotalLength());
            downloadSize.setText(downladSize+"/"+totalSize);
            if (downloadInfo.getState() == DownloadManager.NONE) {
                download.setImageResource(R.mipmap.downplay2x);
            } else if (downloadInfo.getState() == DownloadManager.PAUSE) {
                download.setImageResource(R.mipmap.downplay2x);
            } else if (downloadInfo.getState() == DownloadManager.ERROR) {
                download.setImageResource(R.mipmap.downplay2x);
            } else if (downloadInfo.getState() == DownloadManager.WAITING) {
                download.setImageResource(R.mipmap.downplay2x);
            } else if (downloadInfo.getState() == DownloadManager.FINISH) {
                download.setImageResource(R.mipmap.downplay2x);
            } else if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                download.setImageResource(R.mipmap.downsuspend2x);
            }
        }

        @Override
        public void onClick(View v) {
            // getView sets the holder as the click listener only on the download button.
            if (v.getId() == download.getId()) {
                // start or resume, or pause a running download
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                    case DownloadManager.PAUSE:
                    case DownloadManager.ERROR:
                        FileInfoBean fileInfoBean= downloadInfo.getData();
                        // Re-adding the task with its own request and listener restarts it under
                        // the same url. Taps in WAITING or FINISH fall through to default and do
                        // nothing.
                        downloadManager.addTask(fileInfoBean.getFileName(), downloadInfo.getUrl(), downloadInfo.getRequest(), downloadInfo.getListener());
                        break;
                    case DownloadManager.DOWNLOADING:
                        downloadManager.pauseTask(downloadInfo.getUrl());
                        break;
                    default:
                        break;
                }
                // Redraws the icon at once from the state read now, without waiting for a listener
                // event.
                refresh();
            }
        }
    }

    /**
     * Reads allTask on every call instead of copying it, so the count and items follow that list.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allTask.size();
        }
        @Override
        public DownloadInfo getItem(int position) {
            return allTask.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change when tasks are removed.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadInfo downloadInfo = getItem(position);
            ViewHolder holder;
            // Recycled row views carry their holder as a tag; new ones inflate the row layout and
            // store a fresh holder.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_download_manager, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.refresh(downloadInfo);

            // The name falls back to the task's own file name when no FileInfoBean is attached.
            FileInfoBean fileInfoBean = downloadInfo.getData();
            if (fileInfoBean != null) {
                holder.name.setText(fileInfoBean.getFileName());
            } else {
                holder.name.setText(downloadInfo.getFileName());
            }
            holder.download.setOnClickListener(holder);
            // Every bind replaces the task's previous listener, so progress goes to the holder
            // that last showed this task. The old task's listener still points at the reused
            // holder until that task is bound again.
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
            return convertView;
        }
    }
}
