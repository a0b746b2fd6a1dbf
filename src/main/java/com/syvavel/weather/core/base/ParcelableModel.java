package com.syvavel.weather.core.base;

import android.os.Parcelable;

/**
 * 可序列化的实体类接口
 */
public interface ParcelableModel extends Parcelable {
}
