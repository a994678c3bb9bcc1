package com.pspdfkit.framework

import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

internal class FilePickerHelper {

    companion object {

        /**
         * Returns the DefaultFilePickerFragment attached to the given FragmentManager, creating and adding a new one if there is none.
         * @param fragmentManager FragmentManager to obtain DefaultFilePickerFragment instance from.
         * @param callback Callback that is set on the fragment.
         */
        @JvmStatic
        @SuppressLint("CommitTransaction")
        fun obtainFilePickerFragment(fragmentManager: FragmentManager, callback: (Int, Int, Intent?) -> Unit): Fragment {
            // Reusing the fragment under this tag keeps one per manager. A different type under
            // the same tag throws ClassCastException.
            val fragment = fragmentManager.findFragmentByTag("com.pspdfkit.framework.document.editor.DefaultFilePickerHandler.FRAGMENT_TAG") as DefaultFilePickerFragment? ?: DefaultFilePickerFragment()
            // The callback is replaced on every call, so only the latest one receives results.
            fragment.callback = callback
            if (!fragment.isAdded) {
                // commitNow attaches the fragment before returning, but it cannot be called while
                // the manager is executing transactions.
                fragmentManager.beginTransaction()
                        .add(fragment, "com.pspdfkit.framework.document.editor.DefaultFilePickerHandler.FRAGMENT_TAG")
                        .commitNow()
            }
            return fragment
        }

    }

}
