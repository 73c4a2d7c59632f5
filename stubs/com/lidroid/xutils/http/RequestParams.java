// Stand-in for xUtils 2's RequestParams: headers, query parameters, a body entity or a multipart file.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestParams {

    private final List<Header> headers = new ArrayList<Header>();
    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private HttpEntity bodyEntity;
    private MultipartEntity multipart;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    /** Replaces every earlier header of that name. */
    public void setHeader(String name, String value) {
        Iterator<Header> it = headers.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        addHeader(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** A file parameter makes the body multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        if (multipart == null) {
            multipart = new MultipartEntity();
        }
        multipart.addPart(name, new FileBody(file));
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getQueryString() {
        return URLEncodedUtils.format(queryParams, StandardCharsets.UTF_8);
    }

    public HttpEntity getEntity() {
        // Here a file part wins over a set body entity, whereas xUtils returns a set body entity
        // first and its setBodyEntity drops any file parameters added earlier.
        return multipart != null ? multipart : bodyEntity;
    }
}
