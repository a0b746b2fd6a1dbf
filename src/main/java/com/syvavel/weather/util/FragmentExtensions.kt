package com.syvavel.weather.util

import androidx.fragment.app.FragmentTransaction

/**
 * 使用反射清除共享元素
 *
 * @receiver FragmentTransaction
 */
fun FragmentTransaction.clearSharedElements() {
    val BackStackRecord = Class.forName("androidx.fragment.app.FragmentTransaction")
    val mSharedElementSourceNames =
        BackStackRecord.getDeclaredField("mSharedElementSourceNames")
    mSharedElementSourceNames.isAccessible = true
    mSharedElementSourceNames[this] = null

    val mSharedElementTargetNames =
        BackStackRecord.getDeclaredField("mSharedElementTargetNames")
    mSharedElementTargetNames.isAccessible = true
    mSharedElementTargetNames[this] = null
}
