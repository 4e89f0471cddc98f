package com.naver.plug.android.core.model;

/**
 * Paging and other side information that a reply carries beside its items.
 */
public class Metadata extends JsonModel {
}
