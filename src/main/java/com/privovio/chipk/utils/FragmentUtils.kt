/*
 * Creates a fragment of the reified type by reflection through its no-argument constructor and
 * attaches arguments, built either from key-value pairs or from a ready-made bundle.
 */
package com.privovio.chipk.utils

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * 產生新的Fragment實體，或是將argument設定，主要是為了方便串接參數就好這樣你就能不用一直宣告新的Fragment物件
 * @param params 為argument的參數
 */
inline fun <reified T : Fragment> newFragmentInstance(vararg params: Pair<String, Any?>): T {
    // T must have a public no-argument constructor, and bundleOf rejects values of any type that a
    // Bundle cannot hold.
    val clazz = T::class.java.newInstance()
    clazz.arguments = bundleOf(*params)
    return clazz
}

/**
 * 產生新的Fragment實體並設定argument，主要是為了方便直接串接bundle就好，這樣你就能不用一直宣告新的Fragment物件
 * @param bundle 代表這個物件需要傳入的argument，如果沒有，則會是null
 */
inline fun <reified T : Fragment> newFragmentInstance(bundle: Bundle? = null): T {
    val clazz = T::class.java.newInstance()
    clazz.arguments = bundle
    return clazz
}
