// Stand-in for okserver's download thread pool: the executor the transfers run on, 3 threads
// unless setCorePoolSize says otherwise.
package com.lzy.okserver.download;

import com.lzy.okserver.task.ExecutorWithListener;

public class DownloadThreadPool {
    private final ExecutorWithListener executor = new ExecutorWithListener(3);

    /** Runs up to n transfers at once; the others wait in line. */
    public void setCorePoolSize(int n) {
        if (n > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(n);
            executor.setCorePoolSize(n);
        } else {
            executor.setCorePoolSize(n);
            executor.setMaximumPoolSize(n);
        }
    }

    public ExecutorWithListener getExecutor() {
        return executor;
    }
}
