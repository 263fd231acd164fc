// Stand-in for xUtils 2 BodyParamsEntity, written for this project: the app only constructs it
// (and never sends it); here it is an empty form-urlencoded entity.
package com.lidroid.xutils.http.client.entity;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Lacks xUtils' addParameter methods, so it stays empty.
 */
public class BodyParamsEntity extends StringEntity {

    public BodyParamsEntity() {
        super("", ContentType.APPLICATION_FORM_URLENCODED);
    }
}
