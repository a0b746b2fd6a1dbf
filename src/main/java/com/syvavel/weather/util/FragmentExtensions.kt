/*
 * Empties a FragmentTransaction's shared-element pairing by writing null into both its source-name
 * and target-name fields through reflection.
 */
package com.syvavel.weather.util

import androidx.fragment.app.FragmentTransaction

/**
 * 使用反射清除共享元素
 *
 * @receiver FragmentTransaction
 */
fun FragmentTransaction.clearSharedElements() {
    // getDeclaredField throws NoSuchFieldException if either field name is absent from this class.
    val transactionClass = Class.forName("androidx.fragment.app.FragmentTransaction")
    val mSharedElementSourceNames =
        transactionClass.getDeclaredField("mSharedElementSourceNames")
    mSharedElementSourceNames.isAccessible = true
    mSharedElementSourceNames[this] = null

    val mSharedElementTargetNames =
        transactionClass.getDeclaredField("mSharedElementTargetNames")
    mSharedElementTargetNames.isAccessible = true
    mSharedElementTargetNames[this] = null
}
