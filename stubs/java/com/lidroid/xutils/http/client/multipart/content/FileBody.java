// Stand-in for xUtils 2 multipart FileBody, written for this project: a file part built on
// httpmime's FileBody (getFilename() is the file's name).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

    public FileBody(File file) {
        super(file);
    }
}
