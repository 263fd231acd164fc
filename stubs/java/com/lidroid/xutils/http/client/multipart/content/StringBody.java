// Stand-in for xUtils 2 multipart StringBody, written for this project: a text part
// (text/plain, UTF-8) built on httpmime's StringBody.
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.entity.ContentType;

import java.nio.charset.StandardCharsets;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

    public StringBody(String text) {
        super(text, ContentType.create("text/plain", StandardCharsets.UTF_8));
    }
}
