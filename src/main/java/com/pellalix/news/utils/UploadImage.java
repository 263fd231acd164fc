/*
 * Declares the UploadImage class, which has no members.
 */
package com.pellalix.news.utils;

public class UploadImage {
}
