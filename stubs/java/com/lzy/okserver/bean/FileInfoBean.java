// Stand-in for the file bean kept with each okserver download task (the task's data): name, size,
// server file id and type ("1" image, "2" video, "3" document).
package com.lzy.okserver.bean;

import java.io.Serializable;

public class FileInfoBean implements Serializable {
    private String fileName;
    private String fileSize;
    private String fileId;
    private String type;

    public FileInfoBean(String fileName, String fileSize, String fileId, String type) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileId = fileId;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileId() {
        return fileId;
    }

    public String getType() {
        return type;
    }
}
