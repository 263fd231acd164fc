// Stand-in for xUtils 2 MultipartEntity, written for this project: an HttpEntity the app puts
// on its own HttpPost. Parts are handed on to httpmime's MultipartEntityBuilder; the built
// entity is kept (so Content-Type boundary and body agree) until a part is added.
package com.lidroid.xutils.http.client.multipart;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no upload progress callback and no mode, boundary or charset constructors, unlike xUtils'
 * MultipartEntity.
 */
public class MultipartEntity implements HttpEntity {

    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();
    private String subtype = "form-data";
    private HttpEntity built;

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
        built = null;
    }

    /** The Content-Type becomes "multipart/" + subtype. */
    public void setMultipartSubtype(String subtype) {
        this.subtype = subtype;
        built = null;
    }

    private HttpEntity entity() {
        if (built == null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMimeSubtype(subtype);
            for (int i = 0; i < names.size(); i++) {
                builder.addPart(names.get(i), bodies.get(i));
            }
            built = builder.build();
        }
        return built;
    }

    @Override
    public boolean isRepeatable() {
        return entity().isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return entity().isChunked();
    }

    @Override
    public long getContentLength() {
        return entity().getContentLength();
    }

    @Override
    public Header getContentType() {
        return entity().getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return entity().getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        return entity().getContent();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        entity().writeTo(out);
    }

    @Override
    public boolean isStreaming() {
        return entity().isStreaming();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void consumeContent() throws IOException {
        // nothing held open
    }
}
